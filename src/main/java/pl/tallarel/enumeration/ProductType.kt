/*
 * Four product kinds: Fuel, CarWash, Product and Ticket.
 */
package pl.tallarel.enumeration

enum class ProductType {
    Fuel,
    CarWash,
    Product,
    Ticket
}
