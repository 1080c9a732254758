package com.fenteno.web.pictureviewer.pager

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.fenteno.web.pictureviewer.pager.cells.PicturePagerImageCell
import com.fenteno.web.pictureviewer.pager.cells.PicturePagerVideoCell
import com.fenteno.web.pictureviewer.pager.model.PicturePagerBaseModel
import com.fenteno.web.pictureviewer.pager.photoview.PhotoView

/**
 * Pages of the picture pager: a zoomable picture for images, the first frame with a play badge for
 * videos. Until its picture is loaded a page shows a placeholder tagged TAG_COMMON_PLACEHOLDER, so
 * the shared animations know there is nothing to fit.
 */
class PicturePagerAdapter(
    private val viewPager: ViewPager2,
    private val listener: Listener,
) : ListAdapter<PicturePagerBaseModel, PicturePagerAdapter.BaseViewHolder>(DiffCallback) {

    interface Listener {
        fun onVideoClick(context: Context, uri: Uri, mimeType: String)
        fun onPreviewFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean
    }

    override fun getItemViewType(position: Int): Int = getItem(position).type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (PicturePagerBaseModel.Type.values()[viewType]) {
            PicturePagerBaseModel.Type.IMAGE -> ImageViewHolder(PicturePagerImageCell(parent.context))
            PicturePagerBaseModel.Type.VIDEO -> VideoViewHolder(PicturePagerVideoCell(parent.context))
        }.also {
            // ViewPager2 requires its pages to fill it.
            it.view.layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            it.view.onFlingListener = listener::onPreviewFling
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        Glide.with(holder.view).clear(holder.view)
        super.onViewRecycled(holder)
    }

    abstract class BaseViewHolder(val view: PhotoView) : RecyclerView.ViewHolder(view) {

        open fun bind(item: PicturePagerBaseModel) {
            val view = view
            Glide.with(view).clear(view)
            view.tag = TAG_COMMON_PLACEHOLDER
            view.setImageDrawable(ColorDrawable(Color.TRANSPARENT))
            Glide.with(view)
                .load(item.uri)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean = false

                    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        view.tag = null
                        return false
                    }
                })
                .into(view)
        }
    }

    private class ImageViewHolder(view: PicturePagerImageCell) : BaseViewHolder(view)

    private inner class VideoViewHolder(view: PicturePagerVideoCell) : BaseViewHolder(view) {
        override fun bind(item: PicturePagerBaseModel) {
            super.bind(item)
            view.setOnClickListener {
                listener.onVideoClick(it.context, item.uri, item.mimeType)
            }
        }
    }

    private object DiffCallback : DiffUtil.ItemCallback<PicturePagerBaseModel>() {
        override fun areItemsTheSame(oldItem: PicturePagerBaseModel, newItem: PicturePagerBaseModel): Boolean =
            oldItem.uri == newItem.uri && oldItem.type == newItem.type

        override fun areContentsTheSame(oldItem: PicturePagerBaseModel, newItem: PicturePagerBaseModel): Boolean =
            oldItem == newItem
    }

    companion object {
        const val TAG_COMMON_PLACEHOLDER = "TAG_COMMON_PLACEHOLDER"
    }
}
