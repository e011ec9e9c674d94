/*
 * Wraps the nbcards array; an absent key leaves an empty list.
 */
package pl.tallarel.repository.server.response.orlen_pay

class NonBankCardList {
    val nbcards: List<NonBankCard> = emptyList()
}
