/*
 * Adds to ContactSearchModel a query test that each subclass implements against its own stored
 * fields; constructor arguments pass through unchanged.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.models.search

abstract class LocalSearchModel(
    id: String,
    title: String,
    subtitle: String?,
    avatarOriginal: String,
    avatarSmall: String,
    type: Type
) : ContactSearchModel(
    id,
    title,
    subtitle,
    avatarOriginal,
    avatarSmall,
    type
) {

    abstract fun searchQueryPredicate(query: String): Boolean

}
