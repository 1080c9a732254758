/*
 * Adapts a list of bottom sheet selector items to a RecyclerView by choosing a cell view and
 * holder from each item's itemType. A BottomSheetHolderBinder fills each cell with data, and user
 * actions flow back through two lambdas. Each holder keeps the item it currently shows in a
 * mutable field, which onBindViewHolder sets before binding so that later callbacks report the
 * right row. Radio and checkbox holders detach their listeners for the length of each bind. The
 * rounded button gets its click listener set again on every bind.
 */
package com.fenteno.web.utils.custom.bottomsheetselector

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.fenteno.web.ui.base.adapters.DecoratorsRVAdapter
import com.fenteno.web.utils.custom.bottomsheetselector.cells.BottomSheetSelectorCheckBoxSimpleCell
import com.fenteno.web.utils.custom.bottomsheetselector.cells.BottomSheetSelectorInfoCell
import com.fenteno.web.utils.custom.bottomsheetselector.cells.BottomSheetSelectorProgressCell
import com.fenteno.web.utils.custom.bottomsheetselector.cells.BottomSheetSelectorRadioButtonSimpleCell
import com.fenteno.web.utils.custom.bottomsheetselector.cells.BottomSheetSelectorRadioButtonWithAvatarCell
import com.fenteno.web.utils.custom.bottomsheetselector.cells.BottomSheetSelectorRoundedButton

/**
 * itemClickListener receives items from radio cells when they become checked and from rounded
 * buttons when clicked. itemCheckChangeListener receives checkbox items together with their new
 * state. Progress and info cells report nothing.
 */
class BottomSheetSelectorRVAdapter<T : BottomSheetSelectorItem>(
    private val binder: BottomSheetHolderBinder<T>,
    private val itemClickListener: (T) -> Unit,
    private val itemCheckChangeListener: (T, Boolean) -> Unit
) : DecoratorsRVAdapter<T, BottomSheetSelectorRVAdapter.BottomSheetSelectorItemViewHolder<T>>(Diff()) {

    /**
     * DiffUtil matches old and new rows by title alone, so two items sharing a title are treated
     * as the same row being moved or changed.
     */
    class Diff<T : BottomSheetSelectorItem>() : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
            return oldItem.title.equals(newItem.title)
        }

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
            // Contents are compared with T's own equals. If T does not override it, this is an
            // identity check, and every new instance counts as changed and is rebound.
            return oldItem.equals(newItem)
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BottomSheetSelectorItemViewHolder<T> {


        // Type codes from itemType are 0 for a simple radio, 1 for a radio with avatar, 2 for
        // progress, 4 for a checkbox and 5 for a rounded button. 3 and any other value fall
        // through to the info cell.
        var holder: BottomSheetSelectorItemViewHolder<T>
        when (viewType) {
            0 -> {
                holder = SimpleViewHolder(
                    BottomSheetSelectorRadioButtonSimpleCell(parent.context),
                    itemClickListener
                )
            }
            1 -> {
                holder = WithAvatarViewHolder(
                    BottomSheetSelectorRadioButtonWithAvatarCell(parent.context),
                    itemClickListener
                )
            }
            2 -> {
                holder = ProgressViewHolder(BottomSheetSelectorProgressCell(parent.context))
            }
            4 -> {
                holder = CheckBoxHolder(
                    BottomSheetSelectorCheckBoxSimpleCell(parent.context),
                    itemCheckChangeListener
                )
            }
            5 -> {
                holder = RoundedButtonHolder(
                    BottomSheetSelectorRoundedButton(parent.context),
                    itemClickListener
                )
            }
            else -> {
                holder = InfoViewHolder(BottomSheetSelectorInfoCell(parent.context))
            }
        }
        return holder
    }

    /**
     * The item's itemType is returned unchanged, so onCreateViewHolder receives exactly the same
     * code that the item carries.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).itemType
    }

    override fun onBindViewHolder(holder: BottomSheetSelectorItemViewHolder<T>, position: Int) {
        // Holders are recycled, so without this assignment a callback fired after binding would
        // report the item of the row the holder last showed.
        holder.item = getItem(position)
        // Listeners are detached while binding so state set by the binder does not fire callbacks
        when (holder) {
            is SimpleViewHolder -> {
                holder.enableListener(false)
                binder.bindRadioButtonSimpleCell(
                    holder.itemView as BottomSheetSelectorRadioButtonSimpleCell,
                    getItem(
                        position
                    )
                )
                holder.enableListener(true)
            }
            is WithAvatarViewHolder -> {
                holder.enableListener(false)
                binder.bindRadioButtonWithAvatarCell(
                    holder.itemView as BottomSheetSelectorRadioButtonWithAvatarCell,
                    getItem(
                        position
                    )
                )
                holder.enableListener(true)
            }
            is CheckBoxHolder -> {
                holder.enableListener(false)
                binder.bindCheckboxSimpleCell(
                    holder.itemView as BottomSheetSelectorCheckBoxSimpleCell,
                    getItem(position)
                )
                holder.enableListener(true)
            }
            is InfoViewHolder -> {
                binder.bindInfoCell(
                    holder.itemView as BottomSheetSelectorInfoCell,
                    getItem(position)
                )
            }
            is RoundedButtonHolder -> {
                // The listener reads item at click time rather than capturing it. Setting it on
                // each bind just replaces it with an equivalent one, and binding cannot trigger a
                // click, so no detaching is needed.
                holder.enableClickListener()
                binder.bindRoundedButton(
                    holder.itemView as BottomSheetSelectorRoundedButton,
                    getItem(position)
                )
            }
        }
    }

    /**
     * A common base type lets onBindViewHolder store the current item without knowing the concrete
     * holder.
     */
    abstract class BottomSheetSelectorItemViewHolder<T : BottomSheetSelectorItem>(v: View) :
        RecyclerView.ViewHolder(v) {

        /**
         * Null until the first bind. Every callback checks for null and then does nothing.
         */
        var item: T? = null
    }

    private class SimpleViewHolder<T : BottomSheetSelectorItem>(
        v: BottomSheetSelectorRadioButtonSimpleCell,
        private val clickListener: (T) -> Unit
    ) :
        BottomSheetSelectorItemViewHolder<T>(v), CompoundButton.OnCheckedChangeListener {

        /**
         * Only a change to checked is forwarded. For example, if this cell goes from checked to
         * unchecked, the false event is dropped and itemClickListener is not called.
         */
        override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
            if (isChecked) {
                item?.let {
                    clickListener.invoke(it)
                }
            }
        }

        /**
         * Passing false removes the listener by setting null. Because of the safe cast, a view of
         * another type silently gets no listener.
         */
        fun enableListener(isEnable: Boolean) {
            ((itemView as? BottomSheetSelectorRadioButtonSimpleCell)
                ?: null)?.setOnCheckedChangeListener(
                if (isEnable) {
                    this
                } else null
            )
        }
    }

    private class WithAvatarViewHolder<T : BottomSheetSelectorItem>(
        v: BottomSheetSelectorRadioButtonWithAvatarCell,
        private val clickListener: (T) -> Unit
    ) :
        BottomSheetSelectorItemViewHolder<T>(v), CompoundButton.OnCheckedChangeListener {

        /**
         * As with the simple radio cell, only a change to checked reaches the click listener, and
         * unchecking is ignored.
         */
        override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
            if (isChecked) {
                item?.let {
                    clickListener.invoke(it)
                }
            }
        }

        /**
         * Called in pairs around binding, false then true, so the checked state the binder sets
         * does not fire onCheckedChanged.
         */
        fun enableListener(isEnable: Boolean) {
            ((itemView as? BottomSheetSelectorRadioButtonWithAvatarCell)
                ?: null)?.setOnCheckedChangeListener(
                if (isEnable) {
                    this
                } else null
            )
        }
    }

    /**
     * Has no listener and no branch in onBindViewHolder, so binding only stores its item.
     */
    private class ProgressViewHolder<T : BottomSheetSelectorItem>(v: BottomSheetSelectorProgressCell) :
        BottomSheetSelectorRVAdapter.BottomSheetSelectorItemViewHolder<T>(v)

    private class CheckBoxHolder<T : BottomSheetSelectorItem>(
        v: BottomSheetSelectorCheckBoxSimpleCell,
        private val listener: (T, Boolean) -> Unit
    ) : BottomSheetSelectorItemViewHolder<T>(v), CompoundButton.OnCheckedChangeListener {
        /**
         * Unlike the radio holders, both checked and unchecked changes are forwarded, with
         * isChecked passed on as the new state.
         */
        override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
            item?.let {
                listener.invoke(it, isChecked)
            }
        }

        /**
         * Same detach-and-reattach pattern as the radio holders, applied to the checkbox cell.
         */
        fun enableListener(isEnable: Boolean) {
            ((itemView as? BottomSheetSelectorCheckBoxSimpleCell)
                ?: null)?.setOnCheckedChangeListener(
                if (isEnable) {
                    this
                } else null
            )
        }
    }

    /**
     * Also used for type code 3 and any unrecognized code. The binder fills it without any
     * listener being attached.
     */
    private class InfoViewHolder<T : BottomSheetSelectorItem>(v: BottomSheetSelectorInfoCell) :
        BottomSheetSelectorItemViewHolder<T>(v)

    private class RoundedButtonHolder<T : BottomSheetSelectorItem>(
        v: BottomSheetSelectorRoundedButton,
        private val listener: (T) -> Unit
    ) : BottomSheetSelectorItemViewHolder<T>(v) {
        /**
         * The lambda keeps a reference to this holder, so after the holder is rebound a click
         * reports the new item.
         */
        fun enableClickListener() {
            itemView.setOnClickListener {
                item?.let {
                    listener.invoke(it)
                }
            }
        }
    }
}
