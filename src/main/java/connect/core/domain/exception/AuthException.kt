/*
 * Authentication failure tagged with a Type; the type's name becomes the exception message, and
 * the type defaults to ANOTHER.
 */
package connect.core.domain.exception

class AuthException(val type: Type = Type.ANOTHER) : RuntimeException(type.name) {
    enum class Type {
        NO_ROUTE,
        SAVING_USER,
        EMPTY_LOGIN,
        EMPTY_PASSWORD,
        CURRENT_USER_DELETED,
        USER_IS_NOT_LOGGED_IN,
        ANOTHER
    }
}
