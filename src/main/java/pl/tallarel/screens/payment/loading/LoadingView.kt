/*
 * Declares the two navigation targets the loading presenter chooses between.
 */
package pl.tallarel.screens.payment.loading

import pl.tallarel.model.BaseView

interface LoadingView : BaseView {
    fun navigateToScanner()
    fun navigateToDashboard()
}
