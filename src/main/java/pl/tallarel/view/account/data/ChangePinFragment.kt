package pl.tallarel.view.account.data

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import java.io.Serializable
import kotlinx.android.synthetic.main.fragment_change_pin.*
import pl.tallarel.R
import pl.tallarel.data_model.NewPin
import pl.tallarel.view.delegate.AccountDataFragmentDelegate

class ChangePinFragment : Fragment() {

    private var newPin = NewPin()
    private val delegate get() = activity as AccountDataFragmentDelegate

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_change_pin, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        btn_back.setOnClickListener { delegate.fragmentDidClickBackButton(this) }
        btn_save.setOnClickListener { changePin() }
        btn_forgot_pin.setOnClickListener { }
    }

    override fun onResume() {
        super.onResume()
        delegate.fragmentDidAppear(this)
    }

    private fun changePin() {
        val pin = txt_pin.text.toString()
        if (!pin.matches(Regex("\\d{4}")) || pin != txt_pin_repeat.text.toString()) {
            Toast.makeText(requireContext(), R.string.account_pin_error, Toast.LENGTH_SHORT).show()
            return
        }
        newPin.currentPin = txt_current_pin.text.toString()
        newPin.newPin = pin
    }

    companion object {
        fun newInstance(data: Serializable) = ChangePinFragment().apply { if (data is NewPin) newPin = data }
    }
}
