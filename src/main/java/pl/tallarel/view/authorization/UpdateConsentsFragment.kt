package pl.tallarel.view.authorization

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import kotlinx.android.synthetic.main.fragment_update_consents.*
import pl.tallarel.R
import pl.tallarel.view.delegate.AccountDataFragmentDelegate

class UpdateConsentsFragment : Fragment() {

    private val delegate get() = activity as AccountDataFragmentDelegate

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_update_consents, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        btn_back.setOnClickListener { delegate.fragmentDidClickBackButton(this) }
        btn_save.setOnClickListener { }
    }

    companion object {
        fun newInstance() = UpdateConsentsFragment()
    }
}
