/*
 * Pairs each contacts filter with the search area string it carries in searchArea.
 */
package com.fenteno.web.domain.new_arch.enums

enum class ContactsFilter(val searchArea: String) {
    ALL("all"),
    COLLEAGUES("company"),
    BUSINESS_CONTACTS("cloud"),
    CONFERENCES("")
}
