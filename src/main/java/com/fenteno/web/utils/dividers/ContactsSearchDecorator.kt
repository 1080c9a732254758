/*
 * Decorates a contact search list: getItemOffsets reserves space above items and onDrawOver paints
 * into it, so both use the same test, which is that an item starts a section when its type differs
 * from the previous item's. A section start gets room for a light header when
 * setDividersEnabled(true) was called, plus room for a dark cloud-results header if it begins a
 * cloud run. Other items get room for an inset divider. The dark header is sticky: lastDarkHeaderY
 * carries its position between frames, and setCloudCounter switches it on and sets its count.
 */
package com.fenteno.web.utils.dividers

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.fenteno.web.R
import com.fenteno.web.ui.mainhost.childs.contacts.adapters.ContactsSearchRVAdapter
import com.fenteno.web.ui.mainhost.childs.contacts.models.search.ContactSearchModel
import com.fenteno.web.utils.custom.views.TextDividerDrawable
import kotlin.math.max

class ContactsSearchDecorator(
    private val context: Context,
    private val adapter: ContactsSearchRVAdapter
): RecyclerView.ItemDecoration() {

    private val darkHeaderDrawable = DarkHeaderDrawable(context)
    private val lightHeaderDrawable = LightHeaderDrawable(context)

    private val dividerDrawable =
        AppCompatResources.getDrawable(context, R.drawable.shape_divider_offset_88dp) ?: ColorDrawable(Color.TRANSPARENT)

    private var showSectionHeaders: Boolean = false
    private var showStickyDivider: Boolean = false
    /**
     * Top of the dark header from the last frame that drew the first cloud item; it is kept when
     * that item scrolls off, so a header at or above 0 stays pinned.
     */
    private var lastDarkHeaderY: Float? = null

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // Tells whether lastDarkHeaderY was refreshed in this frame or left over from an earlier
        // one.
        var isDarkHeaderPassed = false

        for (i in 0 until parent.childCount) {
            val view = parent.getChildAt(i)

            val lp = view.layoutParams as RecyclerView.LayoutParams
            val position = lp.viewAdapterPosition

            if (position != RecyclerView.NO_POSITION) {
                val model = adapter.currentList[position]
                val prev = adapter.currentList.getOrNull(position - 1)

                // At position 0 prev is null, so an item with a non-null type starts a section.
                if (prev?.type != model.type) {
                    var y = view.top + view.translationY

                    if (showSectionHeaders) {
                        // draw light header
                        c.save()
                        // Example: item top 200, light height 40 and dark height 60 put the light
                        // header at 160 and the dark header at 100, filling the 100 reserved in
                        // getItemOffsets.
                        y -= lightHeaderDrawable.height
                        c.translate(0f, y)
                        lightHeaderDrawable.setText(context.getString(model.getSectionHeaderTextRes()))
                        lightHeaderDrawable.draw(c)
                        c.restore()
                    }

                    // remember dark header Y
                    if (model.isCloud() && prev?.isCloud() != true) {
                        lastDarkHeaderY = y - darkHeaderDrawable.height
                        isDarkHeaderPassed = true
                    }
                } else {
                    // draw offset divider
                    val top = view.top + view.translationY - dividerDrawable.intrinsicHeight
                    val bottom = view.top + view.translationY
                    dividerDrawable.setBounds(0, top.toInt(), parent.width, bottom.toInt())
                    dividerDrawable.draw(c)
                }
            }
        }

        if (!showStickyDivider) {
            return
        }

        val lastDarkHeaderY = this.lastDarkHeaderY ?: return

        // A stale value at or below 0 keeps the header pinned. A positive value whose item was not
        // drawn this frame stops tracking until that item is drawn again. With the numbers above
        // and an item top of 80, the header would start at -20 and is drawn at 0.
        if (lastDarkHeaderY <= 0f || isDarkHeaderPassed) {
            // draw dark header
            c.save()
            c.translate(0f, max(0f, lastDarkHeaderY))
            darkHeaderDrawable.draw(c)
            c.restore()

        } else {
            // remember that we should stop draw the header
            this.lastDarkHeaderY = null
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val lp = view.layoutParams as RecyclerView.LayoutParams
        val position = lp.viewAdapterPosition

        if (position == RecyclerView.NO_POSITION) {
            return
        }

        val model = adapter.currentList[position]
        val prev = adapter.currentList.getOrNull(position - 1)

        val offset = if (prev?.type != model.type) {
            var offset: Int = if (showSectionHeaders) {
                lightHeaderDrawable.height
            } else {
                0
            }

            if (model.isCloud() && prev?.isCloud() != true) {
                offset += darkHeaderDrawable.height
            }

            offset
        } else {
            dividerDrawable.intrinsicHeight
        }

        outRect.set(0, offset, 0, 0)
    }

    fun setDividersEnabled(showSectionHeaders: Boolean) {
        this.showSectionHeaders = showSectionHeaders
    }

    /**
     * A changed count rewrites the header text and forgets its position, so the header shows again
     * only once its first cloud item is drawn.
     */
    fun setCloudCounter(count: Int) {
        showStickyDivider = count > 0

        if (darkHeaderDrawable.count != count) {
            darkHeaderDrawable.count = count
            lastDarkHeaderY = null
        }
    }

    private class LightHeaderDrawable(context: Context): TextDividerDrawable(context) {

        init {
            setBackgroundColor(Color.TRANSPARENT)
            setDividersColor(Color.TRANSPARENT)
        }

    }

    private class DarkHeaderDrawable(private val context: Context) : TextDividerDrawable(context) {

        var count: Int = 0
            set(value) {
                setText(context.getString(R.string.fragment_contacts_search_cloud_results_header, value))
                field = value
            }
    }

}
