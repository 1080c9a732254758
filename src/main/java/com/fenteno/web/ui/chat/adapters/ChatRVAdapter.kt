/*
 * Binds a list of chat message models to RecyclerView cells, picking one view holder class per
 * message type and forwarding the cells' gestures to a single IChatListener. Lists arrive through
 * submitList, which first moves the last-read marker and records the old last index, then hands
 * off to the diffing base adapter, where Diff turns small changes into Bundle payloads. Neighbour
 * checks compare each item with the ones at position + 1 and position - 1 to decide date
 * separators, the new-messages marker, author names, avatars and bubble tails. While attached, a
 * data observer rebinds edge items after insertions so these neighbour-based decorations are
 * recomputed. Mode flags are read at bind time, so they take effect on the next bind.
 */
package com.fenteno.web.ui.chat.adapters

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenteno.web.data.enums.TreatmentQuality
import com.fenteno.web.ui.base.adapters.DecoratorsRVAdapter
import com.fenteno.web.ui.chat.cells.BaseMessageCell
import com.fenteno.web.ui.chat.cells.CallMessageCell
import com.fenteno.web.ui.chat.cells.FileMessageCell
import com.fenteno.web.ui.chat.cells.NotificationMessageCell
import com.fenteno.web.ui.chat.cells.RaMessageCell
import com.fenteno.web.ui.chat.cells.SystemCommonMessageCell
import com.fenteno.web.ui.chat.cells.SystemQualityMessageCell
import com.fenteno.web.ui.chat.cells.SystemQuoteMessageCell
import com.fenteno.web.ui.chat.cells.SystemReportMessageCell
import com.fenteno.web.ui.chat.cells.TextMessageCell
import com.fenteno.web.ui.chat.cells.TicketMessageCell
import com.fenteno.web.ui.chat.cells.TicketMessageOldCell
import com.fenteno.web.ui.chat.interfaces.IChatFeedAdapter
import com.fenteno.web.ui.chat.interfaces.IChatListener
import com.fenteno.web.ui.chat.interfaces.IHighlightMessage
import com.fenteno.web.ui.chat.interfaces.ISupportLineChatClickListener
import com.fenteno.web.ui.chat.models.ChatItemType
import com.fenteno.web.ui.chat.models.messages.BaseMessageModel
import com.fenteno.web.ui.chat.models.messages.CallMessageModel
import com.fenteno.web.ui.chat.models.messages.FileMessageModel
import com.fenteno.web.ui.chat.models.messages.ITextMessage
import com.fenteno.web.ui.chat.models.messages.PartnerNotificationMessageModel
import com.fenteno.web.ui.chat.models.messages.RaMessageModel
import com.fenteno.web.ui.chat.models.messages.ReportMessageModel
import com.fenteno.web.ui.chat.models.messages.SystemMessageModel
import com.fenteno.web.ui.chat.models.messages.SystemQualityMessageModel
import com.fenteno.web.ui.chat.models.messages.SystemQuoteMessageModel
import com.fenteno.web.ui.chat.models.messages.TextMessageModel
import com.fenteno.web.ui.chat.models.messages.TicketMessageModel
import com.fenteno.web.ui.chat.models.messages.TicketMessageOldModel
import com.fenteno.web.ui.tickets.history.models.TicketHistoryMessageModel
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.DateTimeUtils
import kotlin.math.max
import kotlin.math.min

class ChatRVAdapter(
    private val listener: IChatListener
) : DecoratorsRVAdapter<BaseMessageModel, RecyclerView.ViewHolder>(Diff()), IChatFeedAdapter {

    private val TAG = "Chat:Adapter"

    /**
     * Only one observer is registered at a time: it is replaced in onAttachedToRecyclerView and
     * cleared in onDetachedFromRecyclerView.
     */
    private var chatMessagesObserver: ChatMessagesObserver? = null
    private var isP2PChat: Boolean = false
    /**
     * ID of the message next to which the new-messages marker is drawn; null means the marker sits
     * at the end of the list (see isNewMessagesVisible).
     */
    private var lastReadMessageID: String? = null
    private var isChatOpened: Boolean = false
    /**
     * When false, isNewMessagesVisible returns false everywhere; it is read at bind time, so views
     * already bound keep their marker until rebound.
     */
    private var showNewMessagesView: Boolean = true
    /**
     * Optional callback fired after file, report and text cells bind; at most one listener, and a
     * later call replaces it.
     */
    private var bindListener: OnBindListener? = null
    /**
     * Last index of the list as it was before the most recent submitList, or -1 if that list was
     * empty; ChatMessagesObserver rebinds this index after insertions.
     */
    private var lastMessagePosition: Int = -1

    /**
     * Only onFileMessageBind is abstract, so a lambda implements it; onTextMessageBind defaults to
     * doing nothing.
     */
    fun interface OnBindListener {
        fun onFileMessageBind(messageID: String)

        fun onTextMessageBind(@Suppress("UNUSED_PARAMETER") messageID: String) {}
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is the enum ordinal from getItemViewType, so values()[viewType] recovers the
        // type; the when covers every ChatItemType, and SYSTEM and BUSINESS share one holder.
        return when (ChatItemType.values()[viewType]) {
            ChatItemType.TEXT -> TextMessageViewHolder(TextMessageCell(parent.context))
            ChatItemType.SYSTEM,
            ChatItemType.BUSINESS -> SystemMessageViewHolder(SystemCommonMessageCell(parent.context))
            ChatItemType.RDA -> RaMessageViewHolder(RaMessageCell(parent.context))
            ChatItemType.CALL -> CallMessageViewHolder(CallMessageCell(parent.context))
            ChatItemType.SYSTEM_QUALITY -> QualitySystemMessageViewHolder(SystemQualityMessageCell(parent.context))
            ChatItemType.SYSTEM_QUOTE -> QuoteSystemMessageViewHolder(SystemQuoteMessageCell(parent.context))
            ChatItemType.FILE -> FileMessageViewHolder(FileMessageCell(parent.context))
            ChatItemType.NOTIFICATION -> NotificationViewHolder(NotificationMessageCell(parent.context))
            ChatItemType.REPORT -> ReportViewHolder(SystemReportMessageCell(parent.context))
            ChatItemType.TICKET_OLD -> TicketOldViewHolder(TicketMessageOldCell(parent.context))
            ChatItemType.TICKET -> TicketViewHolder(TicketMessageCell(parent.context))
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Unregistering an existing observer first keeps a second attach from registering a second
        // observer and rebinding items twice per insertion.
        chatMessagesObserver?.let(::unregisterAdapterDataObserver)
        val observer = ChatMessagesObserver()
        registerAdapterDataObserver(observer)
        chatMessagesObserver = observer
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Without this, the observer would keep calling notifyItemChanged for a list no
        // RecyclerView is showing.
        chatMessagesObserver?.let(::unregisterAdapterDataObserver)
        chatMessagesObserver = null
    }

    override fun getItemViewType(position: Int): Int {
        // Pairs with ChatItemType.values()[viewType] in onCreateViewHolder. Each type must map to exactly
        // one holder class, or the casts in onBindViewHolder fail.
        return getItem(position).type.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // RecyclerView passes an empty payload list when getChangePayload returned null or a full
        // rebind was requested.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Only the first payload is read; Diff.getChangePayload builds every payload as a
            // Bundle, so the cast holds for payloads from this adapter.
            val payload = payloads[0] as Bundle
            // File holders are checked before IHighlightHolder because they also implement it but
            // must also handle the load-task key.
            if (holder is FileMessageViewHolder) {
                holder.onPayloadReceived(payload)
            } else if (holder is IHighlightHolder) {
                // A payload carrying neither highlight key does nothing here. If only one key is
                // present, the other is passed as empty: a query-only change clears the entries to
                // an empty set.
                if (payload.containsKey(Diff.KEY_HIGHLIGHT_ENTRIES) || payload.containsKey(
                                Diff.KEY_HIGHLIGHT_QUERY
                        )) {
                    val entries = payload.getStringArray(Diff.KEY_HIGHLIGHT_ENTRIES) ?: arrayOf()
                    val query = payload.getString(Diff.KEY_HIGHLIGHT_QUERY) ?: ""
                    holder.setHighlightTextEntries(entries.toSet(), query)
                }
            } else {
                // Holders without partial-update support fall back to a full bind.
                onBindViewHolder(holder, position)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = getItem(position)
        when {
            // Text holders serve both live text messages and ticket-history messages; only the
            // former show text inside chains (the third bind argument).
            holder is TextMessageViewHolder -> {
                when (model) {
                    is TextMessageModel -> holder.bind(model, position, true)
                    is TicketHistoryMessageModel -> holder.bind(model, position, false)
                    else -> throw IllegalArgumentException("Unknown message model")
                }
            }
            // These casts rely on getItemViewType mapping each model type to the matching holder;
            // a holder type not listed here is left unbound.
            holder is RaMessageViewHolder -> holder.bind(model as RaMessageModel, position)
            holder is CallMessageViewHolder -> holder.bind(model as CallMessageModel, position)
            holder is FileMessageViewHolder -> holder.bind(model as FileMessageModel, position)
            holder is NotificationViewHolder -> holder.bind(model as PartnerNotificationMessageModel, position)
            holder is TicketOldViewHolder -> holder.bind(model as TicketMessageOldModel, position)
            holder is TicketViewHolder -> holder.bind(model as TicketMessageModel, position)
            holder is SystemMessageViewHolder -> holder.bind(model as SystemMessageModel, position)
            holder is QuoteSystemMessageViewHolder -> holder.bind(model as SystemQuoteMessageModel, position)
            holder is QualitySystemMessageViewHolder -> holder.bind(model as SystemQualityMessageModel, position)
            holder is ReportViewHolder -> holder.bind(model as ReportMessageModel, position)
        }
    }

    /**
     * Ordering matters: updateLastReadMessage must read itemCount and getItem(0) from the old
     * list, before super.submitList replaces it.
     */
    override fun submitList(list: List<BaseMessageModel>?, commitCallback: Runnable?) {
        updateLastReadMessage(list)
        super.submitList(list, commitCallback)
    }

    // region ChatFeed

    fun setLastReadMessageID(messageID: String?) {
        // Logged on every change, including the automatic move done in updateLastReadMessage.
        LogUtils.i(TAG, "New lastReadMessageID set: $messageID")
        lastReadMessageID = messageID
    }

    /**
     * Every holder passes isChatOpened to its cell at bind time, so notifyDataSetChanged is the
     * only way visible cells see the change right away.
     */
    fun setChatIsOpened(isOpened: Boolean, needNotify: Boolean) {
        isChatOpened = isOpened
        if (needNotify) {
            notifyDataSetChanged()
        }
    }

    /**
     * Not followed by a notify; cells pick up the new value on their next bind.
     */
    fun setChatIsP2P(isP2P: Boolean) {
        isP2PChat = isP2P
    }

    fun setShowNewMessagesView(isNeedToShow: Boolean) {
        showNewMessagesView = isNeedToShow
    }

    fun setFileBindListener(listener: OnBindListener) {
        this.bindListener = listener
    }

    /**
     * Date separator rule: shown when the item at position + 1 is absent or falls on another day.
     * Example: position 0 on Tuesday and position 1 on Monday gives true for 0. An out-of-range
     * position gives false.
     */
    override fun isDateVisible(position: Int): Boolean {
        val model = try {
            getItem(position)
        } catch (exc: IndexOutOfBoundsException) {
            return false
        }
        val nextModel = try {
            getItem(position + 1)
        } catch (exc: IndexOutOfBoundsException) {
            null
        }
        // A null nextModel means position is the last index, so the date is always shown there.
        return nextModel == null || !DateTimeUtils.isTheSameDay(model.messageTime, nextModel.messageTime)
    }

    override fun isNewMessagesVisible(position: Int): Boolean {
        val model = try {
            getItem(position)
        } catch (exc: IndexOutOfBoundsException) {
            return false
        }

        // Own messages never carry the new-messages marker, even if they sit next to the last-read
        // message.
        if (!showNewMessagesView || model.isOwn) {
            return false
        }

        val nextModel = try {
            getItem(position + 1)
        } catch (exc: IndexOutOfBoundsException) {
            null
        }
        // && binds tighter than ||. True when this is the last item and no last-read ID is set, or
        // when the item at position + 1 is the last-read message. Example: lastReadMessageID =
        // "m5" and getItem(position + 1).messageID == "m5" gives true.
        return nextModel == null && lastReadMessageID == null || nextModel != null && nextModel.messageID == lastReadMessageID
    }

    override fun isNextAuthorTheSame(position: Int): Boolean {
        val model = try {
            getItem(position)
        } catch (exc: IndexOutOfBoundsException) {
            return false
        }
        val nextModel = try {
            getItem(position + 1)
        } catch (exc: IndexOutOfBoundsException) {
            null
        }
        // With no item at position + 1, the ID is compared with null, so the result is false
        // unless the author ID is itself null.
        return model.author.id == nextModel?.author?.id
    }

    /**
     * Same check as isNextAuthorTheSame, but against position - 1. At position 0, getItem(-1)
     * throws IndexOutOfBoundsException, so the result is false.
     */
    fun isPreviousAuthorTheSame(position: Int): Boolean {
        val model = try {
            getItem(position)
        } catch (exc: IndexOutOfBoundsException) {
            return false
        }
        val nextModel = try {
            getItem(position - 1)
        } catch (exc: IndexOutOfBoundsException) {
            null
        }
        return model.author.id == nextModel?.author?.id
    }

    override fun isBackgroundTailVisible(parent: RecyclerView, child: View, position: Int): Boolean {
        return parent.getChildViewHolder(child).let { holder ->
            if (holder !is ChatItemHolder) return@let false
            holder.isBackgroundTailVisible(position)
        }
    }

    /**
     * An item ends its author's chain when the item at position - 1 has another author or carries
     * a new-messages or date separator that visually splits the chain. Position 0 always ends a
     * chain, because it has no item at position - 1.
     */
    private fun isLastMessageByAuthorInChain(position: Int): Boolean {
        val isLastInChain = when {
            !isPreviousAuthorTheSame(position) -> true
            /* is the last message with new message and date views. */
            isNewMessagesVisible(position - 1) || isDateVisible(position - 1) -> true
            else -> false
        }
        return isLastInChain
    }

    /**
     * Returns the IDs of the visible items plus deltaBoundaries extra on each side, clamped to the
     * list. Example: first = 3, last = 7, delta = 2, size = 8 gives start 1 and end min(10, 8) =
     * 8, so indices 1..7. Returns null when not attached or the layout manager is not linear.
     */
    fun getVisibleMessagesIds(deltaBoundaries: Int): List<String>? {
        val linearLayoutManager = parentRecyclerView?.layoutManager as? LinearLayoutManager ?: return null

        val first = linearLayoutManager.findFirstVisibleItemPosition()
        val last = linearLayoutManager.findLastVisibleItemPosition()
        val start = max(first - deltaBoundaries, 0)
        // end is exclusive in subList, hence the + 1 so that the last visible item is included.
        val end = min(last + deltaBoundaries + 1, currentList.size)
        return currentList.subList(start, end).map { it.messageID }
    }

    fun getMessagePositionById(messageId: String): Int {
        // Scans from the end, so with duplicate IDs the highest index wins; returns -1 when the ID
        // is absent.
        for (i in currentList.indices.reversed()) {
            if (currentList[i].messageID != messageId) {
                continue
            }
            return i
        }
        return -1
    }

    fun highlightHolder(position: Int) {
        // Only a holder currently laid out for that position is found; off-screen positions are
        // silently ignored.
        val viewHolder = parentRecyclerView?.findViewHolderForAdapterPosition(position)
        if (viewHolder != null && viewHolder is IHighlightHolder) {
            viewHolder.highlightCell()
        }
    }

    private fun updateLastReadMessage(list: List<BaseMessageModel>?) {
        // itemCount still reflects the old list here. Example: an old list of 5 items stores 4.
        lastMessagePosition = itemCount - 1
        if (itemCount > 0) {
            val firstModel = getItem(0)
            /* Move the last read mark to the first message of the new list. */
            if (firstModel.messageID == lastReadMessageID && !list.isNullOrEmpty()) {
                setLastReadMessageID(list.first().messageID)
            }
        }
    }

    // endregion

    private class Diff : DiffUtil.ItemCallback<BaseMessageModel>() {

        companion object {
            const val KEY_LOAD_TASK_STATE = "key_load_task_exist"
            const val KEY_HIGHLIGHT_ENTRIES = "key_highlight_entries_change"
            const val KEY_HIGHLIGHT_QUERY = "key_highlight_query_change"
        }

        /**
         * Identity is the message ID alone, so an edited message keeps its holder and gets a
         * change event instead of remove plus insert.
         */
        override fun areItemsTheSame(oldItem: BaseMessageModel, newItem: BaseMessageModel): Boolean {
            return oldItem.messageID == newItem.messageID
        }

        /**
         * Relies on model equals; getChangePayload runs only when this returns false.
         */
        override fun areContentsTheSame(oldItem: BaseMessageModel, newItem: BaseMessageModel): Boolean {
            return oldItem == newItem
        }

        override fun getChangePayload(oldItem: BaseMessageModel, newItem: BaseMessageModel): Bundle? {
            // An empty Bundle becomes null at the end, which makes RecyclerView do a full rebind.
            val diff = Bundle()

            // The flag is copied into oldItem, so if equality now holds, the load-task flag was
            // the only difference and a partial payload is enough. Otherwise no load-task key is
            // added, and a change outside the highlight fields leaves the Bundle empty, giving a
            // full bind.
            if (oldItem is FileMessageModel && newItem is FileMessageModel) {
                if (oldItem.isLoadTaskExist != newItem.isLoadTaskExist) {
                    /* Cache the state of file loading task. */
                    oldItem.isLoadTaskExist = newItem.isLoadTaskExist
                    /* Update FileMessageCell if models are the same. */
                    if (oldItem == newItem) {
                        diff.putBoolean(KEY_LOAD_TASK_STATE, newItem.isLoadTaskExist)
                    }
                }
            }
            // Highlight changes are sent as separate keys; onBindViewHolder treats a missing key
            // as empty.
            if (oldItem is IHighlightMessage && newItem is IHighlightMessage) {
                if (oldItem.highlightEntries != newItem.highlightEntries) {
                    // A null entries list is stored as a null array, which the readers turn into
                    // an empty set.
                    diff.putStringArray(KEY_HIGHLIGHT_ENTRIES, newItem.highlightEntries?.toTypedArray())
                }
                if (oldItem.highlightQuery != newItem.highlightQuery) {
                    diff.putString(KEY_HIGHLIGHT_QUERY, newItem.highlightQuery)
                }
            }

            return if (diff.isEmpty) null else diff
        }
    }

    // region ViewHolder

    private interface IHighlightHolder {
        fun setHighlightTextEntries(entries: Set<String>, query: String)
        fun highlightCell()
    }

    /**
     * Inner class, so it reads the adapter's mode flags and neighbour checks. It registers itself
     * as the cell's element listener and reports gestures by the cell's current messageID.
     */
    private abstract inner class ChatItemHolder(cell: BaseMessageCell) : RecyclerView.ViewHolder(cell), BaseMessageCell.ElementListener {

        init {
            cell.setElementListener(this)
        }

        override fun onSwiped(cell: BaseMessageCell) {
            listener.onMessageSwiped(cell.messageID)
        }

        override fun onSwiping(cell: BaseMessageCell) {
            listener.onMessageSwiping(cell.messageID)
        }

        override fun onLongClick(cell: BaseMessageCell) {
            listener.onLongMessageClick(cell.messageID)
        }

        override fun onClick(cell: BaseMessageCell) {
            listener.onMessageClick(cell.messageID)
        }

        /** Checks if the avatar can be displayed. */
        open fun isAvatarVisible(position: Int): Boolean {
            /* Display avatar only for the last message in the chain for the author. */
            return !getItem(position).isOwn && isLastMessageByAuthorInChain(position)
        }

        /**
         * Subclasses may override this; report and notification holders always show the tail.
         */
        open fun isBackgroundTailVisible(position: Int): Boolean {
            return isLastMessageByAuthorInChain(position)
        }

        /** Checks if the author's name can be displayed. */
        fun isAuthorNameVisible(position: Int): Boolean {
            // Name is shown for others' messages when the author changes at position + 1, or when
            // a new-messages marker or date separator starts at this position.
            return !getItem(position).isOwn &&
                    (
                            !isNextAuthorTheSame(position) ||
                                    isNewMessagesVisible(position) ||
                                    isDateVisible(position)
                            )
        }
    }

    /**
     * Also registers itself as the cell's click listener and forwards link long taps straight to
     * the adapter listener.
     */
    private inner class TextMessageViewHolder(
        private val cell: TextMessageCell
    ) : ChatItemHolder(cell),
        TextMessageCell.TextMessageClickListener,
        IHighlightHolder {

        init {
            cell.clickListener = this
            cell.setLinkLongTapListener { listener.onLinkLongTap(it) }
        }

        /**
         * The generic bounds let TextMessageModel and TicketHistoryMessageModel share this bind
         * without a common base type.
         */
        fun <T> bind(modelWithText: T, position: Int, isTextInChainVisible: Boolean) where T : BaseMessageModel, T : ITextMessage, T : IHighlightMessage {
            cell.bind(modelWithText, isP2PChat, isAuthorNameVisible(position), isChatOpened, isAvatarVisible(position), isTextInChainVisible)
            // onTextMessageBind has a default no-op, so only listeners that override it react.
            bindListener?.onTextMessageBind(modelWithText.messageID)
        }

        override fun onHintsCounterClick(messageID: String) {
            listener.onHintsCounterClick(messageID)
        }

        override fun setHighlightTextEntries(entries: Set<String>, query: String) {
            cell.setHighlightTextEntries(entries, query)
        }

        override fun highlightCell() {
            cell.highlightCell()
        }
    }

    private inner class SystemMessageViewHolder(
        private val cell: SystemCommonMessageCell
    ) : ChatItemHolder(cell) {

        fun bind(systemMessageModel: SystemMessageModel, position: Int) {
            cell.bind(systemMessageModel, isP2PChat, isChatOpened, isAvatarVisible(position))
        }
    }

    private inner class ReportViewHolder(
        private val cell: SystemReportMessageCell
    ) : ChatItemHolder(cell),
        SystemReportMessageCell.IClickListener {

        init {
            cell.clickListener = this
        }

        /**
         * Report cells also notify onFileMessageBind after binding, like file cells.
         */
        fun bind(systemMessageModel: ReportMessageModel, position: Int) {
            cell.bind(systemMessageModel, isP2PChat, isChatOpened, isAvatarVisible(position))
            bindListener?.onFileMessageBind(systemMessageModel.messageID)
        }

        override fun onFileClick(messageId: String) {
            listener.onFileClick(messageId)
        }

        /**
         * Reports always show the avatar and tail, whatever the author chain.
         */
        override fun isAvatarVisible(position: Int): Boolean {
            return true
        }

        override fun isBackgroundTailVisible(position: Int): Boolean {
            return true
        }
    }

    private inner class QualitySystemMessageViewHolder(
        private val cell: SystemQualityMessageCell
    ) : ChatItemHolder(cell),
        SystemQualityMessageCell.QualitySelector {

        init {
            cell.qualitySelector = this
        }

        fun bind(systemMessageModel: SystemQualityMessageModel, position: Int) {
            cell.bind(systemMessageModel, isP2PChat, isChatOpened, isAvatarVisible(position))
        }

        /**
         * Quality selections are dropped when the listener does not implement
         * ISupportLineChatClickListener.
         */
        override fun onQualitySelected(messageID: String, newQuality: TreatmentQuality) {
            val l = listener
            if (l is ISupportLineChatClickListener) {
                l.onTreatmentQualitySelected(messageID, newQuality)
            }
        }
    }

    private inner class QuoteSystemMessageViewHolder(
        private val cell: SystemQuoteMessageCell
    ) : ChatItemHolder(cell) {

        fun bind(systemMessageModel: SystemQuoteMessageModel, position: Int) {
            cell.bind(systemMessageModel, isP2PChat, isChatOpened, isAvatarVisible(position))
        }
    }

    private inner class RaMessageViewHolder(
        private val cell: RaMessageCell
    ) : ChatItemHolder(cell) {

        fun bind(rDAModel: RaMessageModel, position: Int) {
            cell.bind(rDAModel, isP2PChat, isAuthorNameVisible(position), isChatOpened, isAvatarVisible(position))
        }
    }

    private inner class CallMessageViewHolder(
        private val cell: CallMessageCell
    ): ChatItemHolder(cell), CallMessageCell.IClickListener {

        init {
            cell.clickListener = this
        }

        fun bind(callModel: CallMessageModel, position: Int) {
            cell.bind(callModel, isP2PChat, isAuthorNameVisible(position), isChatOpened, isAvatarVisible(position))
        }

        /**
         * The call button is reported through the same onFileClick callback as file taps.
         */
        override fun onCallButtonClicked(messageID: String) {
            listener.onFileClick(messageID)
        }
    }

    private inner class TicketOldViewHolder(
        private val cell: TicketMessageOldCell
    ) : ChatItemHolder(cell) {

        fun bind(message: TicketMessageOldModel, position: Int) {
            cell.bind(message, isP2PChat, isAuthorNameVisible(position), isChatOpened, isAvatarVisible(position))
        }
    }

    private inner class TicketViewHolder(
        private val cell: TicketMessageCell
    ) : ChatItemHolder(cell) {

        fun bind(message: TicketMessageModel, position: Int) {
            cell.bind(message, isP2PChat, isAuthorNameVisible(position), isChatOpened, isAvatarVisible(position))
        }
    }

    private inner class NotificationViewHolder(
        private val cell: NotificationMessageCell
    ) : ChatItemHolder(cell), IHighlightHolder, NotificationMessageCell.NotificationMessageListener {

        /**
         * Notifications always show the avatar and tail, but the author name still follows
         * isAuthorNameVisible.
         */
        override fun isAvatarVisible(position: Int): Boolean {
            return true
        }

        override fun isBackgroundTailVisible(position: Int): Boolean {
            return true
        }

        init {
            cell.setNotificationMessageListener(this)
        }

        override fun setHighlightTextEntries(entries: Set<String>, query: String) {
            cell.setHighlightTextEntries(entries, query)
        }

        override fun highlightCell() {
            cell.highlightCell()
        }

        fun bind(message: PartnerNotificationMessageModel, position: Int) {
            cell.bind(message, isP2PChat, isAuthorNameVisible(position), isChatOpened, isAvatarVisible(position))
        }

        override fun onLinkLongTap(link: String) {
            listener.onLinkLongTap(link)
        }

        override fun onButtonClick(messageID: String) {
            listener.onNotificationButtonClick(messageID)
        }
    }

    private inner class FileMessageViewHolder(
        private val cell: FileMessageCell
    ) : ChatItemHolder(cell),
        FileMessageCell.FileButtonClickListener,
        IHighlightHolder {

        init {
            cell.fileButtonClickListener = this
        }

        override fun onLinkLongTap(link: String) {
            listener.onLinkLongTap(link)
        }

        override fun onFileClicked(messageID: String) {
            listener.onFileClick(messageID)
        }

        override fun onPicturePreviewClicked(messageID: String, ratio: Float) {
            listener.onPicturePreviewClick(messageID, cell, ratio)
        }

        override fun setHighlightTextEntries(entries: Set<String>, query: String) {
            cell.setHighlightTextEntries(entries, query)
        }

        override fun highlightCell() {
            cell.highlightCell()
        }

        fun bind(fileMessageModel: FileMessageModel, position: Int) {
            cell.bind(fileMessageModel, isP2PChat, isAuthorNameVisible(position), isChatOpened, isAvatarVisible(position))
            bindListener?.onFileMessageBind(fileMessageModel.messageID)
        }

        /**
         * Applies a partial update without rebinding: the load-task flag first, then highlights,
         * with the same missing-key defaults as onBindViewHolder.
         */
        fun onPayloadReceived(payload: Bundle) {
            if (payload.containsKey(Diff.KEY_LOAD_TASK_STATE)) {
                cell.onLoadTaskExistChanged(payload.getBoolean(Diff.KEY_LOAD_TASK_STATE))
            }
            if (payload.containsKey(Diff.KEY_HIGHLIGHT_ENTRIES) || payload.containsKey(
                            Diff.KEY_HIGHLIGHT_QUERY
                    )) {
                val entries = payload.getStringArray(Diff.KEY_HIGHLIGHT_ENTRIES) ?: arrayOf()
                val query = payload.getString(Diff.KEY_HIGHLIGHT_QUERY) ?: ""
                cell.setHighlightTextEntries(entries.toSet(), query)
            }
        }
    }

    // endregion

    // region Observer

    private inner class ChatMessagesObserver : RecyclerView.AdapterDataObserver() {

        /**
         * lastMessagePosition was captured in submitList before the diff ran. It is rebound
         * because that item's date, name and new-messages checks depend on the item at position +
         * 1.
         */
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            /* Notify last message for position changed updates. */
            if (lastMessagePosition >= 0) {
                notifyItemChanged(lastMessagePosition)
            }
            /* Notify first message for position changed updates. */
            if (positionStart == 0 && currentList.size - itemCount > 0) {
                notifyItemChanged(itemCount)
            }
        }
    }

    // endregion
}
