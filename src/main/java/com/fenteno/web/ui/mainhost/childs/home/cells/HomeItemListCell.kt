/*
 * Draws one home-list row on top of MainHostListCell. It adds an optional uppercase type label at
 * the top left, an optional age label at the top right, and, for double-avatar items, a small
 * second avatar overlapping the main one. bind first builds these extras from the model and then
 * hands the remaining fields to the base bind. When a top label is present, it pushes both the
 * avatar and the cell height down by the same amount. Both labels are also exposed as virtual text
 * children, and typing subscriptions are routed by chat ID length.
 */
package com.fenteno.web.ui.mainhost.childs.home.cells

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.core.graphics.withTranslation
import com.fenteno.web.R
import com.fenteno.web.avatarview.DrawableAvatar
import com.fenteno.web.domain.eventproviders.TypingEventsProvider
import com.fenteno.web.ui.mainhost.cells.MainHostListCell
import com.fenteno.web.ui.mainhost.childs.home.interfaces.IHomeDoubleAvatarItem
import com.fenteno.web.ui.mainhost.childs.home.models.HomeAppointmentItem
import com.fenteno.web.ui.mainhost.childs.home.models.HomeBaseItem
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.sp
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.dividers.GroupHeaderDecoration
import com.fenteno.web.utils.getActualWidth
import java.util.Locale

@SuppressLint("ViewConstructor")
class HomeItemListCell(context: Context) : MainHostListCell(context), GroupHeaderDecoration.HeaderItem {
    private var typeLayout: StaticLayout? = null
    private var ageLayout: StaticLayout? = null
    private var smallAvatar: DrawableAvatar? = null
    private val typePaint: TextPaint = Utils.paintHelper.textPaint.listSmallLabel
    private val agePaint: TextPaint = Utils.paintHelper.textPaint.listSmallLabel

    private val favoriteDrawable by lazy {
        ContextCompat.getDrawable(context, R.drawable.ic_vector_favorite_client)
    }

    private val typeToPrimaryContentMargin = context.dip(10)

    private val smallAvatarSize = context.sp(24)
    private val smallAvatarStroke = context.dip(1).toFloat()

    /**
     * Set from the model in bind and read through the GroupHeaderDecoration.HeaderItem interface.
     */
    override var headerText: String = ""

    // IDs longer than a UUID belong to client user chats
    override fun subscribeToTypingEvents(chatID: String, listener: TypingEventsProvider.ICallback) {
        if (chatID.length > 36)
            TypingEventsProvider.subscribeToClientUserChatTypingUpdates(chatID, listener)
        else
            TypingEventsProvider.subscribeToSupportLineChatTypingUpdates(chatID, listener)
    }

    override fun unsubscribeFromTypingEvents(chatID: String, listener: TypingEventsProvider.ICallback) {
        // Must use the same length rule as subscribe so the listener is removed from the same
        // provider it was added to.
        if (chatID.length > 36)
            TypingEventsProvider.unsubscribeFromClientUserChatTypingUpdates(chatID, listener)
        else
            TypingEventsProvider.unsubscribeFromSupportLineChatTypingUpdates(chatID, listener)
    }

    override fun getAvatarTop(): Int {
        // When a type or age label is shown, the avatar moves down by the label height plus the 10dp
        // margin. Cell height grows by the same amount.
        val addedHeight = (typeLayout ?: ageLayout)?.let { it.height + typeToPrimaryContentMargin } ?: 0
        return super.getAvatarTop() + addedHeight
    }

    override fun getCellHeight(): Int {
        // Must stay equal to the addition in getAvatarTop. The type layout is checked first, so
        // when both labels exist the type label's height counts. Example: a 30px label with a 10dp
        // margin at density 2 adds 30 + 20 = 50px.
        val addedHeight = (typeLayout ?: ageLayout)?.let { it.height + typeToPrimaryContentMargin } ?: 0
        return super.getCellHeight() + addedHeight
    }

    /**
     * The labels are drawn before the base content, and the small avatar is drawn last so it sits
     * over the main avatar.
     */
    override fun onDraw(c: Canvas) {
        typeLayout?.let { drawType(c, it) }
        ageLayout?.let { drawAge(c, it) }
        super.onDraw(c)
        smallAvatar?.let { drawSmallAvatar(c, it) }
    }

    /**
     * Accepts invalidation requests from the small avatar, which is built with this cell passed
     * in; other drawables go to the base check.
     */
    override fun verifyDrawable(who: Drawable): Boolean {
        return when {
            who == smallAvatar -> true
            else -> super.verifyDrawable(who)
        }
    }

    override fun getVirtualChildrenIds(): Set<Int> =
        super.getVirtualChildrenIds() + setOf(R.id.virtual_tv_type, R.id.virtual_tv_age)

    override fun getVirtualChildClassName(id: Int): String = when (id) {
        R.id.virtual_tv_type, R.id.virtual_tv_age -> "android.view.VirtualTextView"
        else -> super.getVirtualChildClassName(id)
    }

    override fun getVirtualChildText(id: Int): String? = when (id) {
        R.id.virtual_tv_type -> typeLayout?.text?.toString()
        R.id.virtual_tv_age -> ageLayout?.text?.toString()
        else -> super.getVirtualChildText(id)
    }

    override fun getVirtualChildBoundsInParent(id: Int, outRect: Rect) {
        when (id) {
            R.id.virtual_tv_type -> typeLayout?.let {
                // These bounds mirror drawType's translation: they start at the padding and span
                // the actual text width and the layout height.
                outRect.set(cellHorizontalPadding, cellVerticalPadding, cellHorizontalPadding + it.getActualWidth(), cellVerticalPadding + it.height)
            }

            R.id.virtual_tv_age -> ageLayout?.let {
                // The left edge uses the same width as drawAge's translation, so the bounds line
                // up with the drawn text.
                val l: Int = cellWidth - cellHorizontalPadding - it.width
                outRect.set(l, cellVerticalPadding, l + it.getActualWidth(), cellVerticalPadding + it.height)
            }

            else -> super.getVirtualChildBoundsInParent(id, outRect)
        }
    }

    private fun drawType(canvas: Canvas, layout: StaticLayout) {
        canvas.withTranslation(
            x = cellHorizontalPadding.toFloat(),
            y = cellVerticalPadding.toFloat()
        ) {
            layout.draw(this)
        }
    }

    private fun drawAge(canvas: Canvas, layout: StaticLayout) {
        canvas.withTranslation(
            x = cellWidth - cellHorizontalPadding - layout.width.toFloat(),
            y = cellVerticalPadding.toFloat()
        ) {
            layout.draw(this)
        }
    }

    private fun drawSmallAvatar(canvas: Canvas, avatar: DrawableAvatar) {
        canvas.withTranslation(
            x = cellHorizontalPadding + (avatarSize - avatarSize / 2.6f),
            y = avatarTop + (avatarSize - avatarSize / 2.6f)
        ) {
            avatar.draw(this)
        }
    }

    fun bind(model: HomeBaseItem) {
        // The age label is built first because its width limits the room left for the type label.
        ageLayout = createAgeLayout(model.age)
        typeLayout = createTypeLayout(model.typeText, getTypeMaxWidth(ageLayout))
        smallAvatar = if (model is IHomeDoubleAvatarItem)
            DrawableAvatar(context, smallAvatarSize, this).apply {
                strokeWidth = smallAvatarStroke
                strokeColor = R.color.surface_normal
                isStrokeEnabled = true
                init(
                    additionalId = model.additionalID,
                    avatarUrl = model.additionalAvatar,
                    title = model.additionalTitle
                )
            }
        else
            null

        // Set before the base bind so the header text is already current for the newly bound
        // model.
        headerText = model.headerText

        bind(
            id = model.id,
            avatar = model.avatar,
            isOnline = false,
            title = model.title,
            subtitle = model.subtitle,
            message = model.lastMessageModel.getStyledText(context),
            status = model.lastMessageModel.createOrGetStatusWrapper(context),
            unreadCount = model.unreadCounter,
            isTwoHeaders = true,
            rightSubtitle = null,
            rightSubtitle1 = null,
            virtualRightDrawable = when {
                // Only appointment items marked as favorite get the favorite icon as a virtual
                // right drawable.
                model is HomeAppointmentItem && model.isFavorite ->
                    R.id.virtual_iv_favorite to favoriteDrawable

                else -> null
            }
        )
    }

    private fun createTypeLayout(type: String, maxWidth: Int): StaticLayout? =
        when {
            // An empty type gives no layout. This removes the label, its added height and its
            // virtual child text.
            type.isEmpty() -> null
            else -> type.uppercase(Locale.getDefault()).let {
                // The layout width is the text's natural width. When that is wider than maxWidth,
                // the text is cut at maxWidth with an end ellipsis.
                StaticLayout(
                    it, 0, it.length, typePaint, typePaint.measureText(it).toInt(),
                    Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false, TextUtils.TruncateAt.END, maxWidth
                )
            }
        }

    private fun createAgeLayout(age: String): StaticLayout? =
        when {
            // An empty age gives no layout, so no age is drawn and the type label may use the full
            // width.
            age.isEmpty() -> null
            else -> StaticLayout(
                age, agePaint, agePaint.measureText(age).toInt(),
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false
            )
        }

    private fun getTypeMaxWidth(ageLayout: StaticLayout?): Int =
        cellWidth - cellHorizontalPadding * 2 - (ageLayout?.width ?: 0)
}
