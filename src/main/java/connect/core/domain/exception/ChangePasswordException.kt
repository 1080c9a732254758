/*
 * Unchecked exception carrying password-change validation failures as a list, so several can be
 * reported together.
 */
package connect.core.domain.exception

class ChangePasswordException(
    val errors: List<Error>
) : RuntimeException() {

    enum class Error {
        OLD_EMPTY,
        NEW_EMPTY,
        NEW_SHORT,
        CONFIRMATION_WRONG,
        NEW_BLANK
    }
}
