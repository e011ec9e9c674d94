/*
 * Screen identifiers declared in alphabetical order; ordinals follow declaration order, so
 * inserting a constant shifts the ordinal of every constant after it.
 */
package pl.tallarel.enumeration

enum class Screen {
    Account, BigFamilyCard, BiznesTankCard, CarWash, CarWashCouponDetails, ChangePin, Consents, ContactInformation,
    Coupons, Login, LoginData, LoginOrCreateAccount, OrlensCards, PaymentCard, PaymentDetails, PaymentDetailsPager,
    PaymentHistory, Payments, PersonalData, Route, Settings, StartFragment, TermsOfUse, TicketBuyAgain,
    TicketPaymentDetails, TicketPurchase, TicketPurchaseHistory, Vehicle, VehiclesData, VerificationCode, VitayCard
}
