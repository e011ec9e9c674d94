/*
 * Host callbacks for account data screens: beyond FragmentHostDelegate, button disabling and
 * forward navigation must be implemented, while appearance and back navigation default to no-ops.
 */
package pl.tallarel.view.delegate

import androidx.fragment.app.Fragment
import pl.tallarel.enumeration.Screen
import java.io.Serializable

interface AccountDataFragmentDelegate : FragmentHostDelegate {

    fun fragmentDidAppear(fragment: Fragment) {}

    fun fragmentDidDisableButton(disable: Boolean)

    fun fragmentWantToNavigateForward(fragment: Fragment, data: Serializable)

    fun fragmentWantToNavigateBack(fragment: Fragment, destinationScreen: Screen) {}
}
