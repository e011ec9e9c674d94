/*
 * Host callbacks for dashboard tabs, all without defaults: appearance, forward navigation with
 * data, opening a Screen without data, switching the bottom menu, and hiding or showing the bottom
 * bar.
 */
package pl.tallarel.view.delegate

import androidx.fragment.app.Fragment
import pl.tallarel.enumeration.Screen
import java.io.Serializable

interface DashboardFragmentHostDelegate : FragmentHostDelegate {

    fun fragmentDidAppear(fragment: Fragment)

    fun fragmentWantToNavigateForward(fragment: Fragment, data: Serializable)

    fun fragmentDidClickShowScreenButton(fragment: Fragment, screen: Screen)

    fun fragmentWantToNavigateBottomMenu(fragment: Fragment, destinationScreen: Screen)

    fun fragmentWantToHideBottomBar()

    fun fragmentWantToShowBottomBar()
}
