/*
 * Callers use showDialogIfNecessary, not show. It first loads the user's non-bank cards and shows
 * the dialog only when none of them has card type VITAY; otherwise it reports a negative finish at
 * once. The presenter is created and attached at construction instead of being injected, so it is
 * ready before the dialog has a view, and showLoading ignores progress. The add button checks the
 * trimmed number, adds the card, and on success dismisses the dialog and reports a positive
 * finish.
 */
package pl.tallarel.view.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import kotlinx.android.synthetic.main.dialog_vitay_card.*
import pl.tallarel.R
import pl.tallarel.model.account.data.CardsAndVehiclesView
import pl.tallarel.presenter.account.data.CardsAndVehiclesPresenter
import pl.tallarel.repository.server.response.orlen_pay.NonBankCardDetails
import pl.tallarel.util.extension.toast
import pl.tallarel.view.delegate.VitayCardDialogFragmentDelegate

/** Asks for the Vitay card number when the user has no Vitay card and adds it (positive); skip or a card already there: negative. */
class VitayCardDialogFragment(private val delegate: VitayCardDialogFragmentDelegate) : DialogFragment(), CardsAndVehiclesView {

    private val presenter = CardsAndVehiclesPresenter().also { it.attachViewToPresenter(this) }

    /**
     * Only nbcard?.cardtype is compared, so cards without nbcard never count as Vitay.
     */
    fun showDialogIfNecessary(manager: FragmentManager, tag: String?) = presenter.loadNonBankCards { cards ->
        if (cards.any { it.nbcard?.cardtype == VITAY }) delegate.vitayCardDialogFragmentFinishedNegatively()
        else show(manager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_vitay_card, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        btn_add.setOnClickListener {
            val card = NonBankCardDetails().apply { cardtype = VITAY; cardnum = txt_card_number.text.toString().trim() }
            if (card.cardnum.isEmpty()) requireContext().toast(R.string.cards_fill_in)
            else presenter.addNonBankCard(card) {
                // Dismisses before notifying the delegate, in the same order as the skip button.
                dismiss()
                delegate.vitayCardDialogFragmentFinishedPositively()
            }
        }
        btn_skip.setOnClickListener {
            dismiss()
            delegate.vitayCardDialogFragmentFinishedNegatively()
        }
    }

    override fun showLoading(show: Boolean) {}

    companion object {
        private const val VITAY = "VITAY"
    }
}
