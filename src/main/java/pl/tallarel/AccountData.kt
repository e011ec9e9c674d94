/*
 * Holds nullable email, name and address fields, each read-only once constructed.
 */
package pl.tallarel

class AccountData(
    val email: String?,
    val firstName: String?,
    val lastName: String?,
    val street: String?,
    val postcode: String?,
    val city: String?
)
