package pl.tallarel.repository.server.response.orlen_pay.register

class NewSessionKey {
    /**
     * nowy klucz sesyjny
     */
    var newesesk: String = ""
}
