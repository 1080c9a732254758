/*
 * Lists the five filters the home screen's list can be narrowed by.
 */
package com.fenteno.web.ui.mainhost.childs.home.enums

enum class HomeFilter {
    ALL,
    MY_TREATMENTS,
    TREATMENTS_IN_PROGRESS,
    MY_TICKETS,
    TICKETS_IN_PROGRESS
}
