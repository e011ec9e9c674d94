/*
 * Shows the closing screen of the card wizard, whose start button leads to a dashboard.
 */
package pl.tallarel.view.card

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import kotlinx.android.synthetic.main.activity_select_cards_end.*

import pl.tallarel.ExternalAppInterfaceProvider
import pl.tallarel.R
import pl.tallarel.view.dashboard.DashboardActivity

class SelectCardsEndActivity : AppCompatActivity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_select_cards_end)

        btn_start.setOnClickListener {
            // When an external app interface is configured, its dashboard intent is used; if
            // provide() returns null, the click does nothing.
            if (ExternalAppInterfaceProvider.configured())
            {
                ExternalAppInterfaceProvider.provide()?.let {
                    startActivity(it.getNavigateToDashboardIntent(this))
                }
            }
            else
            {
                val intent = Intent(this, DashboardActivity::class.java)
                // If a dashboard is already in the task, CLEAR_TOP closes the activities above it,
                // such as this one.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }
        }
    }
}
