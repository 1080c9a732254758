/*
 * Unchecked exception holding an HTTP status code and the raw error body text.
 */
package connect.core.domain.exception

class HttpException(
    val code: Int,
    val errorBody: String,
) : RuntimeException()
