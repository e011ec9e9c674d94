/*
 * Hosts UpdateConsentsFragment and acts on its requests. Navigating forward finishes the activity.
 * The fragment's back button opens the home screen instead of returning to the previous screen.
 * Progress requests show or hide the circular loading bar.
 */
package pl.tallarel.view.authorization

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment

import java.io.Serializable

import pl.tallarel.R
import pl.tallarel.view.delegate.AccountDataFragmentDelegate

class UpdateConsentsActivity : AppCompatActivity(), AccountDataFragmentDelegate {

    override var shouldRefreshData: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_update_conesnts)

        supportFragmentManager.beginTransaction().replace(R.id.vw_fragment_container, UpdateConsentsFragment.newInstance()).commit()
    }

    /**
     * Sends a HOME intent, so the consent screen is left without being finished and stays in place
     * behind the launcher.
     */
    override fun fragmentDidClickBackButton(fragment: Fragment) {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    override fun fragmentWantToNavigateForward(fragment: Fragment, data: Serializable) {
        finish()
    }

    override fun fragmentWantToShowProgressBar() {
        findViewById<ContentLoadingProgressBar>(R.id.progress_circular).show()
    }

    override fun fragmentWantToHideProgressBar() {
        findViewById<ContentLoadingProgressBar>(R.id.progress_circular).hide()
    }

    override fun fragmentDidDisableButton(disable: Boolean) {

    }
}
