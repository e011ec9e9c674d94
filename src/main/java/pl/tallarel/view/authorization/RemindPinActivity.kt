/*
 * Runs the screen for requesting a PIN reset by email and phone. On creation it builds a Dagger
 * component, injects the presenter and attaches itself as the presenter's view, then sends button
 * clicks and text edits to the presenter. The presenter answers through the RemindPinView methods
 * to show or hide field errors, close the screen, or open VerificationCodeActivity with the reset
 * session.
 */
package pl.tallarel.view.authorization

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_remind_pin.*
import pl.tallarel.R
import pl.tallarel.data_model.ResetPin
import pl.tallarel.di.component.DaggerActivityComponent
import pl.tallarel.di.module.ActivityModule
import pl.tallarel.model.authorization.RemindPinView
import pl.tallarel.presenter.authorization.RemindPinPresenter
import pl.tallarel.util.extension.afterTextChanged
import pl.tallarel.view.account.VerificationCodeActivity

class RemindPinActivity : AppCompatActivity(), RemindPinView {

    @Inject lateinit var presenter: RemindPinPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setupView, because the synthetic view references resolve
        // against it.
        setContentView(R.layout.activity_remind_pin)
        injectDependency()
        setupView()
    }

    /**
     * A null id hides the field's error; otherwise the id is read as a string resource and shown.
     */
    override fun showEmailError(error: Int?) {
        if (error != null) {
            vw_email.error = getString(error)
            vw_email.isErrorEnabled = true
        } else {
            vw_email.isErrorEnabled = false
        }
    }

    override fun showPhoneError(error: Int?) {
        if (error != null) {
            vw_phone.error = getString(error)
            vw_phone.isErrorEnabled = true
        } else {
            vw_phone.isErrorEnabled = false
        }
    }

    override fun closeView() {
        finish()
    }

    override fun navigateToVerificationCode(newSession: ResetPin) {
        val intent = Intent(this, VerificationCodeActivity::class.java)
        // putExtra only accepts ResetPin here if it is Parcelable or Serializable.
        intent.putExtra("new_session", newSession)
        startActivity(intent)
    }

    /**
     * Dependency injection that is used to inject presenter to the view.
     */
    private fun injectDependency() {
        val activityComponent = DaggerActivityComponent.builder()
            .activityModule(ActivityModule(this))
            .build()
        activityComponent.inject(this)
        presenter.attachViewToPresenter(this)
    }

    private fun setupView() {
        btn_back.setOnClickListener {
            presenter.onBackButtonClicked()
        }

        btn_send.setOnClickListener {
            if (canClickButton()) {
                presenter.onSendButtonClicked()
            }
        }

        // Each edit pushes the current text, so the presenter holds the latest email and phone
        // when send is pressed.
        txt_email.afterTextChanged {
            presenter.setEmail(it)
        }

        txt_phone.afterTextChanged {
            presenter.setPhone(it)
        }
    }
}
