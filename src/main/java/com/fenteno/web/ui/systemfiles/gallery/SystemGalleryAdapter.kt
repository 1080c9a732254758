/*
 * Shows a grid of image and video cells and loads each cell's thumbnail off the main thread. Each
 * item's type ordinal doubles as the view type, so creation and binding pick the matching cell and
 * holder. Binding fills the cell at once, then queues a fetcher on one background thread, and the
 * fetcher posts its result back to the main thread. The map from holder to its latest fetcher lets
 * a rebind or recycle cancel the older fetch, so a reused cell never shows a stale thumbnail. Cell
 * clicks reach the listener as the item's Uri.
 */
package com.fenteno.web.ui.systemfiles.gallery

import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.util.Size
import android.view.ViewGroup

import androidx.core.os.HandlerCompat
import androidx.recyclerview.widget.RecyclerView

import com.fenteno.web.BaseApp
import com.fenteno.web.pictureviewer.pager.animation.SharedViewAnimation
import com.fenteno.web.sharedresources.Utils
import com.fenteno.web.ui.systemfiles.base.SystemFilesBaseAdapter
import com.fenteno.web.ui.systemfiles.gallery.model.GalleryImageModel
import com.fenteno.web.ui.systemfiles.gallery.model.GalleryVideoModel
import com.fenteno.web.ui.systemfiles.gallery.model.SystemFilesGalleryModel
import com.fenteno.web.ui.systemfiles.gallery.model.SystemGalleryItemType
import com.fenteno.web.utils.AppMetricsController
import com.fenteno.web.utils.custom.systemfiles.gallery.GalleryBaseCell
import com.fenteno.web.utils.custom.systemfiles.gallery.GalleryImageCell
import com.fenteno.web.utils.custom.systemfiles.gallery.GalleryVideoCell
import com.bumptech.glide.Glide

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

class SystemGalleryAdapter(private val listener: SystemFilesGalleryListener) :
    SystemFilesBaseAdapter<SystemFilesGalleryModel, RecyclerView.ViewHolder>() {

    /**
     * One thread, so thumbnails are fetched one at a time in the order their binds were submitted.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Fetch results are posted here so cells are only touched on the main thread.
     */
    private val handler = HandlerCompat.createAsync(Looper.getMainLooper())
    /**
     * Holds at most one fetcher per holder; read and written only from main-thread adapter
     * callbacks.
     */
    private val thumbnailTaskMap = HashMap<RecyclerView.ViewHolder, IThumbFetcher>()

    interface SystemFilesGalleryListener {

        fun onCounterClick(uri: Uri)
        fun onPreviewClick(uri: Uri, outView: SharedViewAnimation.OutView)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryBaseViewHolder {

        // viewType is the enum ordinal from getItemViewType, so indexing values() recovers the
        // type; the exhaustive when needs no fallback return.
        when (SystemGalleryItemType.values()[viewType]) {
            SystemGalleryItemType.IMAGE -> {
                return GalleryImageViewHolder(GalleryImageCell(parent.context))
            }
            SystemGalleryItemType.VIDEO -> {
                return GalleryVideoViewHolder(GalleryVideoCell(parent.context))
            }
        }

    }

    override fun getItemViewType(position: Int): Int {
        return (getItem(position)).type.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder) {
            is GalleryImageViewHolder -> {
                // The cast holds because the holder class was chosen from this same item's type.
                val item = getItem(position) as GalleryImageModel

                holder.bind(item)
            }
            is GalleryVideoViewHolder -> {
                val item = getItem(position) as GalleryVideoModel

                holder.bind(item)
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>
    ) {
        // No payload means a full bind, including a new thumbnail fetch.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Only the first payload is looked at; any later ones are ignored.
            val payload = payloads[0]

            val bundle = if (payload is Bundle) payload else null

            if (holder is GalleryBaseViewHolder) {
                // A Bundle payload only updates the selection number, skipping content rebinding
                // and the thumbnail reload; getInt yields 0 if the key is absent.
                if (bundle != null) {
                    holder.changeSelectedNumber(bundle.getInt("KEY_RESULT_SELECTED_NUMBER"))
                } else {
                    // A payload that is not a Bundle falls back to a full bind.
                    onBindViewHolder(holder, position)
                }
            }
        }
    }

    /**
     * Clears Glide loads on the cell and cancels any pending fetch, so a late result cannot land
     * in a cell now showing another item.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is GalleryImageViewHolder -> {
                Glide.with(holder.view).clear(holder.view)
            }
            is GalleryVideoViewHolder -> {
                Glide.with(holder.view).clear(holder.view)
            }
        }

        thumbnailTaskMap[holder]?.let {
            it.cancel()
        }

        thumbnailTaskMap.remove(holder)

        super.onViewRecycled(holder)
    }

    /**
     * A Runnable that can be told to drop its result.
     */
    interface IThumbFetcher : Runnable {
        fun cancel()
    }

    inner class ImageThumbFetcher(
        private val view: GalleryImageCell, private val item: GalleryImageModel
    ) : IThumbFetcher {

        /**
         * Atomic because cancel is called on the main thread while run reads it on the executor
         * thread.
         */
        private var isCanceled: AtomicBoolean = AtomicBoolean(false)

        override fun run() {

            // The flag is checked before the query, after it, and again on the main thread, since
            // cancel may happen while the post is still queued.
            if (isCanceled.get()) return

            val thumbnail = with(Utils) { BaseApp.component.context.contentResolver.getImageThumbnail(
                item.uri,
                Size(AppMetricsController.windowWidth / 3, AppMetricsController.windowWidth / 3)//todo возможно стоит вынести это в гетер адаптера
            ) }

            if (isCanceled.get()) return

            handler.post {
                if (isCanceled.get()) return@post
                //todo целесообразность размера превью? почему бы не поставить картинку на весь плейсхолдер сразу?
                view.bindThumbnail(item.uri, thumbnail)
            }
        }

        override fun cancel() {
            isCanceled.set(true)
        }
    }

    /**
     * Same three-step cancel checks as the image fetcher, but queries a video thumbnail.
     */
    inner class VideoThumbFetcher(
        private val view: GalleryVideoCell, private val item: GalleryVideoModel
    ) : IThumbFetcher {

        private var isCanceled: AtomicBoolean = AtomicBoolean(false)

        override fun run() {
            if (isCanceled.get()) return

            val thumbnail = with(Utils) { BaseApp.component.context.contentResolver.getVideoThumbnail(
                item.uri,
                Size(AppMetricsController.windowWidth / 3, AppMetricsController.windowWidth / 3)
            ) }

            if (isCanceled.get()) return

            handler.post {
                if (isCanceled.get()) return@post

                view.bindThumbnail(item.uri, thumbnail)
            }
        }

        override fun cancel() {
            isCanceled.set(true)
        }
    }

    abstract inner class GalleryBaseViewHolder(cell: GalleryBaseCell) :
        RecyclerView.ViewHolder(cell), GalleryBaseCell.GalleryElementListener {

        init {
            // Routes the cell's click callbacks to this holder.
            cell.galleryElementListener = this
        }

        abstract fun changeSelectedNumber(selectedNumber: Int)

        override fun onCounterClicked(v: GalleryBaseCell) {
            // Clicks on a cell with no Uri yet are ignored.
            v.uri?.let {
                listener.onCounterClick(it)
            }
        }

        override fun onPreviewClicked(v: GalleryBaseCell) {
            v.uri?.let {
                // The cell itself is passed as the source view for the shared-view animation.
                listener.onPreviewClick(it, v)
            }
        }
    }

    inner class GalleryImageViewHolder(val view: GalleryImageCell) :
        GalleryBaseViewHolder(view) {

        override fun changeSelectedNumber(selectedNumber: Int) {
            view.changeSelectedNumber(selectedNumber)
        }

        fun bind(item: GalleryImageModel) {
            // Cancels this holder's previous fetch; overwriting the map entry alone would not stop
            // the queued runnable.
            thumbnailTaskMap[this]?.let {
                it.cancel()
            }

            // Content shows at once; the thumbnail arrives later through the fetcher.
            view.bindContent(item.uri, item.number)

            val fetcher = ImageThumbFetcher(view, item)
            // Registered before submitting, so a recycle right after bind can still find and
            // cancel it.
            thumbnailTaskMap[this] = fetcher
            executor.submit(fetcher)
        }
    }

    inner class GalleryVideoViewHolder(val view: GalleryVideoCell) :
        GalleryBaseViewHolder(view) {

        override fun changeSelectedNumber(selectedNumber: Int) {
            view.changeSelectedNumber(selectedNumber)
        }

        fun bind(item: GalleryVideoModel) {
            thumbnailTaskMap[this]?.let {
                it.cancel()
            }

            // Video cells also receive the duration along with the Uri and number.
            view.bindContent(item.uri, item.duration, item.number)

            val fetcher = VideoThumbFetcher(view, item)
            thumbnailTaskMap[this] = fetcher
            executor.submit(fetcher)
        }
    }


}
