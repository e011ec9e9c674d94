package pl.tallarel.view.payment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import kotlinx.android.synthetic.main.activity_payment_methods.*
import pl.tallarel.R
import pl.tallarel.view.account.CreateAccountSummaryActivity
import pl.tallarel.view.card.CreditCardFragment
import pl.tallarel.view.delegate.FragmentHostDelegate

class PaymentMethodsActivity : AppCompatActivity(), FragmentHostDelegate {

    override var shouldRefreshData = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_methods)
        btn_back.setOnClickListener { finish() }
        btn_add_card.setOnClickListener {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.vw_fragment_container, CreditCardFragment.newInstance(false))
                .addToBackStack(null)
                .commit()
        }
        btn_next.setOnClickListener { startActivity(Intent(this, CreateAccountSummaryActivity::class.java)) }
    }

    override fun fragmentDidClickBackButton(fragment: Fragment) {
        supportFragmentManager.popBackStack()
    }

    override fun fragmentWantToShowProgressBar() {
        vw_progress_bar.visibility = View.VISIBLE
    }

    override fun fragmentWantToHideProgressBar() {
        vw_progress_bar.visibility = View.GONE
    }
}
