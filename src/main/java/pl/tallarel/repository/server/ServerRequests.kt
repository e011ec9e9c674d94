package pl.tallarel.repository.server

import com.google.gson.JsonObject
import pl.tallarel.TallaRelLibrary
import pl.tallarel.data_model.NewAccount
import pl.tallarel.data_model.PaymentData
import pl.tallarel.data_model.Paymethod
import pl.tallarel.repository.server.response.orlen_pay.Approval
import pl.tallarel.repository.server.response.orlen_pay.payment.TicketPaymentTransactionParameters

/** Request bodies of the operations whose JSON isn't one model as it is. */
object ServerRequests {

    /** A flat object of the given fields; null values are left out. */
    fun of(vararg fields: Pair<String, Any?>): JsonObject = JsonObject().apply {
        fields.forEach { (name, value) -> if (value != null) add(name, TallaRelLibrary.gson.toJsonTree(value)) }
    }

    /** The account's fields, with the approvals as "consentList" instead of the consents map. */
    fun newAccount(account: NewAccount): JsonObject = tree(account).apply {
        remove("consents")
        add("consentList", TallaRelLibrary.gson.toJsonTree(account.consentList))
    }

    fun approvals(approvals: List<Approval>): JsonObject = of("consentList" to approvals)

    /** The payment data's fields (its class's own names) plus "paymethod". */
    fun payment(data: PaymentData, paymethod: Paymethod): JsonObject = tree(data).apply {
        add("paymethod", tree(paymethod))
    }

    fun ticketDetails(parameters: TicketPaymentTransactionParameters, transid: String): JsonObject =
        tree(parameters).apply { addProperty("transid", transid) }

    private fun tree(value: Any): JsonObject = TallaRelLibrary.gson.toJsonTree(value).asJsonObject
}
