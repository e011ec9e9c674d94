/*
 * Coupon list: coupons are loaded through the inherited presenter, and each is shown as four
 * lines: name, description, code and date text.
 */
package pl.tallarel.view.dashboard

import pl.tallarel.R
import pl.tallarel.view.account.data.DataListFragment

class CuponsFragment : DataListFragment(R.string.cards_coupons) {

    override fun load() = presenter.loadCoupons { coupons ->
        showItems(coupons.map { "${it.getName()}\n${it.getDescription()}\n${it.getCoupon()}\n${it.getDateDescription()}" })
    }
}
