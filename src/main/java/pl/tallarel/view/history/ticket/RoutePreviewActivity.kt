/*
 * Shows a single RoutePreviewFragment built from the Serializable extra stored under ROUTE_DATA.
 * As the delegate of its fragments, it only handles the back button. Requests to show another
 * screen or a progress bar are ignored.
 */
package pl.tallarel.view.history.ticket

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import java.io.Serializable
import pl.tallarel.R
import pl.tallarel.databinding.ActivityFragmentContainerBinding
import pl.tallarel.enumeration.Screen
import pl.tallarel.view.delegate.FragmentHostDelegate

/**
 * Activity displaying a route preview.
 */
class RoutePreviewActivity : AppCompatActivity(), FragmentHostDelegate {
    /**
     * View binding for the activity layout
     */
    private lateinit var binding: ActivityFragmentContainerBinding

    override var shouldRefreshData = false

    /**
     * Called when the activity is starting.
     * Sets up the layout and initializes the fragment container.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFragmentContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Falls back to null when the intent has no extras or no value under ROUTE_DATA. The
        // container then stays empty.
        val extra = if (intent != null) {
            if (intent.extras != null) {
                intent.extras?.getSerializable(ROUTE_DATA)
            } else {
                null
            }
        } else {
            null
        }
        val fragment = if (extra != null) {
            RoutePreviewFragment.newInstance(extra)
        } else {
            null
        }

        // There is no savedInstanceState check, so after recreation the restored fragment is
        // replaced by a new one built from the same intent extra.
        if (fragment != null) {
            showFragment(fragment)
        }
    }

    /**
     * No back stack entry is recorded, so back from the preview finishes the activity.
     */
    private fun showFragment(fragmentToOpen: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.vw_fragment_container, fragmentToOpen)
            .commit()
    }

    override fun fragmentDidClickBackButton(fragment: Fragment) {
        onBackPressed()
    }

    /**
     * Every Screen request from a hosted fragment is dropped here.
     */
    override fun fragmentDidClickShowScreenButton(
        fragment: Fragment,
        screen: Screen,
        data: Serializable,
    ) {}

    override fun fragmentWantToShowProgressBar() {}

    override fun fragmentWantToHideProgressBar() {}

    companion object {
        /**
         * Callers must put the route data into the launching intent under this key.
         */
        val ROUTE_DATA = "route_data_key"
    }
}
