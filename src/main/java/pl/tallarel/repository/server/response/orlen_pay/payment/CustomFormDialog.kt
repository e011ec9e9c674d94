/*
 * A dialog form made of a list of buttons, content text and a version number, all nullable and
 * read-only from outside.
 */
package pl.tallarel.repository.server.response.orlen_pay.payment

import java.util.ArrayList

class CustomFormDialog {
    var buttons: ArrayList<CustomButtons>? = null
        private set

    var content: String? = null
        private set

    var ver: Int? = null
        private set
}
