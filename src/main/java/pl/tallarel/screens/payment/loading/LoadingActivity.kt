/*
 * Startup screen that builds its presenter through Dagger, hands itself to the presenter as the
 * view and asks whether the user is logged in. Both navigation overrides open DashboardActivity;
 * only the scanner path sets an extra and a flag.
 */
package pl.tallarel.screens.payment.loading

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import javax.inject.Inject
import pl.tallarel.di.component.DaggerActivityComponent
import pl.tallarel.di.module.ActivityModule
import pl.tallarel.view.dashboard.DashboardActivity

class LoadingActivity : AppCompatActivity(), LoadingView {

    @Inject
    lateinit var presenter: LoadingPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DaggerActivityComponent.builder()
            .activityModule(ActivityModule(this))
            .build()
            .inject(this)

        // Injection must come first because presenter is lateinit, and reading it earlier throws.
        presenter.attachViewToPresenter(this)
        presenter.isUserLoggedIn()
    }

    override fun navigateToScanner() {
        val intent = Intent(this, DashboardActivity::class.java)
        // Asks DashboardActivity to show its pay screen; CLEAR_TOP closes any activities stacked
        // above an existing DashboardActivity in the task.
        intent.putExtra(DashboardActivity.ExtraScreenBottomBar, DashboardActivity.PayScreenBottomBar)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    override fun navigateToDashboard() {
        startActivity(Intent(this, DashboardActivity::class.java))
    }

}
