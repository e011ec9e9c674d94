/*
 * Derives a sandbox flag that is true for every build flavor except production.
 */
package pl.tallarel

import pl.belsavia.BuildConfig

object Config {
    @JvmField
    val SANDBOX_ENVIRONMENT = BuildConfig.FLAVOR != "production"
}
