package pl.tallarel.view.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import kotlinx.android.synthetic.main.fragment_terms_of_use.*
import pl.tallarel.R
import pl.tallarel.view.delegate.FragmentHostDelegate

class TermsOfUseFragment : Fragment() {

    private var showBackButton = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_terms_of_use, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        btn_back.visibility = if (showBackButton) View.VISIBLE else View.GONE
        btn_back.setOnClickListener { (activity as FragmentHostDelegate).fragmentDidClickBackButton(this) }
    }

    companion object {
        fun newInstance(showBackButton: Boolean = true) = TermsOfUseFragment().apply { this.showBackButton = showBackButton }
    }
}
