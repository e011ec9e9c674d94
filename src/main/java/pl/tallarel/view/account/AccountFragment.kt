/*
 * Account menu screen. Each row button asks the host activity to show one account screen, and back
 * returns through the host. Logout clears the session before the bottom menu switches to the start
 * screen.
 */
package pl.tallarel.view.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import kotlinx.android.synthetic.main.fragment_account.*
import pl.tallarel.R
import pl.tallarel.enumeration.Screen
import pl.tallarel.repository.SessionRepository
import pl.tallarel.view.delegate.DashboardFragmentHostDelegate

class AccountFragment : Fragment() {

    /**
     * Evaluated on each use, so the host activity must implement DashboardFragmentHostDelegate
     * whenever a click or resume reaches it.
     */
    private val delegate get() = activity as DashboardFragmentHostDelegate

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_account, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        btn_back.setOnClickListener { delegate.fragmentDidClickBackButton(this) }
        // One listener per button, each passing its own Screen to the host.
        mapOf(
            btn_login_data to Screen.LoginData, btn_personal_data to Screen.PersonalData,
            btn_vehicles to Screen.VehiclesData, btn_loyalty_cards to Screen.OrlensCards,
            btn_payment_cards to Screen.Payments, btn_consents to Screen.Consents
        ).forEach { (button, screen) ->
            button.setOnClickListener { delegate.fragmentDidClickShowScreenButton(this, screen) }
        }
        btn_logout.setOnClickListener {
            SessionRepository.logout()
            delegate.fragmentWantToNavigateBottomMenu(this, Screen.StartFragment)
        }
    }

    override fun onResume() {
        super.onResume()
        // Tells the host on every resume, including returns from screens opened here.
        delegate.fragmentDidAppear(this)
    }
}
