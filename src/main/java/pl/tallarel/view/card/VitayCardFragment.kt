/*
 * The Vitay card form: NonBankCardFragment with card type "VITAY", its own title and no license
 * plate field.
 */
package pl.tallarel.view.card

import pl.tallarel.R
import pl.tallarel.view.card.NonBankCardFragment.Companion.withStandalone

class VitayCardFragment : NonBankCardFragment("VITAY", R.string.cards_add_vitay, false) {
    companion object {
        fun newInstance(standalone: Boolean = false) = VitayCardFragment().withStandalone(standalone)
    }
}
