/*
 * Login screen. When login is pressed, the injected presenter receives e-mail, phone and PIN; on
 * success the activity opens the verification code screen with the resulting NewSession. Other
 * buttons close the screen or open account creation and the PIN reminder, and a boolean intent
 * extra can reveal a notice that login is needed. The class is open, so TallaRelLoginActivity
 * reuses it unchanged.
 */
package pl.tallarel.view.authorization

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_login.*
import pl.tallarel.R
import pl.tallarel.data_model.NewSession
import pl.tallarel.di.component.DaggerActivityComponent
import pl.tallarel.di.module.ActivityModule
import pl.tallarel.model.authorization.LoginView
import pl.tallarel.presenter.authorization.LoginPresenter
import pl.tallarel.view.account.CreateAccountActivity
import pl.tallarel.view.account.VerificationCodeActivity

open class LoginActivity : AppCompatActivity(), LoginView {

    @Inject lateinit var presenter: LoginPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // The content view is set first so the synthetic views exist when setupView runs, and
        // injection has to come before the presenter is attached.
        DaggerActivityComponent.builder()
            .activityModule(ActivityModule(this))
            .build()
            .inject(this)
        presenter.attachViewToPresenter(this)
        setupView()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    private fun setupView() {
        if (intent.getBooleanExtra("show_login_needed_message", false)) {
            lbl_login_needed.visibility = View.VISIBLE
        }
        btn_back.setOnClickListener { finish() }
        btn_login.setOnClickListener {
            if (canClickButton()) {
                // The fields are passed as typed, without trimming.
                presenter.login(txt_email.text.toString(), txt_phone.text.toString(), txt_pin.text.toString())
            }
        }
        btn_create_account.setOnClickListener { startActivity(Intent(this, CreateAccountActivity::class.java)) }
        btn_remind_pin.setOnClickListener { startActivity(Intent(this, RemindPinActivity::class.java)) }
    }

    override fun showProgressBar(show: Boolean) {
        vw_progress_bar.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun navigateToVerificationCode(newSession: NewSession) {
        startActivity(
            Intent(this, VerificationCodeActivity::class.java)
                .putExtra(VerificationCodeActivity.SESSION_DATA, newSession)
        )
    }
}
