package com.fenteno.web.domain.new_arch.data_objects

/**
 * Plain data holder. The generated equals covers every field, so a changed unreadCounter alone
 * makes two copies unequal. expirationDate and treatmentInitialized stay raw strings and are not
 * parsed here.
 */
data class ReceivedSupportLineData(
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
    val treatmentID: String?,
    val treatmentInitialized: String?,
    val appointedID: String?,
    val expirationDate: String?,
    val canFirstLine: Boolean,
    val subscriptionState: Int,
    val publicID: String?,
    val botAvailable: Boolean,
    val unreadCounter: Int,

    val isAdvertising: Boolean,
    val partnerID: String?,
    val botMenuData: List<List<String>>, //параметры меню для бота
    val isAllowAiHelpForUser: Boolean, // разрешен ли помощник для самого пользователя
    val isAllowSpecAddDraft: Boolean, //может ли специалист добавлять черновики
    val isAllowAiHelpForSpec: Boolean, //разрешен ли помощник для самого специалиста

)
