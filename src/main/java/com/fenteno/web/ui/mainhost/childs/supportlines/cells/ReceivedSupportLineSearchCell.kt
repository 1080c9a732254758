/*
 * A search-result row that also acts as a `GroupHeaderDecoration.HeaderItem`, exposing the header
 * text of its bound model.
 */
package com.fenteno.web.ui.mainhost.childs.supportlines.cells

import android.content.Context

import com.fenteno.web.ui.mainhost.childs.supportlines.models.search.SupportLineSearchModel
import com.fenteno.web.utils.custom.views.cells.ListCell
import com.fenteno.web.utils.dividers.GroupHeaderDecoration

class ReceivedSupportLineSearchCell(context: Context) : ListCell(context), GroupHeaderDecoration.HeaderItem {
    /**
     * This is overwritten on every `bind`, so a recycled cell never keeps the previous result's
     * header.
     */
    override var headerText: String = ""

    fun bind(model: SupportLineSearchModel) {
        super.bind(model.id, model.avatar, model.title, model.subtitle, null)
        this.headerText = model.headerText
    }
}
