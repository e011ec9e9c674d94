/*
 * Email and phone read from keys of the same names.
 */
package pl.tallarel.repository.server.response.orlen_pay.account

class LoginData {
    var email: String = ""
    var phone: String = ""
}
