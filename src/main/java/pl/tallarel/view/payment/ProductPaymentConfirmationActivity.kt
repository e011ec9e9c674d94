/*
 * Confirms a completed product payment without a presenter or intent data. Both the button and the
 * back key call backToDashboard, so this screen has no other exit.
 */
package pl.tallarel.view.payment

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import kotlinx.android.synthetic.main.activity_product_payment_confirmation.*

import pl.tallarel.R
import pl.tallarel.model.payment.ProductPaymentConfirmationView

class ProductPaymentConfirmationActivity : AppCompatActivity(), ProductPaymentConfirmationView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_payment_confirmation)

        btn_understand.setOnClickListener {
            backToDashboard()
        }
    }

    override fun onBackPressed() {
        backToDashboard()
    }
}
