/*
 * Builds the row in code: a square point view and a text label. Their colour, point drawable and
 * boldness follow the selected state and whether the row is a highway end.
 */
package pl.tallarel.view.ticket.route

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import pl.tallarel.R

/** One waypoint row of the route list: a point and the waypoint's name. */
class WaypointCellView(context: Context) : LinearLayout(context) {

    private val point = View(context)
    private val label = TextView(context)
    private var end = false

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // 16 dp in pixels; at density 2.0 this gives 32 px for the point's side, the horizontal
        // padding and the gap, with 16 px vertical padding.
        val size = (16 * resources.displayMetrics.density).toInt()
        setPadding(size, size / 2, size, size / 2)
        addView(point, LayoutParams(size, size).apply { marginEnd = size })
        addView(label)
        select(false)
    }

    fun setLabel(text: String) {
        label.text = text
    }

    fun setAsFirsCell() = setAsEnd()

    fun setAsLastCell() = setAsEnd()

    fun select(selected: Boolean) {
        isSelected = selected
        point.setBackgroundResource(if (selected) R.drawable.ic_point_selected else R.drawable.ic_point)
        label.setTextColor(context.getColor(if (selected) R.color.ticket_route_selected else R.color.ticket_text))
        // Boldness is reset from the end flag, so a bold selection mark from markAsFirstSelection
        // is lost on the next select call.
        label.setTypeface(null, if (end) Typeface.BOLD else Typeface.NORMAL)
    }

    fun markAsFirstSelection(only: Boolean) {
        select(true)
        // Forces bold even on a middle waypoint, after select set the typeface from the end flag.
        label.setTypeface(null, Typeface.BOLD)
    }

    fun markAsLastSelection() = markAsFirstSelection(false)

    // The highway's first and last waypoints keep a bold name.
    private fun setAsEnd() {
        end = true
        label.setTypeface(null, Typeface.BOLD)
    }
}
