/*
 * A start screen that follows the login state. On each resume it reports itself to the dashboard
 * host, picks the logged-in or logged-out description, and shows the login button only when logged
 * out. The button asks the host for the LoginOrCreateAccount screen.
 */
package pl.tallarel.view.dashboard

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import kotlinx.android.synthetic.main.fragment_start.*
import pl.tallarel.R
import pl.tallarel.enumeration.Screen
import pl.tallarel.repository.SessionRepository
import pl.tallarel.view.delegate.DashboardFragmentHostDelegate

class StartFragment : Fragment() {

    private var delegate: DashboardFragmentHostDelegate? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        delegate = context as? DashboardFragmentHostDelegate
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_start, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        btn_login.setOnClickListener {
            delegate?.fragmentDidClickShowScreenButton(this, Screen.LoginOrCreateAccount)
        }
    }

    override fun onResume() {
        super.onResume()
        delegate?.fragmentDidAppear(this)
        // Read on each resume so that returning from login updates the text and button without
        // recreating the view.
        val loggedIn = SessionRepository.isUserLoggedIn()
        lbl_description.setText(if (loggedIn) R.string.start_logged_in else R.string.start_logged_out)
        btn_login.visibility = if (loggedIn) View.GONE else View.VISIBLE
    }
}
