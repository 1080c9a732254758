package com.fenteno.web.data.database.models.currentuser

import com.fenteno.web.domain.new_arch.data_objects.CurrentUserData
import kotlinx.serialization.json.Json

/**
 * Turns the current user's data into the JSON string kept in preferences, and back.
 */
class CurrentUserDataConverter {

    fun convertToString(data: CurrentUserData): String =
        Json.encodeToString(CurrentUserData.serializer(), data)

    fun convertToObject(source: String): CurrentUserData =
        Json.decodeFromString(CurrentUserData.serializer(), source)
}
