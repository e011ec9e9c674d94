/*
 * Shows car wash programs as check boxes labelled with name and price. It keeps the checked
 * positions in a set and reports each user toggle through onCheckChanged. checkItem lets the
 * caller change a box without triggering that callback.
 */
package pl.tallarel.view.adapter

import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import pl.tallarel.repository.server.response.orlen_pay.payment.PaymentTransactionProductDetails
import pl.tallarel.util.extension.formatPriceInPLN

class CarWashProgramListAdapter(private val onCheckChanged: (Int, Boolean) -> Unit) :
    RecyclerView.Adapter<CarWashProgramListAdapter.ViewHolder>() {

    private var items: List<PaymentTransactionProductDetails> = emptyList()
    /**
     * Holds positions rather than items, which is why setItems clears it.
     */
    private val checked = mutableSetOf<Int>()

    class ViewHolder(val checkBox: CheckBox) : RecyclerView.ViewHolder(checkBox)

    fun setItems(programs: List<PaymentTransactionProductDetails>) {
        items = programs
        checked.clear()
        notifyDataSetChanged()
    }

    fun checkItem(index: Int, check: Boolean) {
        if (check) checked.add(index) else checked.remove(index)
        notifyItemChanged(index)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(CheckBox(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val program = items[position]
        // The listener is cleared before isChecked is set, so restoring the state of a recycled
        // box does not call onCheckChanged.
        holder.checkBox.setOnCheckedChangeListener(null)
        // A null price leaves only the name followed by a trailing space.
        holder.checkBox.text = "${program.productName} ${program.price?.formatPriceInPLN() ?: ""}"
        holder.checkBox.isChecked = position in checked
        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) checked.add(position) else checked.remove(position)
            onCheckChanged(position, isChecked)
        }
    }

    override fun getItemCount() = items.size
}
