/*
 * Subclasses ListCell without changes, so it draws and binds exactly as ListCell does.
 */
package com.fenteno.web.ui.details.cells

import android.content.Context

import com.fenteno.web.utils.custom.views.cells.ListCell

class ClientResponsiblePersonCell(context: Context): ListCell(context)
