/*
 * Describes a search reply listing support lines: a count, a list of service entries and an end
 * flag. Each entry carries owner details, links and up to two availability schedules, each next to
 * a Boolean flag of its own.
 */
package com.fenteno.web.data.api.responses

data class SupportLinesCloudSearchResponseData(val AllQuery : Int, val Services : List<SupportLineCloudResponse>, val isEnd : Boolean) {

    /**
     * Only ImportSheduleOfServiceAvailability is nullable. The other schedule is typed non-null,
     * so callers read it without a null check.
     */
    data class SupportLineCloudResponse(val AvatarLink : String, val AvatarPreviewLink : String, val CanFirstLine : Int, val DisplayedHint: String,
                                        val DisplayedName : String, val Is_Vendor : Boolean, val OwnerID : String , val OwnerFullName : String,
                                        val OwnerRegion: String, val OwnerRegionName: String, val OwnerShortName: String, val OwnerWebSite: String,
                                        val PartnerID : String, val ServiceID : String, val WebLink : String, val Restriction : Boolean,
                                        val SheduleOfServiceAvailabilityEnabled : Boolean, val SheduleOfServiceAvailability : SupportLineScheduleResponseData,
                                        val ImportSheduleOfServiceAvailabilityEnabled : Boolean, val ImportSheduleOfServiceAvailability : SupportLineScheduleResponseData?)

}
