/*
 * Horizontal picker with three columns, gallery, camera and file, each showing a SourceImageView
 * above a title. A tap asks the registered listener whether that source may be chosen, and only an
 * answer of true moves currentSource. Assigning currentSource marks exactly one icon as selected
 * and colours its title, and sets the other two to the unselected state. Bottom padding follows
 * the system window inset.
 */
package com.fenteno.web.utils.custom.systemfiles

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowInsets
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenteno.web.R
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.updatePadding
import com.fenteno.web.utils.custom.systemfiles.SourceImageView.SourceSelectorItem
import kotlin.properties.Delegates

class SourceSelectorView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : LinearLayout(context, attr) {

    private val galleryImageView = SourceImageView(context, SourceSelectorItem.GALLERY).apply {
        id = R.id.btn_gallery
    }
    private val galleryTitle = TextView(context).apply {
        textSize = 13f
        text = context.getString(
            R.string.activity_chat_attachment_gallery
        )
    }
    private val cameraImageView = SourceImageView(context, SourceSelectorItem.CAMERA).apply {
        id = R.id.btn_camera
    }
    private val cameraTitle = TextView(context).apply {
        textSize = 13f
        text = context.getString(
            R.string.activity_chat_attachment_camera
        )
    }
    private val fileImageView = SourceImageView(context, SourceSelectorItem.FILE).apply {
        id = R.id.btn_files
    }
    private val fileTitle = TextView(context).apply {
        textSize = 13f
        text = context.getString(
            R.string.activity_chat_attachment_file
        )
    }

    /**
     * Returning true accepts the tapped source; false or no listener leaves the selection as it
     * is.
     */
    private var sourceListener: ((SourceSelectorItem) -> Boolean)? = null

    /**
     * Runs on every assignment, including the same value, and reapplies the states. The initial
     * GALLERY does not run it, so nothing is highlighted until the first assignment.
     */
    var currentSource by Delegates.observable(SourceSelectorItem.GALLERY) { _, _, select ->
        when (select) {
            SourceSelectorItem.GALLERY -> {
                galleryImageView.isSelected = true
                galleryTitle.setTextColor(ContextCompat.getColor(context, R.color.surface_chat_selector_selected_title))

                cameraImageView.isSelected = false
                cameraTitle.setTextColor(ContextCompat.getColor(context, R.color.surface_chat_selector_unselected_title))

                fileImageView.isSelected = false
                fileTitle.setTextColor(ContextCompat.getColor(context, R.color.surface_chat_selector_unselected_title))
            }
            SourceSelectorItem.CAMERA -> {
                galleryImageView.isSelected = false
                galleryTitle.setTextColor(ContextCompat.getColor(context, R.color.surface_chat_selector_unselected_title))

                cameraImageView.isSelected = true
                cameraTitle.setTextColor(ContextCompat.getColor(context, R.color.surface_chat_selector_selected_title))

                fileImageView.isSelected = false
                fileTitle.setTextColor(ContextCompat.getColor(context, R.color.surface_chat_selector_unselected_title))
            }
            SourceSelectorItem.FILE -> {
                galleryImageView.isSelected = false
                galleryTitle.setTextColor(ContextCompat.getColor(context, R.color.surface_chat_selector_unselected_title))

                cameraImageView.isSelected = false
                cameraTitle.setTextColor(ContextCompat.getColor(context, R.color.surface_chat_selector_unselected_title))

                fileImageView.isSelected = true
                fileTitle.setTextColor(ContextCompat.getColor(context, R.color.surface_chat_selector_selected_title))
            }
        }
    }

    init {
        setBackgroundColor(resources.getColor(R.color.bottom_sheet_background))
        clipChildren = false
        orientation = HORIZONTAL
        layoutParams = LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        gravity = Gravity.CENTER
        elevation = context.dip(10).toFloat()
        // mapOf keeps insertion order, so the columns appear left to right as gallery, camera,
        // file.
        mapOf(
            galleryImageView to galleryTitle,
            cameraImageView to cameraTitle,
            fileImageView to fileTitle
        ).forEach { (k, v) ->
            addView(LinearLayout(context).apply {
                clipChildren = false
                orientation = VERTICAL
                layoutParams = LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                gravity = Gravity.CENTER_HORIZONTAL
                k.setOnClickListener {
                    // With no listener the call gives null, which is not true, so a tap changes
                    // nothing.
                    if (sourceListener?.invoke(k.sourceDrawableType) == true) {
                        currentSource = k.sourceDrawableType
                    }
                }
                // Raw pixels, not dip. This leaves space around the icon for the selection ring,
                // which reaches beyond the drawable's bounds.
                k.setPadding(40, 40, 40, 40)
                addView(k)
                v.gravity = Gravity.CENTER_HORIZONTAL
                v.setPadding(0, 10, 0, 30)
                addView(v)
            })
        }
    }

    /**
     * Pads the bottom by the system window inset so the columns sit above the system bar. The
     * insets are returned unconsumed.
     */
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets{
        updatePadding(
            bottom = insets.systemWindowInsetBottom
        )
        return insets
    }

    /**
     * Replaces any earlier listener.
     */
    fun setSourceListener(listener: (SourceSelectorItem) -> Boolean) {
        sourceListener = listener
    }

}
