/*
 * Bottom-sheet menu for a comment with Copy and Edit rows built in code. The host calls setup with
 * the comment ID and flags, either before or after the sheet is shown. onViewCreated and setup
 * both apply the Edit row's visibility, which shows Edit only for an own, editable comment. A
 * click on either row reports the stored ID to the listener found in onAttach, taken from the host
 * context or the parent fragment, and then dismisses the sheet.
 */
package com.fenteno.web.ui.messageinfo.fragments

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.fenteno.web.R
import com.fenteno.web.ui.base.fragments.BaseBottomSheetDialogFragment
import com.fenteno.web.utilities.doOnApplyWindowInsets
import com.fenteno.web.utilities.updatePadding

class MessageCommentMenuFragment : BaseBottomSheetDialogFragment(), View.OnClickListener {

    companion object {}

    /**
     * Null when neither the context nor the parent fragment implements the interface; clicks then
     * only dismiss the sheet.
     */
    private var listener: CommentMenuItemClickListener? = null
    private lateinit var btnCopy: View
    private lateinit var btnEdit: View

    /**
     * Until setup runs, the ID is empty and the flags keep Edit hidden.
     */
    private var commentID: String = ""
    private var isOwn: Boolean = false
    private var canEdit: Boolean = false


    //region Lifecycle methods

    //region Initialization

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The context is checked first, so it wins when both it and the parent fragment implement
        // the interface.
        listener = when {
            context is CommentMenuItemClickListener -> {
                context
            }
            parentFragment is CommentMenuItemClickListener -> {
                parentFragment as CommentMenuItemClickListener
            }
            else -> null
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Pads the content view's bottom by the system bar inset so the rows stay above the
        // navigation bar; when view is still null, no padding is applied.
        dialog.window?.decorView?.doOnApplyWindowInsets { _, insets, _ ->
            view?.updatePadding(bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
            WindowInsetsCompat.CONSUMED
        }

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // An empty vertical container; onViewCreated fills it with the rows.
        return LinearLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            orientation = LinearLayout.VERTICAL

            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bottom_sheet_background))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val containerView = view as ViewGroup
        btnCopy = createItem(R.string.activity_chat_message_menu_copy, R.drawable.ic_vector_message_menu_copy).also {
            containerView.addView(it)
        }

        btnEdit = createItem(R.string.activity_chat_message_menu_edit, R.drawable.ic_vector_message_menu_edit).also {
            containerView.addView(it)
        }
        // Applies a canEdit value that setup stored before the view existed.
        adjustEditButtonVisibility(canEdit)

    }

    //endregion

    override fun onClick(v: View) {
        // Compares the clicked view against the two row instances; any other view only dismisses
        // the sheet.
        when (v) {
            btnCopy -> listener?.onCommentCopy(commentID)
            btnEdit -> listener?.onCommentEdit(commentID)
        }
        dismiss()
    }
    //endregion

    //region Main methods

    fun setup(commentID: String, isOwn: Boolean, canEdit: Boolean) {
        this.commentID = commentID
        this.isOwn = isOwn
        this.canEdit = canEdit

        // When the fragment is not added, visibility is applied later in onViewCreated.
        if (isAdded) {
            adjustEditButtonVisibility(canEdit)
        }
    }

    private fun adjustEditButtonVisibility(canEdit: Boolean) {
        if (!isOwn || !canEdit) {
            if (btnEdit.visibility != View.GONE) btnEdit.visibility = View.GONE
        } else {
            if (btnEdit.visibility != View.VISIBLE) btnEdit.visibility = View.VISIBLE
        }
    }

    //endregion

    //region Helpers

    private fun createItem(@StringRes textRes: Int, @DrawableRes iconRes: Int): View {
        // requireView only supplies layout params, since attachToRoot is false; the caller adds
        // the row, and the view must already exist.
        return LayoutInflater.from(context).inflate(R.layout.component_menu_item, requireView() as ViewGroup, false).apply {
            findViewById<ImageView>(R.id.iv_icon).setImageDrawable(VectorDrawableCompat.create(resources, iconRes, null))
            findViewById<TextView>(R.id.tv_text).setText(textRes)
            setOnClickListener(this@MessageCommentMenuFragment)
        }
    }

    //endregion

    interface CommentMenuItemClickListener {

        /**
         * Each callback receives the ID that was passed to setup.
         */
        fun onCommentCopy(commentID: String)

        fun onCommentEdit(commentID: String)
    }
}
