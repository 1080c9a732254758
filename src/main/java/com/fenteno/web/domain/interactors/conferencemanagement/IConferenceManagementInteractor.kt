/*
 * Declares the conference-management operations that the presentation side calls: looking up
 * agents, colleagues and approved business contacts, creating a conference, and adding members to
 * an existing one. ConferenceManagementInteractor implements it.
 */
package com.fenteno.web.domain.interactors.conferencemanagement

import android.graphics.Bitmap

import com.fenteno.web.domain.entities.BusinessContactEntity
import com.fenteno.web.domain.entities.ColleagueEntity
import com.fenteno.web.domain.entities.ConferenceEntity
import com.fenteno.web.domain.entities.agents.AgentEntity

interface IConferenceManagementInteractor {
    suspend fun getAllClientsAgents(): List<AgentEntity>
    suspend fun getColleagues(): List<ColleagueEntity>
    suspend fun getColleague(id: String): ColleagueEntity
    suspend fun getApprovedBusinessContacts(): List<BusinessContactEntity>
    /**
     * Returns null when the contact is missing or not approved.
     */
    suspend fun getApprovedBusinessContact(id: String): BusinessContactEntity?
    suspend fun createConference(
        name: String,
        isPublic: Boolean,
        isModerated: Boolean,
        isMembersOnly: Boolean,
        avatar: Bitmap?,
        leftTopAvatar: Pair<Int, Int>?,
        avatarSize: Int?,
        isSilent: Boolean,
        memberIds: Set<String>
    ): ConferenceEntity
    suspend fun getCurrentUserAgent(): AgentEntity
    suspend fun getAgent(id: String): AgentEntity
    /**
     * Throws ConferenceManagementException when memberIds is empty.
     */
    suspend fun addMembersToConference(conferenceId: String, memberIds: Collection<String>)
}
