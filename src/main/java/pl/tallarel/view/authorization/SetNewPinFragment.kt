package pl.tallarel.view.authorization

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import kotlinx.android.synthetic.main.fragment_set_new_pin.*
import pl.tallarel.R
import pl.tallarel.data_model.ResetPin
import pl.tallarel.enumeration.Screen
import pl.tallarel.view.delegate.AccountDataFragmentDelegate

class SetNewPinFragment : Fragment() {

    private var resetPin: ResetPin? = null
    private val delegate get() = activity as AccountDataFragmentDelegate

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_set_new_pin, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        btn_save.setOnClickListener { save() }
    }

    private fun save() {
        val process = resetPin ?: return
        val pin = txt_pin.text.toString()
        if (!pin.matches(Regex("\\d{4}")) || pin != txt_pin_repeat.text.toString()) {
            Toast.makeText(requireContext(), R.string.account_pin_error, Toast.LENGTH_SHORT).show()
            return
        }
        process.pin = pin
    }

    fun clearSession() {
        resetPin = null
        delegate.fragmentWantToNavigateBack(this, Screen.LoginData)
    }

    companion object {
        fun newInstance(resetPin: ResetPin) = SetNewPinFragment().apply { this.resetPin = resetPin }
    }
}
