/*
 * Marker for the product receipt screen; it adds nothing to BaseActivityView.
 */
package pl.tallarel.model.payment

import pl.tallarel.model.BaseActivityView

interface ProductPaymentConfirmationView : BaseActivityView
