/*
 * Wraps an optional dialog definition taken from key dlgdef.
 */
package pl.tallarel.repository.server.response.orlen_pay.account

import pl.tallarel.repository.server.response.orlen_pay.payment.CustomDialogResponse

class AccountStatus(
    val dlgdef: CustomDialogResponse?
)
