/*
 * Realm-persisted, serializable record of one payment: date, location, invoice, amount, currency,
 * product, coupon use and type. Every field is private and nullable, backed by an explicit getter
 * and setter pair, and each setter stores its argument as given without checks.
 */
package pl.tallarel.data_model

import io.realm.RealmObject

import java.io.Serializable
import java.util.Date

open class Payment : RealmObject(), Serializable
{
    // All fields default to null, so a new instance returns null from every getter until the
    // matching setter runs.
    private var date: Date? = null
    private var address: String? = null
    private var city: String? = null
    // Long? and Double? are boxed types, so null means unset and stays distinct from 0.
    private var pertolStationNumber: Long? = null
    private var invoiceNumber: String? = null
    private var invoiceValue: Double? = null
    private var currency: String? = null
    private var product: String? = null
    private var couponUsed: Boolean? = null
    private var type: String? = null

    fun getDate(): Date? {
        return date
    }

    fun setDate(date: Date?) {
        this.date = date
    }

    fun getAddress(): String? {
        return address
    }

    fun setAddress(address: String?) {
        this.address = address
    }

    fun getCity(): String? {
        return city
    }

    fun setCity(city: String?) {
        this.city = city
    }

    fun getPertolStationNumber(): Long? {
        return pertolStationNumber
    }

    fun setPertolStationNumber(pertolStationNumber: Long?) {
        this.pertolStationNumber = pertolStationNumber
    }

    fun getInvoiceNumber(): String? {
        return invoiceNumber
    }

    fun setInvoiceNumber(invoiceNumber: String?) {
        this.invoiceNumber = invoiceNumber
    }

    fun getInvoiceValue(): Double? {
        return invoiceValue
    }

    fun setInvoiceValue(invoiceValue: Double?) {
        this.invoiceValue = invoiceValue
    }

    fun getCurrency(): String? {
        return currency
    }

    fun setCurrency(currency: String?) {
        this.currency = currency
    }

    fun getProduct(): String? {
        return product
    }

    fun setProduct(product: String?) {
        this.product = product
    }

    // Three states: null means unknown, which is distinct from false.
    fun getCouponUsed(): Boolean? {
        return couponUsed
    }

    fun setCouponUsed(couponUsed: Boolean?) {
        this.couponUsed = couponUsed
    }

    fun getType(): String? {
        return type
    }

    fun setType(type: String?) {
        this.type = type
    }
}
