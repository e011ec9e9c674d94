package pl.tallarel.view.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import kotlinx.android.synthetic.main.fragment_credit_card.*
import pl.tallarel.R
import pl.tallarel.view.delegate.FragmentHostDelegate

class CreditCardFragment : Fragment() {

    private var standalone = false
    private val delegate get() = activity as FragmentHostDelegate

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_credit_card, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        btn_back.setOnClickListener { delegate.fragmentDidClickBackButton(this) }
        vw_web.settings.javaScriptEnabled = true
    }

    companion object {
        fun newInstance(standalone: Boolean) = CreditCardFragment().apply { this.standalone = standalone }
    }
}
