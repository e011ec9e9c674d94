package pl.tallarel.repository.server.response.orlen_pay.register

/**
 * ecuid keeps its empty default unless the response sets it.
 */
class ClientId {
    /**
     * ECUID - registered client - pk
     */
    var ecuid: String = ""
}
