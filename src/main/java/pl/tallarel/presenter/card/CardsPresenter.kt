/*
 * Collects up to three optional non-bank cards and saves the set ones one request at a time, then
 * moves on.
 */
package pl.tallarel.presenter.card

import javax.inject.Inject

import pl.tallarel.TallaRelLibrary
import pl.tallarel.model.BaseView
import pl.tallarel.model.card.CardsView
import pl.tallarel.repository.server.enqueue
import pl.tallarel.repository.server.response.orlen_pay.NonBankCardDetails

class CardsPresenter @Inject constructor() {

    private var view: CardsView? = null

    private var vitayCard: NonBankCardDetails? = null
    private var biznesTankCard: NonBankCardDetails? = null
    private var bigFamilyCard: NonBankCardDetails? = null

    fun attachViewToPresenter(view: BaseView) {
        this.view = view as CardsView
    }

    fun detachView() {
        view = null
    }

    fun setVitayCard(card: NonBankCardDetails?) {
        vitayCard = card
    }

    fun setBiznesTankCard(card: NonBankCardDetails?) {
        biznesTankCard = card
    }

    fun setBigFamilyCard(card: NonBankCardDetails?) {
        bigFamilyCard = card
    }

    fun saveData() {
        // The order is vitayCard, biznesTankCard, then bigFamilyCard. Null slots are skipped, so
        // with none set the screen moves on at once.
        save(listOfNotNull(vitayCard, biznesTankCard, bigFamilyCard))
    }

    private fun save(cards: List<NonBankCardDetails>) {
        if (cards.isEmpty()) {
            view?.navigateForward()
            return
        }
        // Recursion continues from the success lambda, so navigateForward follows the last
        // successful save.
        TallaRelLibrary.orlenPayApi.addNonBankCard(cards.first()).enqueue { save(cards.drop(1)) }
    }
}
