/*
 * Shows the action menu for one chat message as a bottom dialog and forwards each button press to
 * a listener. onAttach picks that listener, choosing the host activity first and the parent
 * fragment second. onClick then maps the pressed button id to one listener callback and passes the
 * message id held in entityID. The listener interfaces form three tiers. Ticket buttons act only
 * for a SupportLineMenuClickListener, and rerouting acts only for a ClientUserMenuClickListener.
 * If no host implements the base interface, every press is silently ignored.
 */
package com.fenteno.web.ui.chat.fragments

import android.content.Context
import com.fenteno.web.R
import com.fenteno.web.ui.base.fragments.BaseMenuBottomDialogFragment

class ChatMessageMenuFragment : BaseMenuBottomDialogFragment() {

    /**
     * Stays null when neither the context nor the parent fragment implements the interface; every
     * call below uses ?. so null means no action.
     */
    private var listener: BaseMenuClickListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // When both implement the interface, the activity wins because its branch is tested first.
        listener = when {
            context is BaseMenuClickListener -> context
            parentFragment is BaseMenuClickListener -> parentFragment as BaseMenuClickListener
            else -> null
        }
    }

    /**
     * These are the callbacks every host must provide. Each one receives only the message id, so
     * the host has to look up the message itself.
     */
    interface BaseMenuClickListener {
        fun onForwardMessage(messageID: String)
        fun onMessageEditClicked(messageID: String)
        fun onMessageAboutClicked(messageID: String)
        fun onMessageCopyClicked(messageID: String)
        fun onMessageQuoteClicked(messageID: String)
        fun onMessageDeleteClicked(messageID: String)
        fun onHintsForMessageClick(messageID: String)
        fun onFileSaveToExternalStorage(messageID: String)
        fun onCancelUploadFileClicked(messageID: String)
        fun onFileClick(messageID: String)
        fun onFileShare(messageID: String)
        fun onFileDeleteClick(messageID: String)
    }

    /**
     * Extends the base set with ticket actions; a host that implements only the base interface
     * never receives these.
     */
    interface SupportLineMenuClickListener : BaseMenuClickListener {
        fun onOpenTicketClick(messageID: String)
        fun onCreateTicketClick(messageID: String)
    }

    /**
     * This is the widest tier. Implementing it also satisfies the ticket and base checks in
     * onClick.
     */
    interface ClientUserMenuClickListener : SupportLineMenuClickListener {
        fun onReroutingTreatmentClicked(messageID: String)
    }

    /**
     * Any id not listed here falls through the when and does nothing.
     */
    override fun onClick(id: Int) {
        when (id) {
            R.id.btn_chat_message_menu_edit -> {
                listener?.onMessageEditClicked(entityID)
            }
            R.id.btn_chat_message_menu_about -> {
                listener?.onMessageAboutClicked(entityID)
            }
            R.id.btn_chat_message_menu_quote -> {
                listener?.onMessageQuoteClicked(entityID)
            }
            R.id.btn_chat_message_menu_forward -> {
                listener?.onForwardMessage(entityID)
            }
            R.id.btn_chat_message_menu_copy -> {
                listener?.onMessageCopyClicked(entityID)
            }
            R.id.btn_chat_message_menu_delete -> {
                listener?.onMessageDeleteClicked(entityID)
            }
            R.id.btn_chat_message_menu_hints -> {
                listener?.onHintsForMessageClick(entityID)
            }
            R.id.btn_chat_message_menu_file_action -> {
                listener?.onFileClick(entityID)
            }
            R.id.btn_chat_message_menu_file_cancel_upload -> {
                listener?.onCancelUploadFileClicked(entityID)
            }
            R.id.btn_chat_message_menu_file_save_to_external_storage -> {
                listener?.onFileSaveToExternalStorage(entityID)
            }
            R.id.btn_chat_message_menu_file_share -> {
                listener?.onFileShare(entityID)
            }
            R.id.btn_chat_message_menu_file_delete -> {
                listener?.onFileDeleteClick(entityID)
            }

            // A runtime type check replaces a stored field. If the listener lacks this tier, a tap
            // on a ticket button does nothing.
            R.id.btn_chat_message_menu_ticket_create -> {
                if (listener is SupportLineMenuClickListener) {
                    (listener as SupportLineMenuClickListener).onCreateTicketClick(entityID)
                }
            }
            R.id.btn_chat_message_menu_ticket_open -> {
                if (listener is SupportLineMenuClickListener) {
                    (listener as SupportLineMenuClickListener).onOpenTicketClick(entityID)
                }
            }
            // This runs only when the resolved listener implements the most specific interface.
            R.id.btn_chat_message_menu_reroute_treatment -> {
                if (listener is ClientUserMenuClickListener) {
                    (listener as ClientUserMenuClickListener).onReroutingTreatmentClicked(entityID)
                }
            }
        }
    }

    companion object
}
