/*
 * Shows one contact search result as a plain list row by passing the model's id, avatar, title,
 * subtitle and title drawable to the inherited bind.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.cells

import android.content.Context
import com.fenteno.web.ui.mainhost.childs.contacts.models.search.ContactSearchModel
import com.fenteno.web.utils.custom.views.cells.ListCell

class ContactSearchResultCell(context: Context): ListCell(context) {

    fun bind(model: ContactSearchModel){
        super.bind(model.id, model.avatarSmall, model.title, model.subtitle, model.getTitleDrawable())
    }
}
