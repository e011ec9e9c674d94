/*
 * Immutable, serializable payment parameters; the nullable discount flags and selection index let
 * an absent value differ from false or zero.
 */
package pl.tallarel.data_model

import java.io.Serializable

open class PaymentData(
    val ticketPurchase: Boolean,
    val transactionId: String,
    val licensePlate: String,
    val dsinfo: Dsinfo?,
    val bigFamilyDiscountSelected: Boolean?,
    val biznesTankDiscountSelected: Boolean?,
    val bigFamilyOrBiznesTankSelected: Int?
) : Serializable
