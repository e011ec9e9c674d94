/*
 * Contact screen. Shows the email and phone number held in string resources and passes back
 * presses to the host activity, which must implement FragmentHostDelegate.
 */
package pl.tallarel.view.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import kotlinx.android.synthetic.main.fragment_contact_information.*
import pl.tallarel.R
import pl.tallarel.data_model.ContactData
import pl.tallarel.view.delegate.FragmentHostDelegate

class ContactInformationFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_contact_information, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        btn_back.setOnClickListener { (activity as FragmentHostDelegate).fragmentDidClickBackButton(this) }
        // The values come only from resources, so they follow the app's resource configuration and
        // need no network call.
        val contact = ContactData(getString(R.string.contact_email), getString(R.string.contact_phone))
        lbl_email.text = contact.email
        lbl_phone.text = contact.phoneNumber
    }
}
