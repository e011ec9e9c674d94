/*
 * Collects a card number, and a license plate when the subclass asks for one, into a
 * NonBankCardDetails tagged with the subclass's card type. The standalone flag comes from the
 * arguments set by withStandalone. It decides what is shown (header and save button) and where the
 * card goes: through the presenter and then back, or forward to the host. The host activity must
 * implement CardDataFragmentDelegate, and it is told of each resume.
 */
package pl.tallarel.view.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import kotlinx.android.synthetic.main.fragment_non_bank_card.*

import javax.inject.Inject

import pl.tallarel.R
import pl.tallarel.di.component.DaggerActivityComponent
import pl.tallarel.di.module.ActivityModule
import pl.tallarel.model.account.data.CardsAndVehiclesView
import pl.tallarel.presenter.account.data.CardsAndVehiclesPresenter
import pl.tallarel.repository.server.response.orlen_pay.NonBankCardDetails
import pl.tallarel.util.extension.toast
import pl.tallarel.view.delegate.CardDataFragmentDelegate

/**
 * Shared form of the three loyalty card screens: inside CardsActivity it forwards the card,
 * in the dashboard (standalone) it adds the card itself and goes back.
 */
abstract class NonBankCardFragment(
    private val cardType: String,
    @StringRes private val title: Int,
    private val withLicensePlate: Boolean
) : Fragment(), CardsAndVehiclesView {

    @Inject
    lateinit var presenter: CardsAndVehiclesPresenter

    private val host get() = activity as CardDataFragmentDelegate
    /**
     * Read from the arguments on each access; with no arguments or no key it is false, which means
     * embedded mode.
     */
    private val standalone get() = arguments?.getBoolean(STANDALONE) ?: false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_non_bank_card, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DaggerActivityComponent.builder().activityModule(ActivityModule(requireActivity())).build().inject(this)
        presenter.attachViewToPresenter(this)
        // In embedded mode the header and save button are hidden, so submitting there goes through
        // the public onNextClicked rather than the save button.
        val shown = if (standalone) View.VISIBLE else View.GONE
        vw_header.visibility = shown
        btn_save.visibility = shown
        lbl_header.setText(title)
        // The plate field is shown only when the subclass needs a plate; its text is still read in
        // onNextClicked even when hidden.
        edt_license_plate.visibility = if (withLicensePlate) View.VISIBLE else View.GONE
        btn_header_back.setOnClickListener { host.fragmentDidClickBackButton(this) }
        btn_save.setOnClickListener { onNextClicked() }
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun showLoading(show: Boolean) {
        if (show) host.fragmentWantToShowProgressBar() else host.fragmentWantToHideProgressBar()
    }

    override fun onResume() {
        super.onResume()
        // Lets the host update its own chrome for this step each time the form becomes active.
        host.fragmentDidAppear(this)
    }

    /**
     * Builds the card from trimmed input, then validates: the number is always required, the plate
     * only when withLicensePlate is true. For example, a Vitay form with number " 123 " and an
     * empty plate passes with cardnum "123", while a Biznes Tank form with an empty plate shows
     * the fill-in toast and stops.
     */
    fun onNextClicked() {
        val card = NonBankCardDetails().apply {
            cardtype = cardType
            cardnum = edt_card_number.text.toString().trim()
            clplate = edt_license_plate.text.toString().trim()
        }
        if (card.cardnum.isEmpty() || (withLicensePlate && card.clplate.isEmpty())) {
            requireContext().toast(R.string.cards_fill_in)
            return
        }
        if (standalone) {
            // Only the success callback is handled here: it flags the host to reload its lists,
            // then goes back.
            presenter.addNonBankCard(card) {
                host.shouldRefreshData = true
                host.fragmentDidClickBackButton(this)
            }
        } else {
            // Embedded mode does not save; the host receives the unsaved card as Serializable
            // data.
            host.fragmentWantToNavigateForward(this, card)
        }
    }

    companion object {
        const val STANDALONE = "standalone"

        /**
         * Generic over T so the concrete type survives, e.g.
         * BiznesTankCardFragment().withStandalone(true) is still a BiznesTankCardFragment.
         * Replaces any arguments bundle already set.
         */
        fun <T : NonBankCardFragment> T.withStandalone(standalone: Boolean): T = apply {
            arguments = Bundle().apply { putBoolean(STANDALONE, standalone) }
        }
    }
}
