/*
 * Shows a Vitay and a Biznes Tank checkbox, and hides the Vitay one when the hideVitay argument is
 * true. The host reads the ticks directly from the public checkbox fields. Each resume is reported
 * to the host, which has to be a CardDataFragmentDelegate.
 */
package pl.tallarel.view.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.Fragment

import kotlinx.android.synthetic.main.fragment_select_cards.*

import pl.tallarel.R
import pl.tallarel.view.delegate.CardDataFragmentDelegate

class SelectCardsFragment : Fragment() {

    // Kept after the view is gone, so the host can still read the last ticks.
    lateinit var vitayCheckBox: AppCompatCheckBox
    /**
     * Both fields are assigned in onViewCreated; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var biznesTankCheckBox: AppCompatCheckBox

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_select_cards, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vitayCheckBox = ctr_vitay_checkbox
        biznesTankCheckBox = ctr_biznes_tank_checkbox
        // requireArguments throws if the fragment was not created through newInstance; hiding does
        // not clear the Vitay box's checked state.
        if (requireArguments().getBoolean(HIDE_VITAY)) {
            vitayCheckBox.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as CardDataFragmentDelegate).fragmentDidAppear(this)
    }

    companion object {
        private const val HIDE_VITAY = "hide_vitay"

        fun newInstance(hideVitay: Boolean) = SelectCardsFragment().apply {
            arguments = Bundle().apply { putBoolean(HIDE_VITAY, hideVitay) }
        }
    }
}
