/*
 * A two-step picker: a date dialog preset to now, whose selection opens a 24-hour time dialog. The
 * chosen date and time, with seconds set to zero, go to the delegate.
 */
package pl.tallarel.view.dialog

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import java.util.Calendar
import java.util.Date

class DateTimePickerFragmentDialog : DialogFragment() {

    interface Delegate {
        fun onDateTimeSelect(date: Date)
    }

    var delegate: Delegate? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val calendar = Calendar.getInstance()
        return DatePickerDialog(context, { _, year, month, day ->
            TimePickerDialog(context, { _, hour, minute ->
                calendar.set(year, month, day, hour, minute, 0)
                delegate?.onDateTimeSelect(calendar.time)
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show()
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
    }

    companion object {
        fun newInstance() = DateTimePickerFragmentDialog()
    }
}
