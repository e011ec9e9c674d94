/*
 * Mutable, serializable form state for creating an account. It extends NewSession so that email,
 * phone, pin and codes travel with the personal, company and consent data, and it can be seeded
 * from existing account data.
 */
package pl.tallarel.data_model

import java.io.Serializable

import pl.tallarel.AccountData
import pl.tallarel.repository.server.response.orlen_pay.Approval
import pl.tallarel.repository.server.response.orlen_pay.Consent

class NewAccount : NewSession(), Serializable {

    var country: String? = null
    var isCompany: Boolean = false

    var firstName: String = ""
    var lastName: String = ""
    var address: String = ""
    var postalCode: String = ""
    var city: String = ""
    var licensePlate: String = ""
    var invoiceDescription: String = ""

    var nip: String = ""
    var companyName: String = ""
    var companyAddress: String = ""
    var comapnyPostalCode: String = ""
    var companyCity: String = ""
    var companyLicensePlate: String = ""
    var companyInvoiceDescription: String = ""

    var pesel: String = ""

    var consents: Map<Consent, Boolean> = emptyMap()

    var prefilledWithVitayAccountData: Boolean = false

    var biometricConfigured: Boolean = false
    /**
     * Recomputed on each read: every consent key becomes an Approval of its id and chosen flag, so
     * an empty map yields an empty list.
     */
    val consentList: List<Approval>
        get() = consents.map { Approval(it.key.id, it.value) }

    /**
     * Sets the prefilled flag, then copies email, names, street, postcode and city. Any null
     * source value becomes an empty string, and all other fields stay untouched.
     */
    fun prefillWithVitayAccountData(vitayAccountData: AccountData) {
        this.prefilledWithVitayAccountData = true
        this.email = vitayAccountData.email ?: ""
        this.firstName = vitayAccountData.firstName ?: ""
        this.lastName = vitayAccountData.lastName ?: ""
        this.address = vitayAccountData.street ?: ""
        this.postalCode = vitayAccountData.postcode ?: ""
        this.city = vitayAccountData.city ?: ""
    }
}
