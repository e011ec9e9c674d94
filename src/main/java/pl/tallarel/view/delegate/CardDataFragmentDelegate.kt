/*
 * Host callbacks for card screens: appearance, forward navigation and obtained card data as
 * key-value pairs must be implemented; button disabling defaults to a no-op.
 */
package pl.tallarel.view.delegate

import androidx.fragment.app.Fragment
import java.io.Serializable

interface CardDataFragmentDelegate : FragmentHostDelegate {

    fun fragmentDidAppear(fragment: Fragment)

    fun fragmentDidDisableButton(disable: Boolean) {}

    fun fragmentWantToNavigateForward(fragment: Fragment, data: Serializable)

    fun fragmentDidObtainedCardData(fragment: Fragment, vararg data: Pair<String, String?>)
}
