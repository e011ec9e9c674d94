/*
 * Represents a coupon both as a Realm object and as a Gson target, with the SerializedName keys
 * mapping server JSON fields onto the private fields. Other code can reach these fields only
 * through the getter and setter pairs. Serializable lets the whole object be written with Java
 * serialization, so every field type must stay serializable.
 */
package pl.tallarel.data_model

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.io.Serializable

open class CouponTallaRel : RealmObject(), Serializable {

    /**
     * The server's CouponId doubles as the Realm primary key, so Realm keeps at most one stored
     * coupon per CouponId.
     */
    @SerializedName("CouponId")
    @PrimaryKey
    private var id: Long = 0
    @SerializedName("Coupon")
    private var coupon: String = ""
    /**
     * There are two image URLs, CouponImage for the regular picture and CouponVerticalImage for
     * the vertical one, and each keeps its initial value when the JSON lacks its key.
     */
    @SerializedName("CouponImage")
    private var pictureUrl: String = ""
    @SerializedName("CouponVerticalImage")
    private var pictureVerticalUrl: String = ""
    /**
     * DateDescription is kept as text and never parsed into a date here.
     */
    @SerializedName("DateDescription")
    private var dateDescription: String = ""
    @SerializedName("Description")
    private var description: String = ""
    @SerializedName("Name")
    private var name: String = ""
    /**
     * Order stays 0 when the JSON has no Order key.
     */
    @SerializedName("Order")
    private var order: Int = 0

    fun getId(): Long {
        return id
    }

    fun setId(id: Long) {
        this.id = id
    }

    fun getCoupon(): String {
        return coupon
    }

    fun setCoupon(coupon: String) {
        this.coupon = coupon
    }

    fun getPictureUrl(): String {
        return pictureUrl
    }

    fun setPictureUrl(pictureUrl: String) {
        this.pictureUrl = pictureUrl
    }

    fun getPictureVerticalUrl(): String {
        return pictureVerticalUrl
    }

    fun setPictureVerticalUrl(pictureVerticalUrl: String) {
        this.pictureVerticalUrl = pictureVerticalUrl
    }

    fun getDateDescription(): String {
        return dateDescription
    }

    fun setDateDescription(dateDescription: String) {
        this.dateDescription = dateDescription
    }

    fun getDescription(): String {
        return description
    }

    fun setDescription(description: String) {
        this.description = description
    }

    fun getName(): String {
        return name
    }

    fun setName(name: String) {
        this.name = name
    }

    fun getOrder(): Int {
        return order
    }

    fun setOrder(order: Int) {
        this.order = order
    }
}
