/*
 * Saves additional-field lists as Gson JSON text for Room and restores them.
 */
package com.fenteno.web.data.database.converters

import androidx.room.TypeConverter
import com.fenteno.web.data.database.models.TicketTypeRoom.AdditionalField
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class TicketAdditionalFieldsToStringConverter {
    private val gson = Gson()
    /**
     * The TypeToken keeps the erased element type so Gson builds AdditionalField objects.
     */
    private val type: Type = object : TypeToken<List<AdditionalField>>() {}.type

    @TypeConverter
    fun from(additionalFields: List<AdditionalField>): String {
        return gson.toJson(additionalFields)
    }

    @TypeConverter
    fun to(source: String): List<AdditionalField> {
        // Empty text maps to an empty list without parsing.
        return if (source.isEmpty()) emptyList() else gson.fromJson(source, type)!!
    }

}
