/*
 * Theme options a user can choose: AUTO, LIGHT or DARK.
 */
package com.fenteno.web.data.enums

enum class UserAppTheme{
    AUTO, LIGHT, DARK
}
