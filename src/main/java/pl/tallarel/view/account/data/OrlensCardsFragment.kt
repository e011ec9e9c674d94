/*
 * Lists the user's non-bank cards, each shown as its type and number. The add button opens a
 * picker of three card kinds and asks the dashboard host to show the chosen card screen.
 */
package pl.tallarel.view.account.data

import androidx.appcompat.app.AlertDialog

import pl.tallarel.R
import pl.tallarel.enumeration.Screen
import pl.tallarel.view.delegate.DashboardFragmentHostDelegate

class OrlensCardsFragment : DataListFragment(R.string.cards_orlens_cards, R.string.cards_add) {

    /**
     * Entries whose nbcard is null are dropped before formatting.
     */
    override fun load() = presenter.loadNonBankCards { cards ->
        showItems(cards.mapNotNull { it.nbcard }.map { "${it.cardtype} ${it.cardnum}" })
    }

    override fun onAddClicked() {
        val screens = arrayOf(Screen.VitayCard, Screen.BiznesTankCard, Screen.BigFamilyCard)
        val labels = arrayOf(R.string.cards_vitay, R.string.cards_biznes_tank, R.string.cards_big_family).map { getString(it) }
        // The which index maps labels to screens by position, so both arrays must keep the same
        // order; for example, 1 opens BiznesTankCard.
        AlertDialog.Builder(requireContext())
            .setItems(labels.toTypedArray()) { _, which ->
                (host as DashboardFragmentHostDelegate).fragmentDidClickShowScreenButton(this, screens[which])
            }
            .show()
    }

    companion object {
        fun newInstance() = OrlensCardsFragment()
    }
}
