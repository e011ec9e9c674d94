package pl.tallarel.view.delegate

import androidx.fragment.app.Fragment
import pl.tallarel.enumeration.Screen
import java.io.Serializable

interface FragmentHostDelegate {
    /** Set by a fragment after a change that a list behind it shows; lists reload on resume when true. */
    var shouldRefreshData: Boolean

    fun fragmentDidClickBackButton(fragment: Fragment) {}

    fun fragmentWantToShowProgressBar() {}

    fun fragmentWantToHideProgressBar() {}

    fun fragmentDidClickShowScreenButton(fragment: Fragment, screen: Screen, data: Serializable) {}
}
