/*
 * Hosts the payment history flow in one fragment container, starting with the ticket history list,
 * and acts as the FragmentHostDelegate for the fragments it shows. Fragments report clicks through
 * fragmentDidClickShowScreenButton, which maps each Screen value either to a fragment pushed onto
 * the back stack or to a separate activity. There are two push styles. Replace destroys the view
 * of the fragment below, so it is rebuilt when popped. Add leaves that view in place underneath.
 * Progress requests toggle one shared overlay view.
 */
package pl.tallarel.view.history

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import java.io.Serializable
import pl.tallarel.R
import pl.tallarel.enumeration.PaymentHistoryType
import pl.tallarel.enumeration.Screen
import pl.tallarel.view.delegate.FragmentHostDelegate
import pl.tallarel.view.history.ticket.RoutePreviewFragment
import pl.tallarel.view.history.ticket.TicketPaymentDetailsFragment
import pl.tallarel.view.payment.CarWashCouponFragment
import pl.tallarel.view.payment.PaymentHistoryDetailsFragment
import pl.tallarel.view.payment.PaymentHistoryFragment
import pl.tallarel.view.payment.PaymentHistoryPagerFragment
import pl.tallarel.view.ticket.details.TicketBuyAgainActivity

class PaymentHistoryActivity : AppCompatActivity(), FragmentHostDelegate {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_history)

        // Only on the first creation: after recreation the restored fragments and back stack stay.
        if (savedInstanceState == null) {
            val fragment = PaymentHistoryFragment.newInstance(PaymentHistoryType.Ticket)
            showFragment(fragment)
        }
    }

    /**
     * Kept on the host, so the value outlives any single fragment on the back stack. It is a plain
     * field, so it is not saved across activity recreation.
     */
    override var shouldRefreshData = false

    /**
     * No back stack entry is recorded, so the root list cannot be popped and pressing back from it
     * leaves the activity.
     */
    private fun showFragment(fragmentToOpen: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.vw_fragment_container, fragmentToOpen)
            .commit()
    }

    /**
     * Adds on top of the current fragment, which keeps its view underneath. The four animations
     * are enter, exit, pop-enter and pop-exit, so going back slides in the opposite direction.
     */
    private fun addFragmentInTab(fragmentToOpen: Fragment) {
        val className = fragmentToOpen.javaClass.simpleName

        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
            .add(R.id.vw_fragment_container, fragmentToOpen)
            .addToBackStack(className)
            .commit()
    }

    /**
     * Same animations and back stack entry as addFragmentInTab, but replace removes the previous
     * fragment's view until it is popped back.
     */
    private fun showFragmentInTab(fragmentToOpen: Fragment) {
        val className = fragmentToOpen.javaClass.simpleName

        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
            .replace(R.id.vw_fragment_container, fragmentToOpen)
            .addToBackStack(className)
            .commit()
    }

    override fun fragmentDidClickBackButton(fragment: Fragment) {
        onBackPressed()
    }

    override fun fragmentDidClickShowScreenButton(
        fragment: Fragment,
        screen: Screen,
        data: Serializable
    ) {
        // PaymentDetailsPager and CarWash both build PaymentHistoryPagerFragment. The first adds
        // it over the current view, while the second replaces that view. Any Screen not listed
        // falls into else and does nothing.
        when (screen) {
            Screen.PaymentDetails -> {
                showFragmentInTab(PaymentHistoryDetailsFragment.newInstance(data))
            }

            Screen.PaymentDetailsPager -> {
                addFragmentInTab(PaymentHistoryPagerFragment.newInstance(data))
            }

            Screen.CarWash -> {
                showFragmentInTab(PaymentHistoryPagerFragment.newInstance(data))
            }

            Screen.CarWashCouponDetails -> {
                showFragmentInTab(CarWashCouponFragment.newInstance(data))
            }

            Screen.TicketPaymentDetails -> {
                showFragmentInTab(TicketPaymentDetailsFragment.newInstance(data))
            }

            Screen.Route -> {
                addFragmentInTab(RoutePreviewFragment.newInstance(data))
            }

            // Opens a separate activity with the data under TICKET_DETAILS. This activity's back
            // stack is left unchanged.
            Screen.TicketBuyAgain -> {
                startActivity(
                    Intent(this, TicketBuyAgainActivity::class.java)
                        .putExtra(TicketBuyAgainActivity.TICKET_DETAILS, data)
                )
            }

            else -> {}
        }
    }

    /**
     * Looks the overlay up on every call, so both progress methods need the layout to contain a
     * FrameLayout with this id.
     */
    override fun fragmentWantToShowProgressBar() {
        findViewById<FrameLayout>(R.id.vw_progress_bar).visibility = View.VISIBLE
    }

    override fun fragmentWantToHideProgressBar() {
        findViewById<FrameLayout>(R.id.vw_progress_bar).visibility = View.GONE
    }
}
