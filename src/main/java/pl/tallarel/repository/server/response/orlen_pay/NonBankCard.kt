/*
 * Entry of the nbcards list: optional nested details plus two card identifiers.
 */
package pl.tallarel.repository.server.response.orlen_pay

class NonBankCard {
    var nbcard: NonBankCardDetails? = null
        private set

    val ecardid: String = ""

    /**
     * Not annotated, so Gson maps it to the JSON key cardId as written.
     */
    var cardId: String = ""
}
