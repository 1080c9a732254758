/*
 * Extends the base support line with voice, chat and remote access flags, optional expiry notice
 * days, an optional web link, AI help and draft permissions, and a line type.
 */
package com.fenteno.web.domain.entities.supportlines

import com.fenteno.web.domain.new_arch.enums.SupportLineType

/**
 * Takes the avatars before the name, unlike the base, and reorders them when passing them on.
 */
abstract class ConnectedSupportLineEntity(
    id: String,
    avatarOriginal: String,
    avatarSmall: String,
    name: String,
    private val voiceAvailable: Boolean,
    private val chatAvailable: Boolean,
    private val remoteAccessAvailable: Boolean,
    private val notifyExpireBeforeDays: Int?,
    val webLink: String?,
    val isAllowAiHelpForUser: Boolean,
    val isAllowSpecAddDraft: Boolean,
    val type : SupportLineType
): BaseSupportLineEntity(id, name, avatarOriginal, avatarSmall)
