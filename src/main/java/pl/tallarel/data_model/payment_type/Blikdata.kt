/*
 * Immutable holder of a single code string.
 */
package pl.tallarel.data_model.payment_type

class Blikdata(val code: String)
