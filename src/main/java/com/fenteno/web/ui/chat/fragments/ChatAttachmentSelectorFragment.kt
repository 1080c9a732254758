/*
 * Bottom sheet that offers camera, gallery and file as attachment sources. When attached, it looks
 * for a listener in the host context and otherwise in the parent fragment. Each button click
 * forwards to that listener and then closes the sheet. If no listener is found, clicks only
 * dismiss the sheet.
 */
package com.fenteno.web.ui.chat.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.fenteno.web.R
import com.fenteno.web.ui.base.fragments.BaseBottomSheetDialogFragment

class ChatAttachmentSelectorFragment : BaseBottomSheetDialogFragment(), View.OnClickListener {
    /**
     * Implemented by the host activity or parent fragment to receive the chosen attachment source.
     */
    interface AttachmentSourceSelector {
        fun onAttachFromCamera()
        fun onAttachFromGallery()
        fun onAttachFromFiles()
    }

    companion object

    private lateinit var btnAttachmentCamera: LinearLayout
    private lateinit var btnAttachmentGallery: LinearLayout
    private lateinit var btnAttachmentFile: LinearLayout

    private var selector: AttachmentSourceSelector? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context takes precedence over the parent fragment when both implement the
        // interface.
        selector = when {
            context is AttachmentSourceSelector -> {
                context
            }
            parentFragment is AttachmentSourceSelector -> {
                parentFragment as AttachmentSourceSelector
            }
            else -> {
                null
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_attachment_source_selector, container, false)

        // These ids must exist in the inflated layout, and the lateinit fields are usable only
        // after onCreateView has run.
        btnAttachmentCamera = view.findViewById(R.id.btn_attach_camera)
        btnAttachmentGallery = view.findViewById(R.id.btn_attach_gallery)
        btnAttachmentFile = view.findViewById(R.id.btn_attach_file)

        btnAttachmentCamera.setOnClickListener(this)
        btnAttachmentGallery.setOnClickListener(this)
        btnAttachmentFile.setOnClickListener(this)

        return view
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_attach_camera -> {
                selector?.onAttachFromCamera()
            }
            R.id.btn_attach_gallery -> {
                selector?.onAttachFromGallery()
            }
            R.id.btn_attach_file -> {
                selector?.onAttachFromFiles()
            }
        }

        // Dismissal runs for every click, including views whose id matches no branch.
        dismiss()
    }
}
