/*
 * Holds the timeout and the two redirect URLs for 3-D Secure authentication.
 */
package pl.tallarel.data_model

import java.io.Serializable

data class Auth3DSParams(
        var timeout: Int,
        var redirectUrl: String,
        var redirectDoneUrl: String): Serializable
