/*
 * Kinds of payment a screen passes forward with the order, such as to 3DS or the next screen.
 */
package pl.tallarel.presenter.payment

enum class PaymentMethod {
    PAYMENT_CARD,
    BLIK,
    BLIK_ONE_CLICK,
    GOOGLE_PAY
}
