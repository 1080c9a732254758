/*
 * Holds the editable state of one ticket on the management screen, wrapping domain entities into
 * UI models for status, channel, priority, kind, type and people. The constructor fills in
 * defaults. A missing current status falls back to the lowest successor of the fixed initial
 * status, and a missing channel falls back to the default one. Either lookup throws
 * IllegalStateException when nothing matches. Choosing a type rebuilds the additional-field map,
 * and the init block restores saved values after that. A hash taken at the end of init is later
 * compared by hasAnyChanges to detect edits.
 */
package com.fenteno.web.ui.tickets.management.models

import com.fenteno.web.domain.entities.TicketChannelEntity
import com.fenteno.web.domain.entities.TicketFullEntity
import com.fenteno.web.domain.entities.TicketKindEntity
import com.fenteno.web.domain.entities.TicketStatusEntity
import com.fenteno.web.domain.entities.TicketTypeEntity
import com.fenteno.web.domain.entities.agents.AgentShortEntity
import com.fenteno.web.domain.entities.counterparts.CounterpartShortEntity
import com.fenteno.web.domain.entities.supportlines.ConnectedSupportLineEntity
import com.fenteno.web.domain.new_arch.enums.SupportLineType
import com.fenteno.web.utils.Utils

import java.util.Locale

import org.joda.time.DateTime

/**
 * Many parameters share names with properties, and inside property initializers the name refers to
 * the parameter, so statuses, channels, initiator and executor there are the raw entities.
 */
class TicketDataModel constructor(
    val id: String,
    ticketNumber: String?,
    creationDateTime: DateTime?,
    priority: TicketPriorityModel,
    val transactionID: String?,
    supportLine: ConnectedSupportLineEntity,
    currentStatus: TicketStatusEntity?,
    statuses: List<TicketStatusEntity>,
    currentChannel: TicketChannelEntity?,
    channels: List<TicketChannelEntity>,
    private val allKinds: List<TicketKindEntity>,
    private val allKindsTypes: MutableList<TicketTypeEntity>,
    initiator: AgentShortEntity,
    initiatorCounterpart: CounterpartShortEntity,
    executor: AgentShortEntity,
    summary: String?,
    description: String?,
    deadline: String?,
    solution: String?,
    duration: Int,
    currentUserID: String,
    selectedKindEntity: TicketKindEntity?,
    selectedTypeEntity: TicketTypeEntity?,
    additionalFieldValues: List<TicketFullEntity.AdditionalFieldValue>?,
    unreadCount: Int,
    isSubscribed: Boolean,
    hasImportantEvents: Boolean
) {
    var priority: TicketPriorityModel = priority

    var summary: String? = summary

    var unreadCount: Int = unreadCount

    var isSubscribed: Boolean = isSubscribed

    val hasImportantEvents: Boolean = hasImportantEvents

    val number = ticketNumber?.let { Utils.formatTicketNumber(it) } ?: ""

    /**
     * The Joda pattern gives day, month and four-digit year separated by dots, and the result is
     * empty when no creation time is given.
     */
    val creationTime = creationDateTime?.toString("dd.MM.yyyy") ?: ""

    val statuses = statuses.map { TicketStatusModel(it) }

    /**
     * Here statuses is the entity list parameter, and without a current status construction throws
     * unless the initial status has a successor in it.
     */
    var selectedStatus: TicketStatusModel = currentStatus?.let { TicketStatusModel(it) } ?: getFirstInitialStatus(statuses)

    val channels = channels.map { TicketChannelModel(it) }
    
    /**
     * Prefers the current channel, then the first channel flagged isDefault, and with neither
     * construction fails.
     */
    var selectedChannel: TicketChannelModel = currentChannel?.let { TicketChannelModel(it) } 
        ?: channels.firstOrNull { it.isDefault }?.let { TicketChannelModel(it) } 
        ?: throw IllegalStateException("Default channel is not found")

    /**
     * Every enum value except UNKNOWN, in declaration order, so UNKNOWN is never offered for
     * selection.
     */
    val priorities = TicketPriorityModel.Priority.values().filter { it != TicketPriorityModel.Priority.UNKNOWN }.map { TicketPriorityModel(it) }

    var selectedKind: TicketKindModel? = null

    /**
     * Each kind gets the types whose ids appear in its typeIDs, and kindEntities keeps the same
     * kinds so updateTicketType can rebuild this list.
     */
    val kinds: MutableList<TicketKindModel> = getTicketKindModels(allKinds, this.allKindsTypes)

    private val kindEntities: MutableList<TicketKindEntity> = allKinds.toMutableList()

    var selectedType: TicketTypeModel? = null
        set(value) {
            field = value
            // Any change of type, including to null, drops the previous type's fields, and the new
            // fields are keyed by id, so with a duplicate id the last one wins.
            additionalFields.clear()
            value?.let {
                additionalFields.putAll(it.additionalFields.map { af -> af.id to af })
            }
        }

    var description: String? = description
        set(value) {
            // Empty input is stored as null, so clearing the text compares equal to never setting
            // it, but the constructor value skips this setter.
            field = if (value.isNullOrEmpty()) null else value
        }

    var deadline: String? = deadline
        set(value) {
            field = if (value.isNullOrEmpty()) null else value
        }

    var solution: String? = solution
        set(value) {
            field = if (value.isNullOrEmpty()) null else value
        }

    /**
     * Stored in seconds and changed only through setDuration.
     */
    var duration: Int = duration
        private set

    val additionalFields: HashMap<String, TicketAdditionalField> = hashMapOf()

    val supportLineID = supportLine.id

    val supportLineName = supportLine.name.uppercase(Locale.getDefault())

    val initiator = TicketInitiatorModel(initiator, currentUserID, initiatorCounterpart.counterpartName)

    var executor = TicketExecutorModel(executor, currentUserID, true)

    /**
     * Reflects only the status passed in, not later changes to selectedStatus, and is false when
     * there is no current status.
     */
    val isCompleted = currentStatus?.type == TicketStatusEntity.Type.FINISHED
            || currentStatus?.type == TicketStatusEntity.Type.CANCELLED

    val isSpecViewer = supportLine.type == SupportLineType.PROVIDED

    /**
     * && binds before ||, so on a provided line the user must not be the initiator and on a
     * received line must not be the executor, both ids coming from the entity parameters.
     */
    val canOpenChat = isSpecViewer && currentUserID != initiator.id
            || supportLine.type == SupportLineType.RECEIVED && currentUserID != executor.id

    internal var requiredFieldsListener: IRequiredTicketFieldsListener? = null

    private val originalHash: Int

    /**
     * Runs after every property initializer above, so additionalFields already exists when the
     * selectedType setter fills it.
     */
    init {
        if (selectedKindEntity != null) {
            val kindTypes = getTicketKindTypes(selectedKindEntity, this.allKindsTypes)
            selectedKind = TicketKindModel(selectedKindEntity, kindTypes)
        }

        if (selectedTypeEntity != null) {
            selectedType = TicketTypeModel(selectedTypeEntity)
            // Saved values are applied only after the setter has rebuilt the map, and values whose
            // id the type does not define are dropped.
            additionalFieldValues?.forEach { value ->
                additionalFields[value.id]?.value = value.value
            }
        }

        // Taken last so the baseline includes the restored kind, type and field values.
        originalHash = hashCode()
    }

    // region Public methods

    fun setDuration(hours: Int, minutes: Int) {
        // Converts to seconds, so 1 hour 30 minutes gives (60 + 30) * 60 = 5400.
        this.duration = (hours * 60 + minutes) * 60
    }

    fun setRequiredFieldsListener(requiredFieldsListener: IRequiredTicketFieldsListener?) {
        this.requiredFieldsListener = requiredFieldsListener
    }

    /**
     * Only fields combined in hashCode count as changes, and selectedStatus is not one of them.
     */
    fun hasAnyChanges() = hashCode() != originalHash

    fun isReadyToCreate(): Boolean = selectedKind != null && selectedType != null

    /// Validate that each required field is set
    /// If any required field is not set, call a callback for this fields
    fun checkRequiredFields() {
        var kindSelected = true
        if (selectedKind == null) {
            // With no kind, the flag passed to onTypeRequire is false, and with a kind but no type
            // it is true, while a null listener makes the whole check do nothing.
            requiredFieldsListener?.onKindRequire(true)
            kindSelected = false
        }

        if (selectedType == null) {
            requiredFieldsListener?.onTypeRequire(kindSelected)
        }
    }

    /// @ticketKind updated ticket kind entity
    /// This method searches the kinds collection for an object with `ticketKind.id`
    /// If an object with that id is found, it is replaced with the `ticketKind` object
    /// otherwise the object is simply appended
    fun updateTicketKind(ticketKind: TicketKindEntity) {
        kinds.firstOrNull { it.id == ticketKind.id }?.let(kinds::remove)
        // The new model's types come from allKindsTypes, and kindEntities is updated alongside so
        // a later updateTicketType rebuild keeps this kind.
        kinds.add(TicketKindModel(ticketKind, getTicketKindTypes(ticketKind, allKindsTypes)))
        kindEntities.firstOrNull { it.id == ticketKind.id }?.let(kindEntities::remove)
        kindEntities.add(ticketKind)
    }

    /// @ticketType updated ticket type entity
    /// This method searches the types collection for an object with `ticketType.id`
    /// If an object with that id is found, it is replaced with the `ticketType` object
    /// otherwise the object is simply appended
    /// Then the kinds collection is rebuilt to match the updated types collection
    fun updateTicketType(ticketType: TicketTypeEntity) {
        // Any entry with the same id is replaced and moved to the end. kinds is then rebuilt in
        // the current kinds order, but selectedKind and selectedType are not refreshed.
        allKindsTypes.firstOrNull { it.id == ticketType.id }?.let(allKindsTypes::remove)

        allKindsTypes.add(ticketType)
        kinds.clear()
        kinds.addAll(getTicketKindModels(kindEntities, allKindsTypes))
    }

    /**
     * Spec viewers follow nextStatusesIDs, and all other users follow the receiver list of the
     * selected status.
     */
    fun getNextStatusesIDsForSelectedStatus() =
        if (isSpecViewer) selectedStatus.nextStatusesIDs else selectedStatus.nextStatusesForReceiverIDs

    // endregion

    // region Private methods

    private fun getTicketKindModels(kindEntities: List<TicketKindEntity>, typeEntities: List<TicketTypeEntity>) =
        kindEntities.map { kind ->
            val kindTypes = typeEntities.filter { kind.typeIDs.contains(it.id) }
            // Types keep the order of typeEntities, not of typeIDs, and ids without a matching
            // type are skipped.
            TicketKindModel(kind, kindTypes)
        }.toMutableList()

    private fun getTicketKindTypes(entity: TicketKindEntity, list: List<TicketTypeEntity>) =
        list.filter { entity.typeIDs.contains(it.id) }

    private fun getFirstInitialStatus(list: List<TicketStatusEntity>): TicketStatusModel {
        val initialStatusID = "00000000-0000-0000-0000-000000000000"
        // Finds the status with the fixed initial id, then the smallest of its successors by
        // TicketStatusModel ordering, and throws if that status is absent or has no successors in
        // the list.
        return list.firstOrNull { it.id == initialStatusID }
            ?.let { initialStatus ->
                list.filter { initialStatus.nextStatusesIDs.contains(it.id) }
                    .map { TicketStatusModel(it) }
                    .minOrNull()
            } ?: throw IllegalStateException("Initial status is not found")
    }

    // endregion

    // region Overriden methods

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketDataModel) return false

        // Compares exactly the fields that hashCode combines, so both lists must change together.
        if (id != other.id) return false
        if (priority != other.priority) return false
        if (summary != other.summary) return false
        if (selectedChannel != other.selectedChannel) return false
        if (selectedKind != other.selectedKind) return false
        if (selectedType != other.selectedType) return false
        if (description != other.description) return false
        if (deadline != other.deadline) return false
        if (solution != other.solution) return false
        if (duration != other.duration) return false
        if (executor != other.executor) return false
        if (additionalFields != other.additionalFields) return false
        if (unreadCount != other.unreadCount) return false
        if (isSubscribed != other.isSubscribed) return false
        if (hasImportantEvents != other.hasImportantEvents) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + priority.hashCode()
        result = 31 * result + (summary?.hashCode() ?: 0)
        result = 31 * result + selectedChannel.hashCode()
        result = 31 * result + (selectedKind?.hashCode() ?: 0)
        result = 31 * result + (selectedType?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (deadline?.hashCode() ?: 0)
        result = 31 * result + (solution?.hashCode() ?: 0)
        result = 31 * result + duration
        result = 31 * result + executor.hashCode()
        result = 31 * result + additionalFields.hashCode()
        result = 31 * result + unreadCount.hashCode()
        result = 31 * result + isSubscribed.hashCode()
        result = 31 * result + hasImportantEvents.hashCode()

        return result
    }

    // endregion
}
