/*
 * Holds a received support line's data: its avatars, name, treatment and vendor ids, subscription
 * state, unread counter and first-line flag. Values arrive already converted, since the
 * constructor takes the SubscriptionState enum rather than raw data.
 */
package com.fenteno.web.domain.new_arch.entities

import com.fenteno.web.domain.new_arch.enums.SubscriptionState

class ReceivedSupportLineEntity(
    val id: String,
    val avatarSmall: String,
    private val avatarOriginal: String,
    val name: String,
    private val webLink: String?,
    val treatmentID: String?,
    private val treatmentInitialized: String?,
    val counterpartID: String,
    val vendorID: String?,
    private val description: String,
    val subscriptionState: SubscriptionState,
    val unreadCounter: Int,
    val canFirstLine: Boolean,
)
