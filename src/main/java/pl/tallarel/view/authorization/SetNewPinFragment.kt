/*
 * Final step of a PIN reset. The user types a new four-digit PIN twice; it is stored into the
 * ResetPin given to newInstance and sent to the presenter, and navigateForward passes the
 * presenter's result to the host. clearSession drops the process and sends the host back to the
 * login data screen.
 */
package pl.tallarel.view.authorization

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import java.io.Serializable
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_set_new_pin.*
import pl.tallarel.R
import pl.tallarel.data_model.ResetPin
import pl.tallarel.di.component.DaggerActivityComponent
import pl.tallarel.di.module.ActivityModule
import pl.tallarel.enumeration.Screen
import pl.tallarel.model.account.PinView
import pl.tallarel.presenter.account.PinPresenter
import pl.tallarel.view.delegate.AccountDataFragmentDelegate
import pl.tallarel.util.extension.toast

class SetNewPinFragment : Fragment(), PinView {

    @Inject lateinit var presenter: PinPresenter
    /**
     * Set only by newInstance. It is null after clearSession or when the fragment was created
     * another way, and then save does nothing.
     */
    private var resetPin: ResetPin? = null
    private val delegate get() = activity as AccountDataFragmentDelegate

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_set_new_pin, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        DaggerActivityComponent.builder().activityModule(ActivityModule(requireActivity())).build().inject(this)
        presenter.attachViewToPresenter(this)
        btn_save.setOnClickListener { save() }
    }

    private fun save() {
        val process = resetPin ?: return
        val pin = txt_pin.text.toString()
        // Same rule as account creation: exactly four digits that match the repeat field. For
        // example, 0042 twice passes, while 42 or two different entries show the PIN error.
        if (!pin.matches(Regex("\\d{4}")) || pin != txt_pin_repeat.text.toString()) {
            requireContext().toast(R.string.account_pin_error)
            return
        }
        // The shared ResetPin object is updated in place before the request.
        process.pin = pin
        presenter.setNewPin(process)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun showProgressBar(show: Boolean) {
        if (show) delegate.fragmentWantToShowProgressBar() else delegate.fragmentWantToHideProgressBar()
    }

    override fun navigateForward(data: Serializable) {
        delegate.fragmentWantToNavigateForward(this, data)
    }

    fun clearSession() {
        // Cleared before navigating, so a later save press returns early instead of sending again.
        resetPin = null
        delegate.fragmentWantToNavigateBack(this, Screen.LoginData)
    }

    companion object {
        fun newInstance(resetPin: ResetPin) = SetNewPinFragment().apply { this.resetPin = resetPin }
    }
}
