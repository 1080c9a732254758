/*
 * Pairs a list of cloud search rows with the isEnd flag reported with them.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.models.search

data class CloudSearchContactsModel(
    val cloudContactsList: List<ContactSearchModel>,
    val isEnd: Boolean
)
