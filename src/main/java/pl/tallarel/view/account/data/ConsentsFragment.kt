/*
 * Consent list screen, open for subclasses, used standalone or in registration. The presenter
 * supplies consents to showConsents, which builds one checkbox each. updateButton allows saving
 * only while every required consent is checked. onNext either saves all approvals through
 * ConsentsPresenter or, in registration, forwards a NewAccount whose consents map each consent to
 * its checkbox state.
 */
package pl.tallarel.view.account.data

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_consents.*
import pl.tallarel.R
import pl.tallarel.data_model.NewAccount
import pl.tallarel.di.component.DaggerActivityComponent
import pl.tallarel.di.module.ActivityModule
import pl.tallarel.model.account.ConsentsView
import pl.tallarel.presenter.account.ConsentsPresenter
import pl.tallarel.repository.server.response.orlen_pay.Approval
import pl.tallarel.repository.server.response.orlen_pay.Consent
import pl.tallarel.repository.server.response.orlen_pay.UserConsent
import pl.tallarel.view.delegate.AccountDataFragmentDelegate
import pl.tallarel.util.extension.toast

open class ConsentsFragment : Fragment(), ConsentsView {

    @Inject lateinit var presenter: ConsentsPresenter
    protected var standalone = false
    /**
     * The LinkedHashMap keeps the server's order, which both the approvals list and the consents
     * map follow.
     */
    private val boxes = LinkedHashMap<Consent, CheckBox>()
    protected val delegate get() = activity as AccountDataFragmentDelegate

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_consents, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        DaggerActivityComponent.builder().activityModule(ActivityModule(requireActivity())).build().inject(this)
        presenter.attachViewToPresenter(this)
        vw_header.visibility = if (standalone) View.VISIBLE else View.GONE
        btn_save.visibility = vw_header.visibility
        btn_back.setOnClickListener { delegate.fragmentDidClickBackButton(this) }
        btn_save.setOnClickListener { onNext() }
        // Runs before any consents exist, so the button starts disabled until showConsents fills
        // the list.
        updateButton()
        presenter.loadConsents(standalone)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        delegate.fragmentDidAppear(this)
    }

    override fun showProgressBar(show: Boolean) {
        if (show) delegate.fragmentWantToShowProgressBar() else delegate.fragmentWantToHideProgressBar()
    }

    override fun showConsents(consents: List<Consent>) {
        // Clearing both the views and the map lets a repeated load replace the list instead of
        // appending to it.
        ctr_list.removeAllViews()
        boxes.clear()
        consents.forEach { consent ->
            val box = CheckBox(requireContext())
            box.text = consent.text
            // Only a UserConsent carries an accepted state; other consents start unchecked.
            box.isChecked = (consent as? UserConsent)?.consentAccepted ?: false
            box.setOnCheckedChangeListener { _, _ -> updateButton() }
            boxes[consent] = box
            ctr_list.addView(box)
        }
        updateButton()
    }

    override fun consentsSaved() {
        requireContext().toast(R.string.account_saved)
    }

    private fun updateButton() {
        // An empty list counts as incomplete. With required A checked and required B unchecked,
        // the result is also true.
        val incomplete = boxes.isEmpty() || boxes.any { it.key.isRequired && !it.value.isChecked }
        // Standalone toggles its own save button; otherwise the host decides, told whether the
        // step is incomplete.
        if (standalone) btn_save.isEnabled = !incomplete else delegate.fragmentDidDisableButton(incomplete)
    }

    fun onNext() {
        if (standalone) {
            // Every consent is sent as Approval(id, checked), checked or not.
            presenter.saveConsents(boxes.map { Approval(it.key.id, it.value.isChecked) })
            return
        }
        val registration = NewAccount()
        registration.consents = boxes.mapValues { it.value.isChecked }
        delegate.fragmentWantToNavigateForward(this, registration)
    }

    companion object {
        fun newInstance(standalone: Boolean) = ConsentsFragment().apply { this.standalone = standalone }
    }
}
