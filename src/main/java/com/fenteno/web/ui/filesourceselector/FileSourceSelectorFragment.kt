/*
 * Shows a bottom sheet that offers up to three file sources (camera, gallery and files) and passes
 * the user's tap to a listener. The sources come from bits in an integer given to newInstance.
 * onAttach first picks the listener from the host context or the parent fragment. onCreateView
 * then reads the bit mask and shows or hides each button. onCreateDialog pads the content by the
 * bottom system bar inset.
 */
package com.fenteno.web.ui.filesourceselector

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.WindowInsetsCompat
import com.fenteno.web.R
import com.fenteno.web.ui.base.fragments.BaseBottomSheetDialogFragment
import com.fenteno.web.utilities.doOnApplyWindowInsets
import com.fenteno.web.utilities.updatePadding

class FileSourceSelectorFragment : BaseBottomSheetDialogFragment(),
    View.OnClickListener {

    interface ISourceClickListener {
        fun onFilesSourceClick()
        fun onGallerySourceClick()
        fun onCameraSourceClick()
    }

    companion object {
        /**
         * Bits 0x40000000, 0x20000000 and 0x10000000 select camera, gallery and files. For
         * example, 0x60000000 shows camera and gallery and hides files.
         */
        fun newInstance(intSourcesExtra: Int): FileSourceSelectorFragment {
            val bundle = Bundle().apply {
                putInt("key_source_types", intSourcesExtra)
            }

            return FileSourceSelectorFragment().apply {
                arguments = bundle
            }
        }
    }

    private var sourceClickListener: ISourceClickListener? = null
    private lateinit var btnCamera: LinearLayout
    private lateinit var btnGallery: LinearLayout
    private lateinit var btnFiles: LinearLayout

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity context is checked before the parent fragment, so the activity wins if both
        // implement the interface. A null listener means taps do nothing.
        sourceClickListener = if (context is ISourceClickListener) {
            context
        } else if (parentFragment is ISourceClickListener) {
            parentFragment as ISourceClickListener
        } else {
            null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_source_selector, container, false)
        btnCamera = view.findViewById(R.id.btn_camera)
        btnGallery = view.findViewById(R.id.btn_gallery)
        btnFiles = view.findViewById(R.id.btn_file)

        // This throws only when the fragment has no arguments bundle. A bundle without the key
        // yields 0, which hides all three buttons.
        val intSourceMask = arguments?.getInt("key_source_types")
            ?: throw IllegalStateException("No source type args")

        // Camera source bit
        if ((intSourceMask and 0x40000000) == 0x40000000) {
            // Only buttons whose bit is set get the click listener, so hidden buttons never reach
            // onClick.
            if (btnCamera.visibility != View.VISIBLE) btnCamera.visibility = View.VISIBLE
            btnCamera.setOnClickListener(this)
        } else {
            if (btnCamera.visibility != View.GONE) btnCamera.visibility = View.GONE
        }

        // Gallery source bit
        if ((intSourceMask and 0x20000000) == 0x20000000) {
            if (btnGallery.visibility != View.VISIBLE) btnGallery.visibility = View.VISIBLE
            btnGallery.setOnClickListener(this)
        } else {
            if (btnGallery.visibility != View.GONE) btnGallery.visibility = View.GONE
        }

        // File source bit
        if ((intSourceMask and 0x10000000) == 0x10000000) {
            if (btnFiles.visibility != View.VISIBLE) btnFiles.visibility = View.VISIBLE
            btnFiles.setOnClickListener(this)
        } else {
            if (btnFiles.visibility != View.GONE) btnFiles.visibility = View.GONE
        }

        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogWindow = super.onCreateDialog(savedInstanceState)

        // Insets are watched on the dialog's decor view but applied as padding to the fragment's
        // root view. That view is null until onCreateView runs, so insets that arrive earlier pad
        // nothing.
        dialogWindow.window
            ?.decorView
            ?.doOnApplyWindowInsets { _, windowInsets, _ ->
                view?.updatePadding(
                    bottom = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
                )
                WindowInsetsCompat.CONSUMED
            }

        return dialogWindow
    }

    override fun onClick(view: View?) {
        // Any id other than the three button ids falls through without a callback.
        when (view?.id) {
            R.id.btn_camera -> {
                sourceClickListener?.onCameraSourceClick()
            }
            R.id.btn_gallery -> {
                sourceClickListener?.onGallerySourceClick()
            }
            R.id.btn_file -> {
                sourceClickListener?.onFilesSourceClick()
            }
        }
    }
}
