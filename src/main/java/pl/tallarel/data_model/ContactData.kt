/*
 * Immutable email and phone pair that, as a data class, compares by value.
 */
package pl.tallarel.data_model

import java.io.Serializable

data class ContactData(val email: String, val phoneNumber: String) : Serializable
