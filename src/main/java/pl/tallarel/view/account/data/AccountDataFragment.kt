package pl.tallarel.view.account.data

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import kotlinx.android.synthetic.main.fragment_account_data.*
import pl.tallarel.R
import pl.tallarel.data_model.NewAccount
import pl.tallarel.view.delegate.AccountDataFragmentDelegate

class AccountDataFragment : Fragment() {

    private var standalone = false
    private var registration = NewAccount()
    private val delegate get() = activity as AccountDataFragmentDelegate

    fun setData(registration: NewAccount) {
        this.registration = registration
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_account_data, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        vw_header.visibility = if (standalone) View.VISIBLE else View.GONE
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
        registration.licensePlate = txt_license_plate.text.toString().trim().uppercase()
        if (registration.firstName.isEmpty() || registration.lastName.isEmpty()) {
            Toast.makeText(requireContext(), R.string.account_fill_fields, Toast.LENGTH_SHORT).show()
            return
        }
        delegate.fragmentWantToNavigateForward(this, registration)
    }

    companion object {
        fun newInstance(standalone: Boolean) = AccountDataFragment().apply { this.standalone = standalone }
    }
}
