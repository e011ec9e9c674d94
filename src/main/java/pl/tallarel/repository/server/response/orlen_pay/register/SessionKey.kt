package pl.tallarel.repository.server.response.orlen_pay.register

import java.io.Serializable

/**
 * Same String errcode shape as ProcessId; both fields default empty.
 */
class SessionKey: Serializable {
    /**
     * Error code
     */
    var errcode: String = ""

    /**
     * Symmetrical Session Encryption Key
     */
    var esesk: String = ""
}
