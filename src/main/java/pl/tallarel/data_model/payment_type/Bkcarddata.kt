/*
 * Immutable holder of two strings, ecardid and pin.
 */
package pl.tallarel.data_model.payment_type

class Bkcarddata(val ecardid: String, val pin: String)
