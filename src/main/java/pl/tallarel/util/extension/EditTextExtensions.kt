/*
 * Wraps TextWatcher so callers handle only the finished text of an EditText.
 */
package pl.tallarel.util.extension

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/** Calls action with the whole current text after every edit. */
fun EditText.afterTextChanged(action: (String) -> Unit) {
    // The watcher isn't returned, so it can't be removed, and each call adds another.
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) = action(s?.toString() ?: "")
    })
}
