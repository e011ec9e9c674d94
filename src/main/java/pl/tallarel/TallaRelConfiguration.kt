/*
 * Contract giving the two base URLs that TallaRelLibrary builds its API clients on.
 */
package pl.tallarel

interface TallaRelConfiguration {
    val orlenPayApiBaseUrl: String
    val orlenApiBaseUrl: String
}
