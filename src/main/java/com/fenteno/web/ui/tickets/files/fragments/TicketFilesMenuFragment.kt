/*
 * Shows a bottom menu for one file and turns taps on its items into ClickListener calls that carry
 * the base dialog's entityID. When the dialog is dismissed, the listener is also told through
 * onMenuDismiss.
 */
package com.fenteno.web.ui.tickets.files.fragments

import android.content.Context
import android.content.DialogInterface
import com.fenteno.web.R
import com.fenteno.web.ui.base.fragments.BaseMenuBottomDialogFragment

class TicketFilesMenuFragment : BaseMenuBottomDialogFragment() {
    private var listener: ClickListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity is tried first, then the parent fragment. With neither, listener stays
        // null and every tap is ignored.
        listener = when {
            context is ClickListener -> context
            parentFragment is ClickListener -> parentFragment as ClickListener
            else -> null
        }
    }

    /**
     * Item IDs not listed here do nothing.
     */
    override fun onClick(itemID: Int) {
        when (itemID) {
            R.id.btn_ticket_files_menu_open -> listener?.onOpen(this.entityID)
            R.id.btn_ticket_files_menu_download -> listener?.onDownload(this.entityID)
            R.id.btn_ticket_files_menu_save_to_external_storage -> listener?.onSaveToExternalStorage(this.entityID)
            R.id.btn_ticket_files_menu_delete -> listener?.onDelete(this.entityID)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The listener hears about the dismissal before the base dismissal handling runs.
        listener?.onMenuDismiss(entityID)
        super.onDismiss(dialog)
    }

    interface ClickListener {
        fun onDelete(fileID: String)
        fun onDownload(fileID: String)
        fun onOpen(fileID: String)
        fun onSaveToExternalStorage(fileID: String)
        fun onMenuDismiss(fileID: String)
    }

    companion object
}
