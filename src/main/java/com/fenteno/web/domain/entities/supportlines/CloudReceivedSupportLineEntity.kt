/*
 * Models a support line received from the cloud, built either from explicit values or from a
 * ReceivedSupportLineResponse. The response constructor reads everything from the response's
 * nested line, except the subscription state, which it takes from the response itself. It turns
 * missing avatars into empty strings and builds the line's own schedule and its vendor schedule
 * through the companion helper. getCounterpartName then picks the region name unless it is empty.
 */
package com.fenteno.web.domain.entities.supportlines

import com.fenteno.web.data.api.responses.v1.ReceivedSupportLineResponse
import com.fenteno.web.data.api.responses.v1.ScheduleDayResponse
import com.fenteno.web.domain.new_arch.enums.SubscriptionState

class CloudReceivedSupportLineEntity : NotConnectedSupportLineEntity {

    private val canFirstLine: Boolean
    private val ownerShortName: String
    private val ownerRegionName: String
    private val description: String
    private val webLink: String
    private val partnerID: String?
    private val importedSchedule: List<SupportLineScheduleEntity>
    /**
     * Built from vendorSchedule, so every entry carries vendor = true, while importedSchedule
     * entries carry false.
     */
    private val notImportedSchedule: List<SupportLineScheduleEntity>
    private val isVendor: Boolean
    private val subscriptionState: SubscriptionState?

    constructor(
        id: String,
        name: String,
        avatarOriginal: String,
        avatarSmall: String,
        canFirstLine: Boolean,
        ownerShortName: String,
        ownerRegionName: String,
        description: String,
        webLink: String,
        partnerID: String?,
        importedSchedule: List<SupportLineScheduleEntity>,
        notImportedSchedule: List<SupportLineScheduleEntity>,
        isVendor: Boolean,
        subscriptionState: SubscriptionState?
    ) : super(
        id,
        name,
        avatarOriginal,
        avatarSmall
    ) {
        this.canFirstLine = canFirstLine
        this.ownerShortName = ownerShortName
        this.ownerRegionName = ownerRegionName
        this.description = description
        this.webLink = webLink
        this.partnerID = partnerID
        this.importedSchedule = importedSchedule
        this.notImportedSchedule = notImportedSchedule
        this.isVendor = isVendor
        this.subscriptionState = subscriptionState
    }

    /**
     * Null avatar URLs become empty strings so getAvatarPreview can fall back, and the vendor flag
     * is true whenever the line has a non-null vendor object.
     */
    constructor(response: ReceivedSupportLineResponse)
            : this(response.line.id,
        response.line.name,
        response.line.avatarUrl ?: "",
        response.line.avatarSmallUrl ?: "",
        response.line.isFirstLineAvailable,
        response.line.counterpart.shortName,
        response.line.counterpart.shortName,
        response.line.description,
        response.line.webLink,
        response.line.partnerID,
        schedule(response.line.schedule, false),
        schedule(response.line.vendorSchedule, true),
        response.line.vendor != null,
        SubscriptionState.getInstanceByValue(response.subscriptionState)
    )

    private companion object {
        // Copies day, start and end of each day into an entry tagged with the given vendor flag; a
        // null list yields an empty list rather than null.
        private fun schedule(days: List<ScheduleDayResponse>?, vendor: Boolean): List<SupportLineScheduleEntity> {
            return days?.map {
                SupportLineScheduleEntity(it.day, vendor, it.start, it.end)
            } ?: emptyList()
        }
    }

    /**
     * With the response constructor both fields hold counterpart.shortName, so that name is
     * returned either way.
     */
    fun getCounterpartName(): String {
        return if (ownerRegionName.isEmpty()) {
            ownerShortName
        } else {
            ownerRegionName
        }
    }
}
