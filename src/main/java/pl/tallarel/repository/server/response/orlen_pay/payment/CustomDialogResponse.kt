/*
 * Pairs a custom dialog's form with its id, both nullable with private setters.
 */
package pl.tallarel.repository.server.response.orlen_pay.payment

class CustomDialogResponse {

    var form: CustomFormDialog? = null
        private set

    var id: String? = null
        private set

}
