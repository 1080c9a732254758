/*
 * Shows camera modes as text labels, colours each label by whether its mode is selected, and
 * passes a tapped mode to the caller's callback. The ListAdapter compares each submitted list with
 * CameraModeModelsDiff and redraws only the rows whose model changed. The adapter keeps the
 * RecyclerView it is attached to, so a tapped row can be scrolled into view. As an inner class,
 * the view holder reads that RecyclerView and the callback directly.
 */
package com.lorvozo.web.camera

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lorvozo.web.camera.models.CameraMode
import com.lorvozo.web.camera.models.CameraModeModel
import com.google.android.material.textview.MaterialTextView

class CameraModeRVAdapter(private val onCameraModeClick: (CameraMode) -> Unit) :
    ListAdapter<CameraModeModel, CameraModeRVAdapter.CameraModeViewHolder>(CameraModeModelsDiff()) {

    /**
     * Stays null until onAttachedToRecyclerView runs, and the click handler skips scrolling while
     * it is null.
     */
    private var attachedRecyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        attachedRecyclerView = recyclerView
    }

    private class CameraModeModelsDiff : DiffUtil.ItemCallback<CameraModeModel>() {
        override fun areItemsTheSame(
            oldItem: CameraModeModel,
            newItem: CameraModeModel
        ): Boolean {
            // Two rows are the same item when they show the same mode, so a change in selection
            // counts as a content change on that row and not as a new row.
            return oldItem.cameraMode == newItem.cameraMode
        }

        override fun areContentsTheSame(
            oldItem: CameraModeModel,
            newItem: CameraModeModel
        ): Boolean {
            return oldItem == newItem
        }
    }

    inner class CameraModeViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Set on each bind and null before the first bind, so a click before then does nothing.
         */
        private var cameraMode: CameraMode? = null
        private val tvMode = view.findViewById<MaterialTextView>(R.id.tv_mode)

        init {
            view.setOnClickListener {
                cameraMode?.let {
                    // Uses the mode's enum ordinal as the adapter position, so the second enum
                    // constant scrolls to position 1; the submitted list must hold the modes in
                    // enum order.
                    attachedRecyclerView?.smoothScrollToPosition(it.ordinal)
                    onCameraModeClick(it)
                }
            }
        }

        fun bind(cameraModeModel: CameraModeModel) {
            cameraMode = cameraModeModel.cameraMode
            // Modes other than PHOTO and VIDEO return before any text or colour is set, so the row
            // keeps the text and colour it last showed, while cameraMode is still updated.
            tvMode.text = when (cameraModeModel.cameraMode) {
                CameraMode.PHOTO -> view.context.getString(R.string.camera_mode_photo)
                CameraMode.VIDEO -> view.context.getString(R.string.camera_mode_video)
                else -> return
            }
            tvMode.setTextColor(
                if (cameraModeModel.isSelected) ContextCompat.getColor(
                    view.context,
                    R.color.camera_mode_selected
                ) else ContextCompat.getColor(
                    view.context,
                    R.color.camera_mode_deselected
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CameraModeViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_holder_camera_mode, parent, false)
        return CameraModeViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: CameraModeViewHolder,
        position: Int,
    ) {
        holder.bind(getItem(position))
    }
}
