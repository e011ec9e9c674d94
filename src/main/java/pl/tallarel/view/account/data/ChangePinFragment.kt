/*
 * PIN change screen. It checks the new PIN locally, fills the NewPin passed to newInstance and
 * sends it through PinPresenter. The forgot-PIN button asks the presenter to reset using that
 * object's phone. When the presenter calls navigateForward, the host opens the verification code
 * screen with the data supplied.
 */
package pl.tallarel.view.account.data

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import java.io.Serializable
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_change_pin.*
import pl.tallarel.R
import pl.tallarel.data_model.NewPin
import pl.tallarel.di.component.DaggerActivityComponent
import pl.tallarel.di.module.ActivityModule
import pl.tallarel.enumeration.Screen
import pl.tallarel.model.account.PinView
import pl.tallarel.presenter.account.PinPresenter
import pl.tallarel.view.delegate.AccountDataFragmentDelegate
import pl.tallarel.util.extension.toast

class ChangePinFragment : Fragment(), PinView {

    @Inject lateinit var presenter: PinPresenter
    /**
     * Replaced by newInstance only when its argument is a NewPin; any other Serializable leaves
     * this default.
     */
    private var newPin = NewPin()
    private val delegate get() = activity as AccountDataFragmentDelegate

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_change_pin, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        DaggerActivityComponent.builder().activityModule(ActivityModule(requireActivity())).build().inject(this)
        presenter.attachViewToPresenter(this)
        btn_back.setOnClickListener { delegate.fragmentDidClickBackButton(this) }
        btn_save.setOnClickListener { changePin() }
        btn_forgot_pin.setOnClickListener { presenter.resetPin(newPin.phone) }
    }

    override fun onResume() {
        super.onResume()
        delegate.fragmentDidAppear(this)
    }

    private fun changePin() {
        val pin = txt_pin.text.toString()
        // The new PIN must be exactly four digits and match its repeat. "1234" twice passes;
        // "1234" with "1235", or "12a4", fails. The current PIN is sent unchecked.
        if (!pin.matches(Regex("\\d{4}")) || pin != txt_pin_repeat.text.toString()) {
            requireContext().toast(R.string.account_pin_error)
            return
        }
        newPin.currentPin = txt_current_pin.text.toString()
        newPin.newPin = pin
        // The same newPin object is reused, so a second attempt overwrites both PINs before
        // resending.
        presenter.changePin(newPin)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun showProgressBar(show: Boolean) {
        if (show) delegate.fragmentWantToShowProgressBar() else delegate.fragmentWantToHideProgressBar()
    }

    override fun navigateForward(data: Serializable) {
        delegate.fragmentDidClickShowScreenButton(this, Screen.VerificationCode, data)
    }

    companion object {
        fun newInstance(data: Serializable) = ChangePinFragment().apply { if (data is NewPin) newPin = data }
    }
}
