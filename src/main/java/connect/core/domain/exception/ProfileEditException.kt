/*
 * Unchecked exception flagging profile validation results, with one Boolean for each check.
 */
package connect.core.domain.exception

class ProfileEditException(
    val isSurnameEmpty: Boolean,
    val isNameEmpty: Boolean,
    val isEmailEmpty: Boolean,
    val isEmailInvalid: Boolean
) : RuntimeException()
