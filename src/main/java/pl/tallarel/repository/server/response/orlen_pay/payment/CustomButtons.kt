/*
 * One dialog button: its action and label, both nullable, with private setters.
 */
package pl.tallarel.repository.server.response.orlen_pay.payment

class CustomButtons {

    var action: CustomDialogAction? = null
        private set

    var label: String? = null
        private set
}
