/*
 * Builds a bottom sheet menu in code: a scroll view holding a vertical list of rows inflated from
 * component_menu_item, one row per BottomSheetMenuItem. Callers pass an entity id and the items to
 * setup. If that happens before the view exists, onCreateView builds the rows from the stored
 * list; if it happens afterwards, the rows are rebuilt at once. A tapped row passes its item id to
 * the subclass's onClick(Int) and then dismisses the sheet. Dismissing clears the entity id, so
 * taps are ignored until setup runs again.
 */
package com.fenteno.web.ui.base.fragments

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import com.fenteno.web.R
import com.fenteno.web.ui.chat.models.BottomSheetMenuItem
import com.fenteno.web.utilities.doOnApplyWindowInsets
import com.fenteno.web.utilities.renewList
import com.fenteno.web.utilities.updatePadding

/**
 * Managing BottomSheetDialog menu ui component
 * Has default layout
 * ----------------
 *   |
 *   Menu item    |
 *   _____________|
 *   _____________|
 *   -------------|
 */
abstract class BaseMenuBottomDialogFragment : BaseBottomSheetDialogFragment(), View.OnClickListener {

    //  ------------------------------------------------------------------------------------------
    //  Views
    //  ------------------------------------------------------------------------------------------

    private lateinit var itemsContainer: LinearLayout

    //  ------------------------------------------------------------------------------------------
    //  Fields
    //  ------------------------------------------------------------------------------------------

    protected var entityID = ""
        /**
         * An empty value means no entity is bound. It is set only by setup and reset to empty on
         * dismiss.
         */
        private set

    private val items = mutableListOf<BottomSheetMenuItem>()

    //  ------------------------------------------------------------------------------------------
    //  Fragment lifecycle
    //  ------------------------------------------------------------------------------------------

    @SuppressLint("UseGetLayoutInflater")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.let {
            // Pads the sheet content by the bottom system bar inset so the last row sits above the
            // navigation bar, then consumes the insets so they are not passed further down.
            it.decorView.doOnApplyWindowInsets { _, insets, _ ->
                view?.updatePadding(bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
                WindowInsetsCompat.CONSUMED
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val scrollView = ScrollView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            isFillViewport = true
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bottom_sheet_background))
        }
        itemsContainer = LinearLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
        }
        scrollView.addView(itemsContainer)
        // Rows for a menu passed to setup before the view existed are built here.
        if (items.isNotEmpty())
            formMenu(items)
        return scrollView
    }

    final override fun onClick(view: View) {
        // Ignores taps while no entity is bound, for example after dismissal or before setup.
        if (entityID.isEmpty())
            return
        // Each row's view id equals its item id, which createItemView sets, so subclasses match on
        // item ids.
        onClick(view.id)
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        entityID = ""
    }

    //  ------------------------------------------------------------------------------------------
    //  Methods
    //  ------------------------------------------------------------------------------------------

    abstract fun onClick(id: Int)

    fun setup(entity: String, menu: List<BottomSheetMenuItem>) {
        entityID = entity
        items.renewList(menu)
        // itemsContainer is lateinit and exists only after onCreateView, so rows are built now
        // only when the view is there. Otherwise onCreateView builds them from items.
        if (view != null)
            formMenu(menu)
    }

    private fun formMenu(menu: List<BottomSheetMenuItem>) {
        // Clears the old rows, so calling setup twice replaces the menu instead of appending to
        // it.
        itemsContainer.removeAllViews()
        menu.forEach { item ->
            itemsContainer.addView(createItemView(item))
        }
    }

    private fun createItemView(item: BottomSheetMenuItem): View {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.component_menu_item, itemsContainer, false)
        view.id = item.id
        view.findViewById<ImageView>(R.id.iv_icon).setImageDrawable(AppCompatResources.getDrawable(view.context, item.icon))
        view.findViewById<TextView>(R.id.tv_text).also {
            it.text = it.context.getString(item.text)
            it.setTextColor(ContextCompat.getColor(it.context, item.textColor))
        }
        // Every row uses this fragment as its click listener, which routes taps through the final
        // onClick(View).
        view.setOnClickListener(this)
        return view
    }
}
