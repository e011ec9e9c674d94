package pl.tallarel.view.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import kotlinx.android.synthetic.main.fragment_settings.*
import pl.tallarel.R
import pl.tallarel.repository.SessionRepository
import pl.tallarel.view.delegate.FragmentHostDelegate

class SettingsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        btn_back.setOnClickListener { (activity as FragmentHostDelegate).fragmentDidClickBackButton(this) }
        sw_fingerprint.isChecked = SessionRepository.getSession().biometric
        sw_fingerprint.isEnabled = SessionRepository.isUserLoggedIn()
    }
}
