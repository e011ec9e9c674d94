/*
 * BigFamilyCard screen built on NonBankCardFragment with fixed constructor arguments; newInstance
 * adds the standalone flag through withStandalone.
 */
package pl.tallarel.view.card

import pl.tallarel.R
import pl.tallarel.view.card.NonBankCardFragment.Companion.withStandalone

class BigFamilyCardFragment : NonBankCardFragment("KDR", R.string.cards_add_big_family, false) {
    companion object {
        fun newInstance(standalone: Boolean = false) = BigFamilyCardFragment().withStandalone(standalone)
    }
}
