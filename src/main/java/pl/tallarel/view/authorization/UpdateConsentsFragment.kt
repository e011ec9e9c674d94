package pl.tallarel.view.authorization

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import pl.tallarel.R
import pl.tallarel.view.account.data.ConsentsFragment

/** The user's consents to accept again (newer versions); accepting saves them and lets the host go on. */
class UpdateConsentsFragment : ConsentsFragment() {

    init {
        standalone = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_update_consents, container, false)

    override fun consentsSaved() = delegate.fragmentWantToNavigateForward(this, true)

    companion object {
        fun newInstance() = UpdateConsentsFragment()
    }
}
