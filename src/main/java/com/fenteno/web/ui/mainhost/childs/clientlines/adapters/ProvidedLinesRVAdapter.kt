/*
 * Binds selectable provided lines into ProvidedLineButton cells on top of DecoratorsRVAdapter.
 * When an item's only change is its selection flag, the diff sends a one-key Bundle and the holder
 * animates the button instead of rebinding it. Other changes fall back to a full bind. Models flip
 * selection through setIsSelected, which returns a clone, so old and new items stay distinct
 * objects the diff can compare. Clicks report the holder's adapter position, the line id and the
 * selection state from the button.
 */
package com.fenteno.web.ui.mainhost.childs.clientlines.adapters

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.fenteno.web.ui.base.adapters.DecoratorsRVAdapter
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.mainhost.childs.clientlines.cells.ProvidedLineButton

class ProvidedLinesRVAdapter(
    val listener: ClickListener
) : DecoratorsRVAdapter<ProvidedLinesRVAdapter.ProvidedLineModel, ProvidedLinesRVAdapter.ProvidedLineHolder>(
    ProvidedLinesDiff()
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProvidedLineHolder =
        ProvidedLineButton(parent.context)
            .let(::ProvidedLineHolder)

    override fun onBindViewHolder(
        holder: ProvidedLineHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the latest payload is read. A bundle without the selection key falls back to a full
        // bind.
        if (payloads.isEmpty()) super.onBindViewHolder(holder, position, payloads)
        else {
            // ProvidedLinesDiff emits only Bundles, so the cast holds for payloads raised by this
            // adapter's own diff.
            val bundle = payloads.last() as Bundle
            if (bundle.containsKey(KEY_IS_PROVIDED_LINE_SELECTED))
                holder.animateSelect(bundle.getBoolean(KEY_IS_PROVIDED_LINE_SELECTED))
            else super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onBindViewHolder(holder: ProvidedLineHolder, position: Int) {
        holder.bind(position, getItem(position))
    }

    interface ClickListener {
        fun onProvidedLineClick(
            position: Int,
            lineID: String,
            selected: Boolean,
        )
    }

    interface ProvidedLineModel: Cloneable {

        val id: String
        val avatar: AvatarModel
        val name: String
        var isSelected: Boolean
        val showIndicator: Boolean

        /**
         * Delegates to Object.clone, so implementing classes get a shallow field copy; the cast
         * restores the model type.
         */
        public override fun clone(): ProvidedLineModel = super.clone() as ProvidedLineModel

        /**
         * Returns this when the flag already matches, otherwise a copy. For example, a model with
         * isSelected false given true yields a new object holding true, while the original stays
         * false.
         */
        fun setIsSelected(selected: Boolean): ProvidedLineModel =
            if (isSelected == selected) this
            else clone().apply { isSelected = selected }
    }

    inner class ProvidedLineHolder(
        view: ProvidedLineButton,
    ): RecyclerView.ViewHolder(view) {

        private val button: ProvidedLineButton
            get() = itemView as ProvidedLineButton

        fun bind(position: Int, line: ProvidedLineModel) {
            button.apply {
                bind(
                    line.id,
                    line.isSelected,
                    line.showIndicator,
                    line.avatar,
                    line.name,
                )
                // The listener is set again on every bind and reports the holder's current adapter
                // position at click time.
                setOnClickListener { lineID, selected ->
                    listener.onProvidedLineClick(
                        position = bindingAdapterPosition,
                        lineID = lineID,
                        selected = selected,
                    )
                }
            }
        }

        fun animateSelect(selected: Boolean) = button.animateSelect(selected)
    }

    companion object {

        /**
         * The diff writes this key and onBindViewHolder reads it.
         */
        private const val KEY_IS_PROVIDED_LINE_SELECTED = "IS_PROVIDED_LINE_SELECTED"

        class ProvidedLinesDiff: DiffUtil.ItemCallback<ProvidedLineModel>() {
            override fun areItemsTheSame(
                oldItem: ProvidedLineModel,
                newItem: ProvidedLineModel,
            ): Boolean = oldItem.id == newItem.id

            override fun areContentsTheSame(
                oldItem: ProvidedLineModel,
                newItem: ProvidedLineModel,
            ): Boolean = oldItem == newItem

            /**
             * Ids already match through areItemsTheSame. For example, if selection goes from false
             * to true with the same name, avatar and indicator, the result is a Bundle holding
             * true, which leads to animateSelect(true). If the name changed too, null is returned
             * and the row is fully rebound.
             */
            override fun getChangePayload(
                oldItem: ProvidedLineModel,
                newItem: ProvidedLineModel,
            ): Any? =
                if (oldItem.isSelected != newItem.isSelected &&
                    oldItem.name == newItem.name &&
                    oldItem.avatar == newItem.avatar &&
                    oldItem.showIndicator == newItem.showIndicator)
                    Bundle(1).apply { putBoolean(KEY_IS_PROVIDED_LINE_SELECTED, newItem.isSelected) }
                else null
        }
    }

}
