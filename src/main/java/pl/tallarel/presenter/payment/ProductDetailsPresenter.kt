/*
 * Prepares a station purchase before payment. setData opens a transaction unless the order already
 * has one, then loads either the car-wash program list or a single product by its code, and stores
 * the results on the shared OrderData. For car washes it keeps at most one program checked,
 * unchecking the previous one in the view, and shows its cost. onPayClicked hands the order on
 * only once a program or product is present, while onCancelClicked rolls back an opened
 * transaction before closing.
 */
package pl.tallarel.presenter.payment

import javax.inject.Inject
import pl.tallarel.R
import pl.tallarel.TallaRelLibrary
import pl.tallarel.data_model.CarWashOrderData
import pl.tallarel.data_model.OrderData
import pl.tallarel.data_model.ProductOrderData
import pl.tallarel.model.BaseView
import pl.tallarel.model.payment.ProductDetailsView
import pl.tallarel.repository.server.ServerRequests
import pl.tallarel.repository.server.enqueue

class ProductDetailsPresenter @Inject constructor() {

    private var view: ProductDetailsView? = null
    private var orderData: OrderData? = null
    /**
     * The position of the checked car-wash program, or -1 when none is checked.
     */
    private var checkedIndex = -1

    /**
     * The getter is evaluated on each use, so it always returns the library's current API
     * instance.
     */
    private val api get() = TallaRelLibrary.orlenPayApi
    /**
     * Empty until transaction/open succeeds; onCancelClicked uses the empty value to skip the
     * rollback.
     */
    private val transid get() = orderData?.orderBaseData?.transactionId ?: ""

    fun attachViewToPresenter(view: BaseView) {
        this.view = view as ProductDetailsView
    }

    fun detachView() {
        view = null
    }

    /** transaction/open, then the car-wash programs (transaction/products) or the product by its code (transaction/product). */
    fun setData(data: OrderData) {
        orderData = data
        // An order that already carries orderBaseData reuses that transaction instead of opening a
        // new one.
        if (data.orderBaseData != null) return loadProducts()
        view?.showLoadingView(true)
        // Car-wash orders open with prodtype CW, and every other order opens with NF.
        val prodtype = if (data is CarWashOrderData) "CW" else "NF"
        api.openTransaction(
            ServerRequests.of("siteno" to data.gasStationNumber, "posno" to data.distributorOrCashNumber, "prodtype" to prodtype)
        )
            .enqueue({ view?.showLoadingView(false) }) {
                // The answer is stored on the order before loadProducts runs, because the transid
                // getter reads it from there.
                data.orderBaseData = it
                loadProducts()
            }
    }

    private fun loadProducts() {
        val data = orderData ?: return
        view?.renderGasStationDetails(data)
        view?.showLoadingView(true)
        // Used both as the failure handler and as the first step of each success handler, so the
        // loading view is hidden either way.
        val hide: (Any?) -> Unit = { view?.showLoadingView(false) }
        if (data is CarWashOrderData) {
            api.products(ServerRequests.of("transid" to transid)).enqueue(hide) {
                hide(it)
                data.productList = it.value
                view?.renderCarWashView(data.productList)
            }
        } else if (data is ProductOrderData) {
            api.product(ServerRequests.of("transid" to transid, "prodid" to data.productCode)).enqueue(hide) {
                hide(it)
                data.product = it
                view?.renderProductView(data)
            }
        }
    }

    fun onProgramCheckChanged(position: Int, isChecked: Boolean) {
        val data = orderData as? CarWashOrderData ?: return
        if (isChecked) {
            // Unchecks the previously checked program in the view so that only one stays checked.
            // Checking the same position again leaves it alone.
            if (checkedIndex != -1 && checkedIndex != position) view?.checkCarWashProgram(checkedIndex, false)
            checkedIndex = position
            // getOrNull clears the selection for an out-of-range position instead of throwing.
            data.selectedProduct = data.productList.getOrNull(position)
        } else if (checkedIndex == position) {
            checkedIndex = -1
            data.selectedProduct = null
        }
        // With no selection, the cost shown is "0".
        view?.updateCarWashProgramCost(data.selectedProduct?.price ?: "0")
    }

    fun onPayClicked() {
        val data = orderData ?: return
        when {
            data is CarWashOrderData && data.selectedProduct == null -> view?.showToast(R.string.payment_select_program)
            data is ProductOrderData && data.product == null -> view?.showToast(R.string.payment_no_product)
            else -> view?.navigateToPaymentDetails(data)
        }
    }

    fun onCancelClicked() {
        // Without a transaction id nothing is open on the server, so the screen just closes.
        if (transid.isEmpty()) {
            view?.closeView()
        } else {
            view?.showLoadingView(true)
            // The screen closes whether the rollback succeeds or fails.
            api.rollback(ServerRequests.of("transid" to transid)).enqueue({ view?.closeView() }) { view?.closeView() }
        }
    }
}
