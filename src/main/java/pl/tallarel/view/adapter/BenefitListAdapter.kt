/*
 * Shows plain strings as single-line list rows.
 */
package pl.tallarel.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class BenefitListAdapter : RecyclerView.Adapter<BenefitListAdapter.ViewHolder>() {

    /**
     * Changing this list does not notify the RecyclerView, so callers must call a notify method
     * afterwards.
     */
    val items = mutableListOf<String>()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))

    /**
     * The root of simple_list_item_1 is a TextView, which is what lets the cast in this method
     * hold.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        (holder.itemView as TextView).text = items[position]
    }

    override fun getItemCount() = items.size
}
