/*
 * Lists payment cards as type plus number. On add it asks the host, which must be a
 * DashboardFragmentHostDelegate, to open the payment card screen.
 */
package pl.tallarel.view.account.data

import pl.tallarel.R
import pl.tallarel.enumeration.Screen
import pl.tallarel.view.delegate.DashboardFragmentHostDelegate

class PaymentCardsDataFragment : DataListFragment(R.string.cards_payment_cards, R.string.cards_add) {

    override fun load() = presenter.loadPaymentCards { cards ->
        showItems(cards.map { "${it.cardType} ${it.cardNumber}" })
    }

    override fun onAddClicked() {
        (host as DashboardFragmentHostDelegate).fragmentDidClickShowScreenButton(this, Screen.PaymentCard)
    }

    companion object {
        fun newInstance() = PaymentCardsDataFragment()
    }
}
