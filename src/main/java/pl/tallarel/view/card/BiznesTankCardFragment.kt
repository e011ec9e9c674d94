/*
 * The Biznes Tank card form: NonBankCardFragment with card type "BT", its own title and a required
 * license plate field.
 */
package pl.tallarel.view.card

import pl.tallarel.R
import pl.tallarel.view.card.NonBankCardFragment.Companion.withStandalone

class BiznesTankCardFragment : NonBankCardFragment("BT", R.string.cards_add_biznes_tank, true) {
    companion object {
        fun newInstance(standalone: Boolean = false) = BiznesTankCardFragment().withStandalone(standalone)
    }
}
