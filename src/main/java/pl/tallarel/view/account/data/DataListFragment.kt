/*
 * Base for the account list screens. A subclass passes a title and an optional add-button label,
 * implements load() to fetch through the shared presenter, and hands display strings to showItems.
 * It may also override onAddClicked or onItemClicked. Loading happens in onResume, once for each
 * created view, and again whenever the host's shouldRefreshData flag is set; the flag is cleared
 * as the load starts.
 */
package pl.tallarel.view.account.data

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import kotlinx.android.synthetic.main.fragment_cards_list.*

import javax.inject.Inject

import pl.tallarel.R
import pl.tallarel.di.component.DaggerActivityComponent
import pl.tallarel.di.module.ActivityModule
import pl.tallarel.model.account.data.CardsAndVehiclesView
import pl.tallarel.presenter.account.data.CardsAndVehiclesPresenter
import pl.tallarel.view.delegate.DashboardFragmentHostDelegate
import pl.tallarel.view.delegate.FragmentHostDelegate

/**
 * Shared screen of the account lists (cards, vehicles, coupons): title, back, list, optional add.
 */
abstract class DataListFragment(
    @StringRes private val title: Int,
    @StringRes private val addLabel: Int? = null
) : Fragment(), CardsAndVehiclesView {

    /**
     * Injected in onViewCreated, so it is not available before the view exists.
     */
    @Inject
    lateinit var presenter: CardsAndVehiclesPresenter

    /**
     * The cast runs on every access, so the hosting activity must implement FragmentHostDelegate
     * or this throws.
     */
    protected val host get() = activity as FragmentHostDelegate
    /**
     * False until the first load of the current view; onViewCreated resets it so a recreated view
     * loads again.
     */
    private var loaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_cards_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DaggerActivityComponent.builder().activityModule(ActivityModule(requireActivity())).build().inject(this)
        presenter.attachViewToPresenter(this)
        lbl_header.setText(title)
        btn_header_back.setOnClickListener { host.fragmentDidClickBackButton(this) }
        // The add button is only labelled, shown and wired when a label was given;
        // VehiclesDataFragment passes none.
        addLabel?.let {
            btn_add.setText(it)
            btn_add.visibility = View.VISIBLE
            btn_add.setOnClickListener { onAddClicked() }
        }
        // The position is the adapter index, so subclasses must keep their data in the same order
        // they passed to showItems.
        lst_items.setOnItemClickListener { _, _, position, _ -> onItemClicked(position) }
        loaded = false
    }

    override fun onResume() {
        super.onResume()
        (host as? DashboardFragmentHostDelegate)?.fragmentDidAppear(this)
        // Example: after a save in VehicleFragment, loaded is already true but shouldRefreshData
        // is true, so the list reloads and the flag is cleared before load() runs.
        if (!loaded || host.shouldRefreshData) {
            loaded = true
            host.shouldRefreshData = false
            load()
        }
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun showLoading(show: Boolean) {
        if (show) host.fragmentWantToShowProgressBar() else host.fragmentWantToHideProgressBar()
    }

    protected fun showItems(items: List<String>) {
        // The ?. skips the update when the synthetic view lookup yields null, as when a presenter
        // callback lands after onDestroyView; each call replaces the whole adapter.
        lst_items?.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, items)
    }

    abstract fun load()

    open fun onAddClicked() {}

    open fun onItemClicked(position: Int) {}
}
