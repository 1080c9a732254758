/*
 * Room type converters that store an integer list as one pipe-separated string and parse it back,
 * for example [12, 34] to "12|34".
 */
package connect.local.room.typeconverter

import androidx.room.TypeConverter

class ListToStringConverter {

    @TypeConverter
    fun from(values: List<Int>): String {
        return values.joinToString("|")
    }

    @TypeConverter
    fun to(source: String): List<Int> {
        // The empty check is needed because splitting "" yields [""], and toInt on that would
        // throw; any non-numeric part throws NumberFormatException.
        return if (source.isEmpty()) listOf<Int>() else source.split("|").map { it.toInt() }
    }

}
