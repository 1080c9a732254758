/*
 * Maps a file id to a location string in file_paths. The constructor takes a Uri and stores its
 * toString form, which Uri.parse can turn back into a Uri.
 */
package com.fenteno.web.data.database.models

import android.net.Uri
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "file_paths")
class FilePathRoom() : BaseRoom() {
    @PrimaryKey
    @ColumnInfo(name = "file_id")
    var fileID: String = ""
    @ColumnInfo(name = "file_path")
    var fileUri: String = ""

    constructor(
        fileID: String,
        fileUri: Uri,
    ) : this() {
        this.fileID = fileID
        this.fileUri = fileUri.toString()
    }
}
