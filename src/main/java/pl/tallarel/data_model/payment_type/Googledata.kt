/*
 * Immutable holder of one methodrefid string, optional when constructing.
 */
package pl.tallarel.data_model.payment_type

class Googledata(val methodrefid: String = "")
