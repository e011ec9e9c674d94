/*
 * Runs a wizard in which the user ticks card types on a selection screen, then fills in one data
 * screen per ticked card before the data is saved. The back stack depth decides each step. The
 * selection screen sits at depth one, the card screens follow in tick order, and once they run out
 * the presenter saves. Card screens report back through the delegate callbacks, which pass the
 * entered details to the presenter and advance the wizard. A camera permission prompt can pause
 * the first advance until the activity resumes.
 */
package pl.tallarel.view.card

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import java.io.Serializable

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_cards.*

import pl.tallarel.R
import pl.tallarel.di.component.DaggerActivityComponent
import pl.tallarel.di.module.ActivityModule
import pl.tallarel.model.card.CardsView
import pl.tallarel.presenter.card.CardsPresenter
import pl.tallarel.repository.server.response.orlen_pay.NonBankCardDetails
import pl.tallarel.view.delegate.CardDataFragmentDelegate

class CardsActivity : AppCompatActivity(), CardsView, CardDataFragmentDelegate
{
    // Set when the camera permission result arrives, so that onResume takes the step the
    // permission prompt interrupted.
    private var shouldShowFragment = false
    // Keeps the camera check to one pass; once it is true, Next no longer asks for the permission.
    private var permissionChecked  = false

    private val CAMERA_PERMISSION_REQUEST = 1234

    // Card screens built from the ticked boxes, in the order Vitay, Biznes Tank, Big Family; the
    // list is rebuilt each time the wizard leaves the selection screen.
    private val fragments: MutableList<Fragment> = ArrayList()

    private lateinit var selectCardsFragment: SelectCardsFragment

    @Inject
    lateinit var presenter: CardsPresenter

    override var shouldRefreshData: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_cards)
        DaggerActivityComponent.builder()
            .activityModule(ActivityModule(this))
            .build()
            .inject(this)

        presenter.attachViewToPresenter(this)

        btn_back.setOnClickListener { onBackClick() }
        btn_next.setOnClickListener { onNextClick() }

        var hideVitayCardOption = false

        // The option is hidden only when the launching intent sets the flag to true; a missing
        // intent, missing extras or a missing key leaves it shown.
        if (intent != null && intent.extras != null && intent.getBooleanExtra(HIDE_VITAY_CARD_OPTION, false))
            hideVitayCardOption = true

        selectCardsFragment = SelectCardsFragment.newInstance(hideVitayCardOption)

        // The back stack is empty at this point, so this call shows the selection screen.
        showFragment()
    }

    override fun fragmentDidAppear(fragment: Fragment)
    {
        // Any other fragment type gets an empty title.
        lbl_title.text = when
        {
            fragment is SelectCardsFragment    -> getString(R.string.cards_owned_cards)
            fragment is VitayCardFragment      -> getString(R.string.cards_add_vitay)
            fragment is BiznesTankCardFragment -> getString(R.string.cards_add_biznes_tank)
            fragment is BigFamilyCardFragment  -> getString(R.string.cards_add_big_family)
            else                               -> ""
        }
    }

    override fun fragmentDidClickBackButton(fragment: Fragment)
    {
        onBackClick()
    }

    override fun fragmentWantToNavigateForward(fragment: Fragment, data: Serializable)
    {
        if (fragment is VitayCardFragment)
        {
            // The cast expects each card screen to send NonBankCardDetails; any other type would
            // throw ClassCastException.
            presenter.setVitayCard(data as NonBankCardDetails)
        } else if (fragment is BiznesTankCardFragment)
        {
            presenter.setBiznesTankCard(data as NonBankCardDetails)
        } else if (fragment is BigFamilyCardFragment)
        {
            presenter.setBigFamilyCard(data as NonBankCardDetails)
        }

        // The details are stored first and then the wizard moves one step on, which may reach the
        // save step.
        showFragment()
    }

    override fun fragmentWantToShowProgressBar()
    {
        vw_progress_bar.visibility = View.VISIBLE
    }

    override fun fragmentWantToHideProgressBar()
    {
        vw_progress_bar.visibility = View.GONE
    }

    override fun fragmentDidObtainedCardData(fragment: Fragment, vararg data: Pair<String, String?>)
    {

    }

    private fun onBackClick()
    {
        // Depth one means only the selection screen is left, so back closes the activity instead
        // of leaving an empty container.
        if (supportFragmentManager.backStackEntryCount == 1)
        {
            finish()
        }
        else
        {
            supportFragmentManager.popBackStackImmediate()
        }
    }

    private fun onNextClick()
    {
        // With Vitay or Biznes Tank ticked, the first press checks the camera permission; it goes
        // on at once only when the permission is already granted.
        if (!permissionChecked
            && (selectCardsFragment.vitayCheckBox.isChecked || selectCardsFragment.biznesTankCheckBox.isChecked)
        )
        {
            // Check for the camera permission before accessing the camera
            if (ContextCompat.checkSelfPermission(
                    this,
                    android.Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            )
            {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(android.Manifest.permission.CAMERA),
                    CAMERA_PERMISSION_REQUEST
                )

                return
            }
            else
            {
                // Permission has already been granted
                permissionChecked = true
            }
        }

        if (supportFragmentManager.backStackEntryCount > 0)
        {
            // The first fragment the manager holds is taken as the current one. A card screen
            // handles Next itself, while the selection screen advances straight away.
            val fragment = supportFragmentManager.fragments[0]

            if (fragment is VitayCardFragment)
            {
                fragment.onNextClicked()
            }
            else if (fragment is BiznesTankCardFragment)
            {
                fragment.onNextClicked()
            }
            else if (fragment is BigFamilyCardFragment)
            {
                fragment.onNextClicked()
            }
            else
            {
                showFragment()
            }
        }
        else
        {
            showFragment()
        }
    }

    // Advances one step based on depth. At 0 it shows the selection screen. At 1 it clears any
    // earlier card details and builds the card list. At n of 2 or more it shows fragments[n-1]:
    // with two cards ticked, depth 2 opens the second card, and depth 3 (index 2, past the end of
    // the list) saves through the presenter.
    private fun showFragment()
    {
        if (supportFragmentManager.backStackEntryCount == 0)
        {
            showFragment(selectCardsFragment)
        }
        else if (supportFragmentManager.backStackEntryCount == 1)
        {
            fragments.clear()

            presenter.setVitayCard(null)
            presenter.setBiznesTankCard(null)
            presenter.setBigFamilyCard(null)

            if (selectCardsFragment.view!!.findViewById<AppCompatCheckBox>(R.id.ctr_vitay_checkbox).isChecked)
            {
                fragments.add(VitayCardFragment.newInstance())
            }
            if (selectCardsFragment.view!!.findViewById<AppCompatCheckBox>(R.id.ctr_biznes_tank_checkbox).isChecked)
            {
                fragments.add(BiznesTankCardFragment.newInstance())
            }
            if (selectCardsFragment.view!!.findViewById<AppCompatCheckBox>(R.id.ctr_big_family_checkbox).isChecked)
            {
                fragments.add(BigFamilyCardFragment.newInstance())
            }

            // With nothing ticked there is no card to fill in, so the wizard goes straight to the
            // end screen.
            if (fragments.isEmpty())
            {
                startActivity(Intent(this, SelectCardsEndActivity::class.java))
            }
            else
            {
                showFragment(fragments[0])
            }
        }
        else
        {
            val fragmentIndex = supportFragmentManager.backStackEntryCount - 1

            if (fragmentIndex < fragments.size)
            {
                showFragment(fragments[fragmentIndex])
            }
            else
            {
                presenter.saveData()
            }
        }
    }

    private fun showFragment(fragmentToOpen: Fragment)
    {
        // Each screen is added to the back stack, so the stack depth counts the steps shown, and
        // popping returns to the previous step with the reverse slide.
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
            .replace(R.id.vw_fragment_container, fragmentToOpen)
            .addToBackStack(fragmentToOpen.tag)
            .commit()
    }

    override fun onResume()
    {
        super.onResume()

        if (shouldShowFragment)
        {
            shouldShowFragment = false
            showFragment()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
    {
        if (requestCode == CAMERA_PERMISSION_REQUEST)
        {
            permissionChecked = true

            // A denial only shows a toast, and the wizard still moves on; an empty result array
            // shows no toast.
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED)
            {
                showToast(getString(R.string.missing_permission_error_camera))
            }

            // The step is not taken here; the flag defers it to onResume.
            shouldShowFragment = true
        }
    }

    override fun onBackPressed()
    {
        onBackClick()
    }

    // Leads to the same end screen that is used when no card was ticked.
    override fun navigateForward()
    {
        startActivity(Intent(this, SelectCardsEndActivity::class.java))
    }

    companion object
    {
        const val HIDE_VITAY_CARD_OPTION = "HIDE_VITAY_CARD_OPTION"
    }
}
