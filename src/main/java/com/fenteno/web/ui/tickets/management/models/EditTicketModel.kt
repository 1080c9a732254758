/*
 * Holds an editable copy of a ticket's fields, seeded once from a TicketDataModel. It notifies an
 * optional IChangesListener after every setter call and every change to an additional field's
 * value. Changing typeID rebuilds the additional-field list from the kind that matches kindID, so
 * the kind should be set before the type. A hash of all edited fields is taken at construction,
 * and hasAnyChanges detects edits by comparing against it. isReadyToSave answers yes or no for
 * saving, while checkRequiredFields applies the same rules but reports each missing field through
 * an IRequiredTicketFieldsListener.
 */
package com.fenteno.web.ui.tickets.management.models

import com.fenteno.web.ui.tickets.management.views.ITicketAdditionalField
import com.fenteno.web.utilities.isNotNullOrEmpty

class EditTicketModel(private val ticketDataModel: TicketDataModel) {
    var changesListener: IChangesListener? = null

    internal var requiredFieldsListener: IRequiredTicketFieldsListener? = null

    /**
     * It is an inner class so its value setter can reach the enclosing model's changesListener.
     * Equality and hash use id, hint and value, but not name.
     */
    inner class AdditionalField(override val id: String, override val name: String, val hint: String, value_: String): ITicketAdditionalField {

        override var value: String = value_
            set(value) {
                field = value
                changesListener?.onTicketDataChange()
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as AdditionalField

            if (id != other.id) return false
            if (hint != other.hint) return false
            if (value != other.value) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + hint.hashCode()
            result = 31 * result + value.hashCode()
            return result
        }
    }

    /**
     * Each setter stores the value first and then notifies changesListener, so the listener
     * already sees the new value.
     */
    var channelID: String? = ticketDataModel.selectedChannel.id
        set(value) {
            field = value
            changesListener?.onTicketDataChange()
        }
    var statusID: String? = ticketDataModel.selectedStatus.id
        set(value) {
            field = value
            changesListener?.onTicketDataChange()
        }
    var executorID: String = ticketDataModel.executor.id
        set(value) {
            field = value
            changesListener?.onTicketDataChange()
        }
    var kindID: String? = ticketDataModel.selectedKind?.id
        set(value) {
            field = value
            changesListener?.onTicketDataChange()
        }
    /**
     * A non-null type looks up the kind with the current kindID and replaces additionalFields with
     * that type's fields, sorted. A type not found in that kind gives an empty list. An unknown
     * kind or a null value leaves the list as it is.
     */
    var typeID: String? = ticketDataModel.selectedType?.id
        set(value) {
            field = value
            value?.let {
                ticketDataModel.kinds.firstOrNull { it.id == kindID }?.let {
                    additionalFields.clear()
                    additionalFields.addAll(it.types.firstOrNull { it.id == value }?.additionalFields
                        ?.map { AdditionalField(it.id, it.name, it.hint, it.value) }
                        ?.sorted() ?: listOf())

                }
            }
            changesListener?.onTicketDataChange()
        }

    var summary: String? = ticketDataModel.summary
        set(value) {
            field = value
            changesListener?.onTicketDataChange()
        }
    /**
     * Held in seconds and changed only through setDuration.
     */
    var duration: Int = ticketDataModel.duration
        private set
    var description: String? = ticketDataModel.description
        set(value) {
            field = value
            changesListener?.onTicketDataChange()
        }
    var solution: String? = ticketDataModel.solution
        set(value) {
            field = value
            changesListener?.onTicketDataChange()
        }
    var priority: TicketPriorityModel? = ticketDataModel.priority
        set(value) {
            field = value
            changesListener?.onTicketDataChange()
        }
    var deadline: String? = ticketDataModel.deadline
        set(value) {
            field = value
            changesListener?.onTicketDataChange()
        }

    /**
     * Built as new AdditionalField wrappers from the source model's map values, so edits to these
     * values change only the wrappers.
     */
    val additionalFields: MutableList<AdditionalField> = ticketDataModel.additionalFields.values
        .map { AdditionalField(it.id, it.name, it.hint, it.value) }
        .sorted()
        .toMutableList()

    /**
     * Declared after every hashed property because initializers run in declaration order. Placed
     * earlier, hashCode would read fields that are not yet initialized.
     */
    private val originDataHash = this.hashCode()

    /**
     * Reverting an edit to its starting value restores the hash, so the model reads as unchanged.
     */
    fun hasAnyChanges() = this.hashCode() != originDataHash

    /**
     * A statusID not found in statuses counts as not finished. Example: a FINISHED status with
     * kind and type set but an empty solution gives false.
     */
    fun isReadyToSave(): Boolean {
        val statusIsFinished = ticketDataModel.statuses.firstOrNull { it.id == statusID }?.type == TicketStatusModel.Type.FINISHED
        var checkSuccess = true

        if (statusIsFinished) {
            checkSuccess = isNotNullOrEmpty(solution)
        }

        checkSuccess = checkSuccess
                && kindID != null
                && typeID != null

        return checkSuccess
    }

    fun setRequiredFieldsListener(requiredFieldsListener: IRequiredTicketFieldsListener?) {
        this.requiredFieldsListener = requiredFieldsListener
    }

    /**
     * Compares the edited values only; ticketDataModel and both listeners are left out.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EditTicketModel

        if (channelID != other.channelID) return false
        if (statusID != other.statusID) return false
        if (executorID != other.executorID) return false
        if (kindID != other.kindID) return false
        if (typeID != other.typeID) return false
        if (summary != other.summary) return false
        if (duration != other.duration) return false
        if (description != other.description) return false
        if (solution != other.solution) return false
        if (priority != other.priority) return false
        if (deadline != other.deadline) return false
        if (additionalFields != other.additionalFields) return false

        return true
    }

    override fun hashCode(): Int {
        var result = channelID?.hashCode() ?: 0
        result = 31 * result + (statusID?.hashCode() ?: 0)
        result = 31 * result + executorID.hashCode()
        result = 31 * result + (kindID?.hashCode() ?: 0)
        result = 31 * result + (typeID?.hashCode() ?: 0)
        result = 31 * result + (summary?.hashCode() ?: 0)
        result = 31 * result + duration.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (solution?.hashCode() ?: 0)
        result = 31 * result + (priority?.hashCode() ?: 0)
        result = 31 * result + (deadline?.hashCode() ?: 0)
        result = 31 * result + additionalFields.hashCode()
        return result
    }

    /**
     * Kind and type are checked in that order, and the solution only when the selected status is
     * FINISHED. Each missing field gets its own callback. Example: with a missing kind, a FINISHED
     * status and an empty solution, the calls are onKindRequire(true) and then
     * onSolutionRequire(false).
     */
    fun checkRequiredFields() {
        val statusIsFinished = ticketDataModel.statuses.firstOrNull { it.id == statusID }?.type == TicketStatusModel.Type.FINISHED
        // Only the first missing required field gets highlighted
        var highlightFields = true

        if (kindID == null) {
            requiredFieldsListener?.onKindRequire(highlightFields)
            highlightFields = false
        }
        if (typeID == null) {
            requiredFieldsListener?.onTypeRequire(highlightFields)
            highlightFields = false
        }
        if (statusIsFinished) {
            if (solution.isNullOrEmpty()) {
                requiredFieldsListener?.onSolutionRequire(highlightFields)
            }
        }
    }

    /**
     * Stores seconds: 1 hour 30 minutes gives (60 + 30) * 60 = 5400. Neither part is
     * range-checked, so 0 hours 90 minutes gives the same 5400.
     */
    fun setDuration(hours: Int, minutes: Int) {
        duration = ((hours * 60) + minutes) * 60
        changesListener?.onTicketDataChange()
    }

    /**
     * Called after any edit, with no detail about which field changed.
     */
    interface IChangesListener {
        fun onTicketDataChange()
    }
}
