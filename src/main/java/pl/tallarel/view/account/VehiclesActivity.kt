/*
 * Hosts either one vehicle's detail fragment or the vehicle list in a single container, depending
 * on whether the starting intent carries VehicleArgs under VEHICLE_DATA. Hosted fragments call
 * back through FragmentHostDelegate to go back, to open the vehicle screen with a Serializable
 * payload, or to show and hide the progress overlay. Each fragment swap replaces the container's
 * current fragment.
 */
package pl.tallarel.view.account

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import java.io.Serializable
import pl.tallarel.R
import pl.tallarel.enumeration.Screen
import pl.tallarel.presenter.account.data.VehicleArgs
import pl.tallarel.view.account.data.VehicleFragment
import pl.tallarel.view.account.data.VehiclesDataFragment
import pl.tallarel.view.delegate.FragmentHostDelegate

class VehiclesActivity : AppCompatActivity(), FragmentHostDelegate {

    companion object {
        /**
         * Extras key under which callers pass a VehicleArgs to open one vehicle directly.
         */
        val VEHICLE_DATA = "vehicle_data_key"
    }

    /**
     * Required by FragmentHostDelegate; this activity only sets it to false and never reads it.
     */
    override var shouldRefreshData: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vehicles)

        var vehicleData: VehicleArgs? = null
        if (intent != null) {
            if (intent.extras != null) {
                intent.extras?.let {
                    // Without the key the list is shown; with it, its value must be a VehicleArgs.
                    vehicleData = it.getSerializable(VEHICLE_DATA) as VehicleArgs?
                }
            }
        }

        // The value is copied into a val because vehicleData is a var that the let lambda
        // captures, so Kotlin cannot smart-cast it to non-null.
        val args = vehicleData
        val fragment: Fragment = if (args != null) {
            VehicleFragment.newInstance(args)
        } else {
            VehiclesDataFragment()
        }
        showFragment(fragment)
    }

    private fun showFragment(fragmentToOpen: Fragment) {
        // The replace is not added to the back stack, so back leaves the activity rather than
        // returning to the previous fragment.
        supportFragmentManager.beginTransaction()
            .replace(R.id.vw_fragment_container, fragmentToOpen)
            .commit()
    }

    override fun fragmentDidClickBackButton(fragment: Fragment) {
        onBackPressed()
    }

    override fun fragmentDidClickShowScreenButton(
        fragment: Fragment,
        screen: Screen,
        data: Serializable,
    ) {
        when (screen) {
            Screen.Vehicle -> {
                // Opening a vehicle from the list swaps out the list without a back-stack entry.
                // Every Screen value other than Vehicle is ignored.
                showFragment(VehicleFragment.newInstance(data))
            }
            else -> { }
        }
    }

    /**
     * Like showFragment, but it adds slide animations and a back-stack entry tagged with the
     * fragment's simple class name, so back pops to the previous fragment with the reverse slide.
     */
    private fun replaceFragmentWithAnimation(fragmentToOpen: Fragment) {
        val tag: String = fragmentToOpen.javaClass.simpleName
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(
            R.anim.slide_in_right,  // enter
            R.anim.slide_out_left,  // exit
            R.anim.slide_in_left,   // popEnter
            R.anim.slide_out_right,
        ) // popExit
        fragmentTransaction.replace(R.id.vw_fragment_container, fragmentToOpen).addToBackStack(tag)
        fragmentTransaction.commit()
    }

    override fun fragmentWantToShowProgressBar() {
        val progressBar = findViewById<FrameLayout>(R.id.vw_progress_bar)
        progressBar.visibility = View.VISIBLE
    }

    override fun fragmentWantToHideProgressBar() {
        val progressBar = findViewById<FrameLayout>(R.id.vw_progress_bar)
        // GONE rather than INVISIBLE, so the overlay takes no layout space while hidden.
        progressBar.visibility = View.GONE
    }
}
