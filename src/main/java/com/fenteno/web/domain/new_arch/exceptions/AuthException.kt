/*
 * Carries an authentication failure category, and the exception message is that category's name,
 * ANOTHER by default.
 */
package com.fenteno.web.domain.new_arch.exceptions

class AuthException(val type: Type = Type.ANOTHER): Exception(type.toString()) {
    enum class Type{
        NO_ROUTE,
        SAVING_USER,
        EMPTY_LOGIN,
        EMPTY_PASSWORD,
        CURRENT_USER_DELETED,
        USER_IS_NOT_LOGGED_IN,
        ANOTHER
    }

}
