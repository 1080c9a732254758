/*
 * Unchecked exception with a fixed message saying the API client is not initialized.
 */
package connect.core.domain.exception

class ApiClientNotInitializedException : RuntimeException("Api client is not initialized")
