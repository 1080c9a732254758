/*
 * Builds and holds the Android paints used for custom drawing, grouped into three nested holders
 * for text, fill and stroke that are all built from one Context. Most paints are lazy properties,
 * so a color or size is read from resources on the first access and that same instance is returned
 * on every later read. The name colors and their matching text paints are built eagerly at
 * construction. getNameColor and getNamePaint turn an id into an index with the same hash formula
 * over arrays of equal length, so for one id they pick the same slot. Callers share the returned
 * objects, so changing a paint's fields affects every later draw that uses it.
 */
package com.fenteno.web.utils

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import androidx.core.content.ContextCompat
import com.fenteno.web.R
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.sp
import kotlin.math.abs

class PaintHelper(context: Context) {

    /**
     * The three holders are created right away, but their lazy members read no resource until
     * first accessed. Any later theme or configuration change is therefore not reflected in a
     * paint that was already read.
     */
    val textPaint = TextPaint(context)
    val fillPaint = FillPaint(context)
    val strokePaint = StrokePaint(context)

    /**
     * Holds color resource ids, not resolved color ints. The order of entries decides which index
     * maps to which color. Adding or removing an entry changes the modulus in getNameColor and
     * getNamePaint, which moves most existing ids to a different color.
     */
    private val defaultNameColors = arrayOf(
        R.color.user_name_first,
        R.color.user_name_second,
        R.color.user_name_third,
        R.color.user_name_fourth,
        R.color.user_name_fifth
    )

    /**
     * One paint is built eagerly for each entry, at the same index, so paint i draws in the
     * resolved color of defaultNameColors[i] at 13 sp. Both arrays have the same length, which
     * lets the shared index formula stay in range for both.
     */
    private val defaultNamePaints = Array(defaultNameColors.size) {
        // Inside PaintHelper the simple name TextPaint refers to the nested class below, so the
        // Android type has to be written with its full package name.
        android.text.TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = context.sp(13).toFloat()
            color = ContextCompat.getColor(context, defaultNameColors[it])
        }
    }

    // Picks a stable entry for the given id based on its hash
    fun getNameColor(id: String): Int {
        // String.hashCode depends only on the characters, so the same id always gives the same
        // index. Kotlin's % keeps the sign of the dividend, and abs folds a negative remainder
        // back into range: a hash of -7 gives -7 % 5 = -2, then abs gives 2. The remainder's
        // magnitude is below 5, so abs cannot overflow even for Int.MIN_VALUE. The result is a
        // resource id, which still has to be resolved, for example with ContextCompat.getColor.
        return defaultNameColors[abs(id.hashCode() % defaultNameColors.size)]
    }

    fun getNamePaint(id: String): android.text.TextPaint {
        // Uses the same formula over an array of the same length, so the paint returned for an id
        // is drawn in the color of getNameColor(id). The paint is shared: setting its textSize or
        // color changes it for every id that falls into the same slot.
        return defaultNamePaints[abs(id.hashCode() % defaultNamePaints.size)]
    }

    /**
     * Each paint here uses the FILL style, so drawn shapes are filled with the color and have no
     * outline. Apart from white, every member is lazy and reads its color from the context's
     * resources on first access.
     */
    class FillPaint(context: Context) {
        /**
         * Unlike the other members, this paint is built when FillPaint is constructed.
         */
        private val white = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            style = Paint.Style.FILL
        }

        /**
         * Kotlin's default lazy mode is synchronized, so even a first read from two threads
         * creates a single instance. The initializer lambda captures context, so the holder keeps
         * a reference to it.
         */
        val chatNewMessagesBackground by lazy {
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = ContextCompat.getColor(context, R.color.chat_new_messages_background)
                style = Paint.Style.FILL
            }
        }

        val listNonActiveForeground by lazy {
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = ContextCompat.getColor(context, R.color.background_40)
                style = Paint.Style.FILL
            }
        }

        private val chatDateBackground by lazy {
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = ContextCompat.getColor(context, R.color.chat_message_date_background)
                style = Paint.Style.FILL
            }
        }

        val chatPreviewBackground by lazy {
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color =
                    ContextCompat.getColor(context, R.color.chat_message_file_preview_background)
                style = Paint.Style.FILL
            }
        }

        val chatPreviewTimeBackground by lazy {
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color =
                    ContextCompat.getColor(context, R.color.chat_message_time_preview_background)
                style = Paint.Style.FILL
            }
        }

        val chatQuoteBorderBackground by lazy {
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = ContextCompat.getColor(context, R.color.chat_quote_divider)
                style = Paint.Style.FILL
            }
        }

        val chatReportDownloadButton by lazy {
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = ContextCompat.getColor(context, R.color.on_background_dark_85)
                style = Paint.Style.FILL
            }
        }

        val chatReportLabelBackground by lazy {
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = ContextCompat.getColor(context, R.color.chat_feed_report_label_background)
                style = Paint.Style.FILL
            }
        }

        val fileListPreviewOverlay by lazy {
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = ContextCompat.getColor(context, R.color.files_list_preview_overlay)
                style = Paint.Style.FILL
            }
        }

        val fileListPreviewBackground by lazy {
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = ContextCompat.getColor(context, R.color.files_list_preview_background)
                style = Paint.Style.FILL
            }
        }

        /**
         * Reads its color from a resource on first access, like the other fills. Any later change
         * to this shared paint affects every caller that draws with it.
         */
        val headerBackground by lazy {
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = ContextCompat.getColor(context, R.color.sticky_header_background)
                style = Paint.Style.FILL
            }
        }

        val dividerBackground by lazy {
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = ContextCompat.getColor(context, R.color.common_divider)
                style = Paint.Style.FILL
            }
        }
    }

    /**
     * Each paint here uses the STROKE style. Android centers a stroke on the shape's edge, so
     * about half of strokeWidth falls outside the shape's bounds. Callers may need to inset their
     * geometry by that much to keep the line from being clipped.
     */
    class StrokePaint(context: Context) {
        val bottomSheetFolderDivider by lazy {
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = ContextCompat.getColor(context, R.color.surface_bottom_navigation)
                style = Paint.Style.STROKE
                // Two dip is twice the width of the 1-dip strokes below, and it is converted
                // through context.dip before being set as a Float.
                strokeWidth = context.dip(2).toFloat()
            }
        }

        /**
         * Uses the same color and width as fileListPreviewBorder but is a separate instance, so
         * changing one does not change the other.
         */
        val chatNewMessages by lazy {
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = ContextCompat.getColor(context, R.color.on_background_border)
                style = Paint.Style.STROKE
                strokeWidth = context.dip(1).toFloat()
            }
        }

        private val chatDate by lazy {
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = ContextCompat.getColor(context, R.color.on_background_border)
                style = Paint.Style.STROKE
                strokeWidth = context.dip(1).toFloat()
            }
        }

        val chatPreviewProgress by lazy {
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.WHITE
                style = Paint.Style.STROKE
                // Passes a fractional 1.5f to dip, and the result is converted to Float for
                // strokeWidth. The same width is used by the other progress strokes.
                strokeWidth = context.dip(1.5f).toFloat()
            }
        }

        val chatDefaultProgress by lazy {
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = ContextCompat.getColor(context, R.color.chat_feed_cell_default_progress)
                style = Paint.Style.STROKE
                strokeWidth = context.dip(1.5f).toFloat()
            }
        }

        val chatAudioProgress by lazy {
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = ContextCompat.getColor(context, R.color.chat_feed_icon_call_success)
                style = Paint.Style.STROKE
                strokeWidth = context.dip(1.5f).toFloat()
            }
        }

        /**
         * The color comes from its own resource, while the width matches the other 1-dip strokes.
         */
        val chatNotificationButton by lazy {
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = ContextCompat.getColor(context, R.color.chat_feed_notification_button_stroke)
                style = Paint.Style.STROKE
                strokeWidth = context.dip(1).toFloat()
            }
        }

        val fileListPreviewBorder by lazy {
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = ContextCompat.getColor(context, R.color.on_background_border)
                style = Paint.Style.STROKE
                strokeWidth = context.dip(1).toFloat()
            }
        }

        val fileListPreviewProgress by lazy {
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.WHITE
                style = Paint.Style.STROKE
                strokeWidth = context.dip(1.5f).toFloat()
            }
        }

        /**
         * Uses a 2-dip width, like bottomSheetFolderDivider. Its color comes from a separate
         * resource that is read on first access.
         */
        val listAvatarSelectedLineStroke by lazy {
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = ContextCompat.getColor(context,
                    R.color.main_host_selected_support_line_for_clients)
                style = Paint.Style.STROKE
                strokeWidth = context.dip(2).toFloat()
            }
        }

    }

    /**
     * All members are android.text.TextPaint instances, which can be handed to text layout classes
     * that take that type. Sizes go through context.sp, and colors are read on first access.
     */
    class TextPaint(context: Context) {
        val bottomSheetRecentItemDivider by lazy {
            android.text.TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = context.sp(13).toFloat()
                color = ContextCompat.getColor(context, R.color.primary_london_normal)
            }
        }

        val chatNewMessages by lazy {
            android.text.TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = context.sp(13).toFloat()
                color = ContextCompat.getColor(context, R.color.on_background_normal)
                // With CENTER alignment, the x passed to drawText marks the middle of the text.
                // The other text paints here keep the default LEFT alignment, where x marks the
                // start.
                textAlign = Paint.Align.CENTER
            }
        }

        val chatDateTime by lazy {
            android.text.TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = context.sp(13).toFloat()
                color = ContextCompat.getColor(context, R.color.on_background_normal)
            }
        }

        val chatMessageText by lazy {
            android.text.TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = context.sp(16).toFloat()
                color = ContextCompat.getColor(context, R.color.on_background_dark)
                // linkColor matters only to spans that read it while drawing, such as URLSpan and
                // ClickableSpan, which use the paint's linkColor for their text. Without it, links
                // would not get the accent color set here.
                linkColor = ContextCompat.getColor(context, R.color.colorAccent)
            }
        }

        val chatMessageTextLight by lazy {
            android.text.TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = context.sp(16).toFloat()
                color = ContextCompat.getColor(context, R.color.on_background_normal)
                linkColor = ContextCompat.getColor(context, R.color.colorAccent)
            }
        }

        val chatMessageTitleBright by lazy {
            android.text.TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = context.sp(16).toFloat()
                color = ContextCompat.getColor(context, R.color.on_background_dark)
                linkColor = ContextCompat.getColor(context, R.color.colorAccent)
            }
        }

        /**
         * Uses the same size as chatMessageTitleBright but a lighter color resource, and it sets
         * no linkColor.
         */
        val chatMessageTitle by lazy {
            android.text.TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = context.sp(16).toFloat()
                color = ContextCompat.getColor(context, R.color.on_background_normal)
            }
        }

        val chatMessageSubtitleBright by lazy {
            android.text.TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = context.sp(13).toFloat()
                color = ContextCompat.getColor(context, R.color.on_background_dark)
            }
        }

        val chatMessageSubtitle by lazy {
            android.text.TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = context.sp(13).toFloat()
                color = ContextCompat.getColor(context, R.color.on_background_normal)
            }
        }

        /**
         * Uses fixed white rather than a resource color, so it looks the same whatever the theme.
         */
        val chatPreviewTime by lazy {
            android.text.TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = context.sp(13).toFloat()
                color = Color.WHITE
            }
        }

        val chatNotificationButton by lazy {
            android.text.TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = context.sp(13).toFloat()
                color = ContextCompat.getColor(context, R.color.chat_feed_notification_button_text)
            }
        }

        val chatQuoteAuthor by lazy {
            android.text.TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = context.sp(13).toFloat()
                color = ContextCompat.getColor(context, R.color.colorAccent)
            }
        }

        val chatReportLabel by lazy {
            android.text.TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = context.sp(16).toFloat()
                color = ContextCompat.getColor(context, R.color.chat_feed_report_label_text)
            }
        }

        val chatReportSize by lazy {
            android.text.TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = context.sp(13).toFloat()
                color = ContextCompat.getColor(context, R.color.chat_feed_report_label_size)
            }
        }

        /**
         * Uses fixed white at 16 sp, which is the larger of the two common sizes in this holder.
         */
        val chatBottomButton by lazy {
            android.text.TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = context.sp(16).toFloat()
                color = Color.WHITE
            }
        }

        val fileListExt by lazy {
            android.text.TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = context.sp(16).toFloat()
                color = ContextCompat.getColor(context, R.color.files_list_preview_ext)
            }
        }

        val fileListName by lazy {
            android.text.TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = context.sp(16).toFloat()
                color = ContextCompat.getColor(context, R.color.on_background_dark)
            }
        }

        val fileListDescription by lazy {
            android.text.TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = context.sp(13).toFloat()
                color = ContextCompat.getColor(context, R.color.on_background_normal)
            }
        }

        val fileListDate by lazy {
            android.text.TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = context.sp(13).toFloat()
                color = ContextCompat.getColor(context, R.color.on_background_normal)
            }
        }

        val listTitle by lazy {
            android.text.TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = context.sp(16).toFloat()
                color = ContextCompat.getColor(context, R.color.on_background_normal)
            }
        }

        val listTitleBright by lazy {
            android.text.TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = context.sp(16).toFloat()
                color = ContextCompat.getColor(context, R.color.on_background_dark)
            }
        }

        val listSubtitle by lazy {
            android.text.TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = context.sp(13).toFloat()
                color = ContextCompat.getColor(context, R.color.on_background_normal)
            }
        }

        private val listSubtitleBright by lazy {
            android.text.TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = context.sp(13).toFloat()
                color = ContextCompat.getColor(context, R.color.on_background_dark)
            }
        }

        /**
         * At 12 sp, this paint sits between the 11 sp label and the 13 sp subtitle sizes. Its
         * color is fixed white.
         */
        val listUnreadCounter by lazy {
            android.text.TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = context.sp(12).toFloat()
                color = Color.WHITE
            }
        }

        /**
         * At 11 sp, this is the smallest text size in this holder.
         */
        val listSmallLabel by lazy {
            android.text.TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = context.sp(11).toFloat()
                color = ContextCompat.getColor(context, R.color.on_background_normal)
            }
        }

        /**
         * Matches listTitle in size and color but is a separate instance, so changing one does not
         * change the other.
         */
        val editTextHint by lazy {
            android.text.TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = context.sp(16).toFloat()
                color = ContextCompat.getColor(context, R.color.on_background_normal)
            }
        }

        /**
         * Reads its color from a resource of its own on first access, at the common 13 sp size.
         */
        val agentTypingText by lazy {
            android.text.TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = context.sp(13).toFloat()
                color = ContextCompat.getColor(context, R.color.typing_text)
            }
        }
    }
}
