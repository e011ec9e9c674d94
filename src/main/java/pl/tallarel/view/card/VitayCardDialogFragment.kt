package pl.tallarel.view.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import kotlinx.android.synthetic.main.dialog_vitay_card.*
import pl.tallarel.R
import pl.tallarel.view.delegate.VitayCardDialogFragmentDelegate

class VitayCardDialogFragment(private val delegate: VitayCardDialogFragmentDelegate) : DialogFragment() {

    fun showDialogIfNecessary(manager: FragmentManager, tag: String?) {
        show(manager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_vitay_card, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        btn_add.setOnClickListener { }
        btn_skip.setOnClickListener {
            dismiss()
            delegate.vitayCardDialogFragmentFinishedNegatively()
        }
    }
}
