/*
 * Shows a single reroute target row by passing the model's id, avatar, title and subtitle to
 * ListCell's bind, with null as the last argument.
 */
package com.fenteno.web.ui.treatmentreroute.cells

import android.annotation.SuppressLint
import android.content.Context
import com.fenteno.web.ui.treatmentreroute.models.TreatmentRerouteTargetModel
import com.fenteno.web.utils.custom.views.cells.ListCell

@SuppressLint("ViewConstructor")
class TreatmentRerouteTargetCell(context: Context) : ListCell(context) {

    fun bind(model: TreatmentRerouteTargetModel) {
        super.bind(model.id, model.avatar, model.title, model.subtitle, null)
    }

}
