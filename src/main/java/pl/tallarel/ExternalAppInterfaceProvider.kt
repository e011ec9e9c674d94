/*
 * Keeps one ExternalAppInterface in a process-wide singleton: configure replaces it, and after
 * configuring with null, configured is false and provide returns null.
 */
package pl.tallarel

object ExternalAppInterfaceProvider {
    private var externalAppInterface: ExternalAppInterface? = null

    fun configure(externalAppInterface: ExternalAppInterface?) {
        this.externalAppInterface = externalAppInterface
    }

    fun configured(): Boolean = externalAppInterface != null

    fun provide(): ExternalAppInterface? = externalAppInterface
}
