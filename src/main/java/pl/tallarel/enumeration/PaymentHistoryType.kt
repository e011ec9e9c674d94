/*
 * Enumeration with a single constant, Ticket.
 */
package pl.tallarel.enumeration

enum class PaymentHistoryType {
    Ticket
}
