/*
 * The kinds of rows in the conference details list: the info row and the member rows.
 */
package com.fenteno.web.ui.details.models

enum class ConferenceDetailsListType {
    INFO,
    MEMBER
}
