package pl.tallarel

import pl.belsavia.BuildConfig

/**
 * The system property tallarel.server.url, when set, points both base URLs at that server.
 */
class ProductionTallaRelConfiguration : TallaRelConfiguration {
    private val serverUrl: String? = System.getProperty(SERVER_URL_PROPERTY)

    override val orlenPayApiBaseUrl: String = serverUrl ?: BuildConfig.ORLEN_PAY_API_BASE_URL
    override val orlenApiBaseUrl: String = serverUrl ?: BuildConfig.ORLEN_API_BASE_URL

    companion object {
        const val SERVER_URL_PROPERTY = "tallarel.server.url"
    }
}
