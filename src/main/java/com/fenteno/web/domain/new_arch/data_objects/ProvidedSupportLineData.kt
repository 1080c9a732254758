/*
 * Immutable record for one support line: IDs, avatar strings, name, availability flags for voice,
 * chat and remote access, a set of users, and permission flags; webLink, vendorID, publicID and
 * partnerID may be null.
 */
package com.fenteno.web.domain.new_arch.data_objects

/**
 * As a data class, equals, hashCode and copy use every constructor field, including the users set.
 */
data class ProvidedSupportLineData(
    val supportLineID: String,
    val counterpartID: String,
    val avatarOriginal: String,
    val avatarSmall: String,
    val name: String,
    val voiceAvailable: Boolean,
    val chatAvailable: Boolean,
    val remoteAccessAvailable: Boolean,
    val notifyExpireBeforeDays: Int,
    val description: String,
    val webLink: String?,
    val vendorID: String?,
    val potentialUsers: Int,
    val canFirstLine: Boolean,
    val publicID: String?,
    val partnerID: String?,
    val users: Set<String>,
    val isAllowAiHelpForUser: Boolean,
    val isAllowSpecAddDraft: Boolean,
    val isAllowAiHelpForSpec: Boolean,
)
