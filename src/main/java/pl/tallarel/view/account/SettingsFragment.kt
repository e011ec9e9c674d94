/*
 * Settings screen with a fingerprint switch that mirrors the session's biometric flag. Turning it
 * off clears the flag at once. Turning it on takes two steps: a PIN confirmation dialog, then a
 * system biometric prompt whose outcome goes to the host activity's FingerprintAuthDelegate.
 */
package pl.tallarel.view.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import kotlinx.android.synthetic.main.fragment_settings.*
import pl.tallarel.R
import pl.tallarel.repository.SessionRepository
import pl.tallarel.view.authorization.ConfirmDialogFragment
import pl.tallarel.view.delegate.ConfirmDialogFragmentDelegate
import pl.tallarel.view.delegate.FingerprintAuthDelegate
import pl.tallarel.view.delegate.FragmentHostDelegate
import pl.tallarel.util.extension.toast

class SettingsFragment : Fragment(), ConfirmDialogFragmentDelegate, FingerprintAuthDelegate {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        btn_back.setOnClickListener { (activity as FragmentHostDelegate).fragmentDidClickBackButton(this) }
        sw_fingerprint.isChecked = SessionRepository.getSession().biometric
        sw_fingerprint.isEnabled = SessionRepository.isUserLoggedIn()
        sw_fingerprint.setOnCheckedChangeListener { _, checked ->
            if (checked == SessionRepository.getSession().biometric) return@setOnCheckedChangeListener
            if (checked) {
                // The switch stays off until authentication succeeds and continuAfterSuccess
                // stores the flag.
                sw_fingerprint.isChecked = false
                ConfirmDialogFragment.newInstance("fingerprint").show(parentFragmentManager, null)
            } else SessionRepository.update { it.biometric = false }
        }
    }

    override fun fragmentDidCompleteConfirmation(pin: String) {
        // Anything but exactly four digits, such as "123" or "12a4", shows an error toast and no
        // prompt.
        if (!pin.matches(Regex("\\d{4}"))) return requireContext().toast(R.string.settings_pin_error)
        val host = activity as FingerprintAuthDelegate
        BiometricPrompt(this, ContextCompat.getMainExecutor(requireContext()), object : BiometricPrompt.AuthenticationCallback() {
            // Outcomes go to the host activity, not straight to this fragment's overrides.
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = host.continuAfterSuccess()
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) = host.continuAfterFailed()
        }).authenticate(BiometricPrompt.PromptInfo.Builder().setTitle(getString(R.string.account_fingerprint))
            .setNegativeButtonText(getString(R.string.payment_cancel)).build())
    }

    override fun continuAfterSuccess() {
        SessionRepository.update { it.biometric = true }
        sw_fingerprint.isChecked = true
    }

    override fun continuAfterFailed() {
        sw_fingerprint.isChecked = false
    }
}
