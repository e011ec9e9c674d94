/*
 * Asks for a verification code. When the view is created, the presenter starts the process for the
 * data given through setData, and an SMS user-consent request starts so an arriving message can
 * fill the code field through onActivityResult. The save button, or a host calling onNext, sends
 * the code to the presenter. The presenter answers by navigating forward with new data or back to
 * the login data screen.
 */
package pl.tallarel.view.account.data

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.auth.api.phone.SmsRetriever
import java.io.Serializable
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_verification_code.*
import pl.tallarel.R
import pl.tallarel.di.component.DaggerActivityComponent
import pl.tallarel.di.module.ActivityModule
import pl.tallarel.enumeration.Screen
import pl.tallarel.model.account.VerificationCodeView
import pl.tallarel.presenter.account.VerificationCodePresenter
import pl.tallarel.util.SmsCodeReceiver
import pl.tallarel.view.delegate.AccountDataFragmentDelegate

class VerificationCodeFragment : Fragment(), VerificationCodeView {

    @Inject lateinit var presenter: VerificationCodePresenter
    private var standalone = false
    private var data: Serializable? = null
    private val delegate get() = activity as AccountDataFragmentDelegate
    /**
     * Lazy so the same receiver instance is registered in onResume and unregistered in onPause.
     */
    private val smsReceiver by lazy { SmsCodeReceiver.getSmsReceivedBroadcastReceiver(this) }

    /**
     * Must be called before onViewCreated, since startProcess reads it there; onNext also passes
     * it to confirm.
     */
    fun setData(data: Serializable) {
        this.data = data
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_verification_code, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        DaggerActivityComponent.builder().activityModule(ActivityModule(requireActivity())).build().inject(this)
        presenter.attachViewToPresenter(this)
        vw_header.visibility = if (standalone) View.VISIBLE else View.GONE
        btn_save.visibility = vw_header.visibility
        btn_back.setOnClickListener { delegate.fragmentDidClickBackButton(this) }
        btn_save.setOnClickListener { onNext() }
        presenter.startProcess(data)
        // A null sender means messages from any sender are offered for consent.
        SmsRetriever.getClient(requireContext().applicationContext).startSmsUserConsent(null)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        delegate.fragmentDidAppear(this)
        // Registered only while resumed and removed again in onPause, which keeps the pair
        // balanced.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(smsReceiver, IntentFilter(SmsCodeReceiver.SMS_RECEIVED_BROADCAST))
    }

    override fun onPause() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(smsReceiver)
        super.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores other request codes as well as a declined or cancelled consent.
        if (requestCode != SmsCodeReceiver.RESULT_READ_SMS || resultCode != Activity.RESULT_OK) return
        val message = data?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE) ?: return
        // Takes the first run of four to eight digits, so "Your code is 123456" fills 123456; a
        // message without such a run leaves the field unchanged.
        Regex("\\d{4,8}").find(message)?.let { txt_code.setText(it.value) }
    }

    fun onNext() {
        val code = txt_code.text.toString().trim()
        // Blank input is ignored without any message.
        if (code.isNotEmpty()) presenter.confirm(data, code)
    }

    override fun showProgressBar(show: Boolean) {
        if (show) delegate.fragmentWantToShowProgressBar() else delegate.fragmentWantToHideProgressBar()
    }

    override fun navigateForward(data: Serializable) {
        delegate.fragmentWantToNavigateForward(this, data)
    }

    override fun navigateBackToLoginData() {
        delegate.fragmentWantToNavigateBack(this, Screen.LoginData)
    }

    companion object {
        fun newInstance(standalone: Boolean = false) = VerificationCodeFragment().apply { this.standalone = standalone }
    }
}
