/*
 * Declares Status, an interface with no members, usable as a shared marker type.
 */
package pl.tallarel.repository.server.response

interface Status
