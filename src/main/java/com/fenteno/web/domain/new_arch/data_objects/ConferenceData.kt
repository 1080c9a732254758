/*
 * Immutable value describing a conference, and as a data class its equality and copy() cover every
 * constructor field.
 */
package com.fenteno.web.domain.new_arch.data_objects

/**
 * Two fields, publicID and publicLink, are nullable, and members is a Set, so duplicate entries
 * collapse into one.
 */
data class ConferenceData(
    val id: String,
    val ownerID: String,
    val name: String,
    val avatarOriginal: String,
    val avatarSmall: String,
    val avatarSmallSize: List<Int>,
    val avatarSmallLeftTop: List<Int>,
    val creationDate: String,
    val allowViewFullHistory: Boolean,
    val allowAddMembersByMembers: Boolean,
    val accessByPublicLink: Boolean,
    val members : Set<String>,
    val state: String,
    val xmppDomain: String,
    val publicID: String?,
    val publicLink: String?,
    val unreadCounter:Int,
    val notificationsEnabled :Boolean
)
