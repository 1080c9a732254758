/*
 * Room converter that stores a list of string lists as one Gson JSON text column and parses it
 * back.
 */
package com.fenteno.web.data.database.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class BotMenuDataConverter {
    private val gson = Gson()
    private val type: Type = object : TypeToken<ArrayList<List<String>>>() {}.type

    @TypeConverter
    fun from(list: ArrayList<List<String>>): String {
        return gson.toJson(list)
    }

    @TypeConverter
    fun to(source: String?): ArrayList<List<String>> {
        // A null or empty column yields a new empty list rather than a parse.
        return if (source.isNullOrEmpty()) arrayListOf() else gson.fromJson(source, type)!!
    }
}
