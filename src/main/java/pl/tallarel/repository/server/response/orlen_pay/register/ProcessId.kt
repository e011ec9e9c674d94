package pl.tallarel.repository.server.response.orlen_pay.register

import java.io.Serializable

/**
 * errcode is a String here, unlike the Int code in ClientIdCode.
 */
class ProcessId: Serializable {
    /**
     * Error code
     */
    var errcode: String = ""

    /**
     * Unique Operation ID or PK
     */
    var uoid: String = ""
}
