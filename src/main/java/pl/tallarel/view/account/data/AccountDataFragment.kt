/*
 * Personal data form with two modes. Standalone, it shows a header and save button, hides the
 * licence plate, loads the account through AccountPresenter and saves edits as an Account. In the
 * registration flow it fills from the NewAccount given to setData and shows the plate. There
 * onNext, called by the save button or by the host, passes the updated NewAccount forward through
 * AccountDataFragmentDelegate.
 */
package pl.tallarel.view.account.data

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import kotlinx.android.synthetic.main.fragment_account_data.*
import pl.tallarel.R
import javax.inject.Inject
import pl.tallarel.data_model.NewAccount
import pl.tallarel.di.component.DaggerActivityComponent
import pl.tallarel.di.module.ActivityModule
import pl.tallarel.model.account.AccountView
import pl.tallarel.presenter.account.AccountPresenter
import pl.tallarel.repository.server.response.orlen_pay.account.Account
import pl.tallarel.view.delegate.AccountDataFragmentDelegate
import pl.tallarel.util.extension.toast

class AccountDataFragment : Fragment(), AccountView {

    @Inject lateinit var presenter: AccountPresenter

    private var standalone = false
    /**
     * setData stores the caller's object itself, so onNext's edits are visible to whoever passed
     * it in. setData must run before the view is created for the fields to start filled.
     */
    private var registration = NewAccount()
    private val delegate get() = activity as AccountDataFragmentDelegate

    fun setData(registration: NewAccount) {
        this.registration = registration
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_account_data, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        DaggerActivityComponent.builder().activityModule(ActivityModule(requireActivity())).build().inject(this)
        presenter.attachViewToPresenter(this)
        vw_header.visibility = if (standalone) View.VISIBLE else View.GONE
        // Save follows the header. The plate field takes the opposite visibility, since the
        // Account built in onNext has no plate.
        btn_save.visibility = vw_header.visibility
        txt_license_plate.visibility = if (standalone) View.GONE else View.VISIBLE
        btn_back.setOnClickListener { delegate.fragmentDidClickBackButton(this) }
        btn_save.setOnClickListener { onNext() }
        txt_first_name.setText(registration.firstName)
        txt_last_name.setText(registration.lastName)
        txt_address.setText(registration.address)
        txt_postal_code.setText(registration.postalCode)
        txt_city.setText(registration.city)
        txt_license_plate.setText(registration.licensePlate)
        // Loaded data overwrites the prefilled fields when showAccount runs.
        if (standalone) presenter.loadAccount()
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun showProgressBar(show: Boolean) {
        if (show) delegate.fragmentWantToShowProgressBar() else delegate.fragmentWantToHideProgressBar()
    }

    override fun showAccount(account: Account) {
        txt_first_name.setText(account.firstName)
        txt_last_name.setText(account.lastName)
        txt_address.setText(account.street)
        txt_postal_code.setText(account.postcode)
        txt_city.setText(account.city)
    }

    override fun accountSaved() {
        requireContext().toast(R.string.account_saved)
    }

    override fun onResume() {
        super.onResume()
        delegate.fragmentDidAppear(this)
    }

    fun onNext() {
        registration.firstName = txt_first_name.text.toString().trim()
        registration.lastName = txt_last_name.text.toString().trim()
        registration.address = txt_address.text.toString().trim()
        registration.postalCode = txt_postal_code.text.toString().trim()
        registration.city = txt_city.text.toString().trim()
        // Plates are stored trimmed and upper-cased: " ab12 cd " becomes "AB12 CD".
        registration.licensePlate = txt_license_plate.text.toString().trim().uppercase()
        // Only first and last name are required; address, postal code, city and plate may be
        // empty.
        if (registration.firstName.isEmpty() || registration.lastName.isEmpty()) {
            requireContext().toast(R.string.account_fill_fields)
            return
        }
        // Built from registration after the updates above, with address going to street and
        // postalCode to postcode.
        if (standalone) presenter.saveAccount(Account().apply {
            firstName = registration.firstName; lastName = registration.lastName; street = registration.address
            postcode = registration.postalCode; city = registration.city
        }) else delegate.fragmentWantToNavigateForward(this, registration)
    }

    companion object {
        fun newInstance(standalone: Boolean) = AccountDataFragment().apply { this.standalone = standalone }
    }
}
