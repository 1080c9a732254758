/*
 * Shows a circular avatar loaded from a URL or from a picked bitmap, with a dark oval shadow and a
 * camera placeholder layered on top for editing. Loading goes through Glide, whose listener
 * records in emptyAvatar whether an image is shown. emptyAvatar and isEditMode together decide
 * whether the placeholder is visible. A bitmap set by previewNewAvatar blocks later URL loads in
 * init until clearNewBitmap is called. After anchorToAppBar, each app bar offset change scales the
 * avatar, shadow and placeholder down as the bar collapses, and as a PictureViewer.SharedView the
 * view reports the avatar's window rectangle and hides itself during a shared transition.
 */
package com.fenteno.web.utils.custom.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.fenteno.web.R
import com.fenteno.web.pictureviewer.PictureViewer
import com.fenteno.web.utilities.dip
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.appbar.AppBarLayout

class UpdatableAvatarView (context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), PictureViewer.SharedView {

    private val ivAvatar: ImageView
    private val ivPlaceholder: ImageView
    private val vShadow: View

    /**
     * Last URL passed to init, stored even when the load is skipped because a preview bitmap is
     * present.
     */
    private var originalAvatarURL: String? = null
    /**
     * Non-null while a picked image is being previewed; init skips the URL load while this is set,
     * and only clearNewBitmap or a null preview resets it.
     */
    private var newBitmap: Bitmap? = null

    /**
     * Cached app bar total scroll range; 0 means it has not been read yet, so the next offset
     * callback fills it in.
     */
    private var maxScrollSize = 0
    /**
     * Smallest scale, in percent, that the avatar and shadow reach when the app bar is fully
     * collapsed; the placeholder uses its own larger floor below.
     */
    private val minAvatarSizePercent = 44
    private val minPlaceholderSizePercent = 65

    /**
     * Starts true so the camera placeholder stays visible until a load or preview puts an image in
     * place.
     */
    private var emptyAvatar = true

    /**
     * Turning edit mode on always shows the shadow and placeholder; turning it off hides the
     * shadow, but hides the placeholder only when an image is present, so an empty avatar keeps
     * its camera hint.
     */
    var isEditMode = false
    set(value) {
        field = value
        if(value) {
            vShadow.visibility = View.VISIBLE
            ivPlaceholder.visibility = View.VISIBLE
        }else{
            if(!emptyAvatar) ivPlaceholder.visibility = View.INVISIBLE
            vShadow.visibility = View.GONE
        }
    }

    init {
        ivAvatar = ImageView(context).apply {

            // Reads the layout_width and layout_height declared for this view so the avatar
            // matches them, falling back to MATCH_PARENT when absent; the values can also be the
            // MATCH_PARENT or WRAP_CONTENT constants.
            val attributes = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.layout_width, android.R.attr.layout_height))
            val w = attributes.getLayoutDimension(0, ViewGroup.LayoutParams.MATCH_PARENT)
            val h = attributes.getLayoutDimension(1, ViewGroup.LayoutParams.MATCH_PARENT)
            attributes.recycle()

            layoutParams = LayoutParams(w, h)
        }

        ivPlaceholder = ImageView(context).apply {
            // The placeholder has a fixed 34dp size and is centered, whatever size the view itself
            // declares.
            val size = context.dip(34)
            layoutParams = LayoutParams(size, size).apply { gravity = Gravity.CENTER }
            setImageDrawable(VectorDrawableCompat.create(context.resources, R.drawable.ic_vector_camera, null))
        }

        vShadow = View(context).apply {

            // Uses the same declared size as the avatar so the shadow covers it exactly; it stays
            // hidden until edit mode is turned on.
            val attributes = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.layout_width, android.R.attr.layout_height))
            val w = attributes.getLayoutDimension(0, ViewGroup.LayoutParams.MATCH_PARENT)
            val h = attributes.getLayoutDimension(1, ViewGroup.LayoutParams.MATCH_PARENT)
            attributes.recycle()

            layoutParams = LayoutParams(w, h)
            setBackgroundResource(R.drawable.shape_oval_on_background_dark_30)
            visibility = View.GONE
        }

        // The order of adding sets the drawing order: avatar at the bottom, shadow over it,
        // placeholder on top.
        addView(ivAvatar)
        addView(vShadow)
        addView(ivPlaceholder)

    }

    fun init(originalAvatarURL: String?){
        this.originalAvatarURL = originalAvatarURL
        // A previewed bitmap takes priority, so the URL is remembered but not loaded.
        if(newBitmap != null) return


        // Clears any earlier request on the avatar before starting a new one, so an older load
        // does not land on top of this one.
        Glide.with(context).clear(ivAvatar)

        Glide.with(context)
            .load(originalAvatarURL)
            .placeholder(R.drawable.shape_oval_primary_london_pale)
            .circleCrop()
            .listener(object : RequestListener<Drawable>{
                // Returning false lets Glide still update the target itself; the listener only
                // tracks whether an image is present and adjusts the placeholder.
                override fun onLoadFailed(e: GlideException?,
                                          model: Any?,
                                          target: Target<Drawable>,
                                          isFirstResource: Boolean): Boolean {
                    emptyAvatar = true
                    ivPlaceholder.visibility = View.VISIBLE
                    return false
                }

                override fun onResourceReady(resource: Drawable,
                                             model: Any,
                                             target: Target<Drawable>?,
                                             dataSource: DataSource,
                                             isFirstResource: Boolean): Boolean {
                    emptyAvatar = false
                    if(!isEditMode) ivPlaceholder.visibility = View.INVISIBLE
                    return false
                }

            })
            .into(ivAvatar)
    }

    /**
     * Storing the bitmap makes later init calls leave this preview in place; the placeholder is
     * hidden at once unless edit mode is on.
     */
    fun previewNewAvatar(bitmap: Bitmap?){
        newBitmap = bitmap
        Glide.with(context)
            .load(bitmap)
            .placeholder(R.drawable.shape_oval_primary_london_pale)
            .circleCrop()
            .into(ivAvatar)
        emptyAvatar = false
        if(!isEditMode) ivPlaceholder.visibility = View.INVISIBLE
    }

    fun anchorToAppBar(appbar: AppBarLayout){
        appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener{
            layout, verticalOffset ->

            if(maxScrollSize == 0)
                // The range is read once, on the first callback, and reused for every later
                // offset.
                maxScrollSize = layout?.totalScrollRange ?: 0

            // Turns the offset into how far the bar has collapsed, 0 to 100, using integer
            // division: an offset of -150 with a range of 300 gives 150 * 100 / 300 = 50.
            val percentage = Math.abs(verticalOffset) * 100 / maxScrollSize

            resizeAvatar(percentage)
            resizePlaceholder(percentage)
        })
    }

    fun clearNewBitmap(){
        newBitmap = null
    }


    // Shrinks from full size down to the minimum size as the app bar collapses
    private fun resizeAvatar(percentage: Int){
        // Linear scale from 1.0 at percentage 0 down to minSize at 100; at 50 it gives 0.44 + 0.56
        // * 0.5 = 0.72.
        val minSize = minAvatarSizePercent.toDouble() / 100
        val sizePercentage = (minSize + (1 - minSize) * (1 - percentage/100.0)).toFloat()
        ivAvatar.scaleX = sizePercentage
        ivAvatar.scaleY = sizePercentage

        // The shadow is scaled by the same factor so it stays aligned over the avatar.
        vShadow.scaleX = sizePercentage
        vShadow.scaleY = sizePercentage

    }

    private fun resizePlaceholder(percentage: Int){
        val minSize = minPlaceholderSizePercent.toDouble() / 100
        // Same formula with a 0.65 floor, so the placeholder shrinks less: at 50 it gives 0.65 +
        // 0.35 * 0.5 = 0.825.
        val sizePercentage = (minSize + (1 - minSize) * (1 - percentage.toDouble()/100)).toFloat()
        ivPlaceholder.scaleX = sizePercentage
        ivPlaceholder.scaleY = sizePercentage
    }

    /**
     * Fills outRect with the avatar's window position and its current scaled size, so the viewer
     * starts its transition from what is on screen.
     */
    override fun getSharedOriginalPosition(outRect: RectF) {
        val location = IntArray(2)
        ivAvatar.getLocationInWindow(location)
        val x = location[0].toFloat()
        val y = location[1].toFloat()
        outRect.set(x, y, x + ivAvatar.width * ivAvatar.scaleX, y + ivAvatar.height * ivAvatar.scaleY)
    }

    override fun onShareTransitionStarted() {
        // Hides the whole view while the viewer animates the shared image;
        // onShareTransitionFinished shows it again.
        visibility = View.GONE
    }

    override fun onShareTransitionFinished() {
        visibility = View.VISIBLE
    }

}
