/*
 * Draws a curved tail at the bottom corner of chat bubbles, beneath the rows, in onDraw. For each
 * attached child that implements IBackgroundTailView and that the adapter marks with
 * isBackgroundTailVisible, it maps the view's bubble rectangle into list coordinates, builds a
 * closed shape in one shared Path and fills it with the view's paint. Own messages get the tail on
 * the right corner and others on the left. The IDs given a tail are rebuilt each pass and read
 * through isMessageWithTail.
 */
package com.fenteno.web.utils.dividers

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenteno.web.ui.base.adapters.DecoratorsRVAdapter
import com.fenteno.web.ui.chat.interfaces.IChatFeedAdapter
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.logs.LogUtils

/**
 * Decoration renders tails to messages
 */
class ChatBackgroundTailDecoration(context: Context) : RecyclerView.ItemDecoration() {

    /**
     * Row views report bubble geometry in their own coordinates; the decoration adds the view's
     * position and translation itself.
     */
    interface IBackgroundTailView {
        fun getStickyMessageID(): String
        fun isOwnMessage(): Boolean
        fun getBackgroundRect(): RectF
        fun getBackgroundCornerRadius(): Float
        fun getBackgroundTailPaint(): Paint
    }

    /**
     * One Path is reused for every tail, so it must be reset before each shape, or earlier tails
     * would be drawn again.
     */
    private val tailPath = Path()
    /**
     * These two values give the size of the oval whose quarter forms the tail.
     */
    private val tailArcWidth = dip(context, 8)
    private val tailArcHeight = dip(context, 16)
    private val messageIDsWithTail = HashSet<String>()

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // On a wrong layout manager or adapter, the method logs and returns before clearing, so
        // messageIDsWithTail keeps its previous contents.
        if (parent.layoutManager !is LinearLayoutManager) {
            LogUtils.w("ChatBackgroundTailDecoration", "parent.layoutManager should be a LinearLayoutManager")
            return
        }

        val adapter = parent.adapter
        if (adapter !is DecoratorsRVAdapter<*, *> || adapter !is IChatFeedAdapter) {
            LogUtils.w(
                "ChatBackgroundTailDecoration",
                "Adapter ${adapter?.javaClass?.name} should implement interface IChatFeedAdapter and inherit class DecoratorsRVAdapter<*, *>"
            )
            return
        }
        messageIDsWithTail.clear()

        parent.children.forEach { view ->
            val childPosition = parent.getChildAdapterPosition(view)
            if (childPosition != RecyclerView.NO_POSITION) {
                if (view is IBackgroundTailView) {

                    if (adapter.isBackgroundTailVisible(parent, view, childPosition)) {

                        val stickyMessageID = view.getStickyMessageID()
                        messageIDsWithTail.add(stickyMessageID)

                        val isOwnMessage = view.isOwnMessage()

                        val bubbleRect = view.getBackgroundRect()
                        val bubbleCornerRadius = view.getBackgroundCornerRadius()

                        val tailPaint = view.getBackgroundTailPaint()

                        val viewTranslationX = view.translationX
                        val viewTranslationY = view.translationY

                        // Converts the bubble edges from view-local to list coordinates by adding
                        // view.left or view.top and the current translation.
                        val bubbleTailLeft = bubbleRect.left + viewTranslationX + view.left
                        val bubbleTailRight = bubbleRect.right + viewTranslationX + view.left
                        val bubbleTailBottom = bubbleRect.bottom + viewTranslationY + view.top

                        tailPath.reset()
                        if (isOwnMessage) { // make own message bubble's diagonal tail
                            tailPath.moveTo(bubbleTailRight - bubbleCornerRadius, bubbleTailBottom)
                            tailPath.lineTo(bubbleTailRight, bubbleTailBottom)
                            // The oval sits right of the bubble, tailArcWidth wide and
                            // tailArcHeight tall. The arc starts at 90° (the oval's bottom centre)
                            // and sweeps clockwise to its left middle, on the bubble's right edge.
                            // With 8×16 px, it runs from (right+4, bottom) to (right, bottom-8).
                            tailPath.arcTo(
                                bubbleTailRight,
                                bubbleTailBottom - tailArcHeight,
                                bubbleTailRight + tailArcWidth,
                                bubbleTailBottom,
                                90f,
                                90f,
                                false
                            )
                        } else { // make not own message bubble's diagonal tail
                            tailPath.moveTo(bubbleTailLeft + bubbleCornerRadius, bubbleTailBottom)
                            // This mirrors the own case on the left. Starting at 0° (the oval's
                            // right middle, on the bubble's left edge), it sweeps to the bottom
                            // centre; with 8×16 px, it runs from (left, bottom-8) to (left-4,
                            // bottom). arcTo first adds a line from the start point to the arc.
                            tailPath.arcTo(
                                bubbleTailLeft - tailArcWidth,
                                bubbleTailBottom - tailArcHeight,
                                bubbleTailLeft,
                                bubbleTailBottom,
                                0f,
                                90f,
                                false
                            )
                        }
                        // close() joins the arc's end back to the start point on the bubble's
                        // bottom edge, giving a fillable shape.
                        tailPath.close()
                        c.drawPath(tailPath, tailPaint)
                    }
                }
            }
        }
    }

    /**
     * Answers from the latest onDraw pass only.
     */
    fun isMessageWithTail(id: String): Boolean {
        return messageIDsWithTail.contains(id)
    }
}
