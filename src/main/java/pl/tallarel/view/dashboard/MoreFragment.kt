/*
 * A menu of buttons, each asking the dashboard host to show one Screen; the account button opens
 * Account when a user is logged in and Login otherwise. The host is looked up once in onAttach
 * with a safe cast, so in an activity that is not a DashboardFragmentHostDelegate the clicks do
 * nothing. Each resume reports the appearance and relabels the account button from the current
 * login state.
 */
package pl.tallarel.view.dashboard

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import kotlinx.android.synthetic.main.fragment_more.*
import pl.tallarel.R
import pl.tallarel.enumeration.Screen
import pl.tallarel.repository.SessionRepository
import pl.tallarel.view.delegate.DashboardFragmentHostDelegate

class MoreFragment : Fragment() {

    private var delegate: DashboardFragmentHostDelegate? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        delegate = context as? DashboardFragmentHostDelegate
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_more, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        btn_account.setOnClickListener {
            // Login state is checked at click time, so it matches the state at that moment rather
            // than the state at the last resume.
            show(if (SessionRepository.isUserLoggedIn()) Screen.Account else Screen.Login)
        }
        btn_payment_history.setOnClickListener { show(Screen.PaymentHistory) }
        btn_coupons.setOnClickListener { show(Screen.Coupons) }
        btn_settings.setOnClickListener { show(Screen.Settings) }
        btn_contact.setOnClickListener { show(Screen.ContactInformation) }
        btn_terms.setOnClickListener { show(Screen.TermsOfUse) }
    }

    override fun onResume() {
        super.onResume()
        delegate?.fragmentDidAppear(this)
        btn_account.setText(if (SessionRepository.isUserLoggedIn()) R.string.more_account else R.string.more_login)
    }

    private fun show(screen: Screen) {
        delegate?.fragmentDidClickShowScreenButton(this, screen)
    }
}
