/*
 * Shows message details as rows of three kinds: plain text, a parameter with a value, and a
 * parameter with an icon. Each item supplies its own view type, and onCreateViewHolder builds the
 * matching view. onBindViewHolder casts the item to the model class that fits the holder, so an
 * item's type must agree with its class or the cast fails. Items are diffed by title.
 */
package com.fenteno.web.ui.messageinfo.adapters

import android.annotation.SuppressLint
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.fenteno.web.ui.messageinfo.cells.ParameterTextCell
import com.fenteno.web.ui.messageinfo.models.IMessageInfoParameter
import com.fenteno.web.ui.messageinfo.models.MessageInfoParameterText
import com.fenteno.web.ui.messageinfo.models.MessageInfoParameterWithIcon
import com.fenteno.web.ui.messageinfo.models.MessageInfoParameterWithValue
import com.fenteno.web.utils.custom.views.parameterview.ParameterIconView
import com.fenteno.web.utils.custom.views.parameterview.ParameterValueView

class MessageInfoRVAdapter(
) : ListAdapter<IMessageInfoParameter, RecyclerView.ViewHolder>(Diff()) {

    // View types: 0 - text, 1 - parameter with value, 2 - parameter with icon
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> ParameterTextViewHolder(ParameterTextCell(parent.context))
            1 -> ParameterValueViewHolder(
                ParameterValueView(
                    parent.context
                )
            )
            2 -> ParameterIconViewHolder(
                ParameterIconView(
                    parent.context
                )
            )
            else -> throw IllegalArgumentException("Unknown parameter type")
        }
    }

    /**
     * The type comes from the model, so any value other than 0, 1 or 2 makes onCreateViewHolder
     * throw IllegalArgumentException.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    /**
     * Dispatch is by holder class. A ClassCastException follows when an item's type selects a
     * holder whose model class differs from the item's class.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ParameterTextViewHolder) {
            holder.bind(getItem(position) as MessageInfoParameterText)
        } else if (holder is ParameterValueViewHolder) {
            holder.bind(getItem(position) as MessageInfoParameterWithValue)
        } else if (holder is ParameterIconViewHolder) {
            holder.bind(getItem(position) as MessageInfoParameterWithIcon)
        }
    }

    /**
     * Titles act as row identity, so a changed title is handled as a removal plus an insertion
     * rather than as an update.
     */
    class Diff : DiffUtil.ItemCallback<IMessageInfoParameter>() {

        override fun areItemsTheSame(
            oldItem: IMessageInfoParameter,
            newItem: IMessageInfoParameter
        ): Boolean {
            return oldItem.title == newItem.title
        }

        /**
         * Equality is left to the concrete model classes. The suppression silences the lint check
         * on using == for this interface type.
         */
        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: IMessageInfoParameter, newItem: IMessageInfoParameter): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Each holder casts itemView back to the view type it was constructed with, and its
     * constructor accepts only that type.
     */
    class ParameterIconViewHolder(v: ParameterIconView) : RecyclerView.ViewHolder(v) {

        fun bind(p: MessageInfoParameterWithIcon) {
            (itemView as ParameterIconView).setParameterWithIcon(p.text, p.iconRes)
        }
    }

    class ParameterValueViewHolder(v: ParameterValueView) : RecyclerView.ViewHolder(v) {

        fun bind(p: MessageInfoParameterWithValue) {
            (itemView as ParameterValueView).setParameterValue(p.parameter, p.value)
        }
    }

    class ParameterTextViewHolder(v: ParameterTextCell) : RecyclerView.ViewHolder(v) {

        fun bind(p: MessageInfoParameterText) {
            (itemView as ParameterTextCell).setText(p.text)
        }
    }
}
