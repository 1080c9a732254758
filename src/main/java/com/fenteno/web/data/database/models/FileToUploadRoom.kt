/*
 * A pending upload queued for a chat message in file_to_upload, keyed by message id, so each
 * message holds at most one queued file. The constructor flattens the Uri to its string and the
 * AttachedFileForm enum to its constant name, so both can be stored as text columns.
 */
package com.fenteno.web.data.database.models

import android.net.Uri
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.fenteno.web.data.enums.AttachedFileForm

@Entity(tableName = "file_to_upload")
class FileToUploadRoom() : BaseRoom() {
    @PrimaryKey
    @ColumnInfo(name = "message_id")
    var messageID: String = ""
    @ColumnInfo(name = "file_uri")
    var fileUri: String = ""
    @ColumnInfo(name = "file_name")
    var fileName: String = ""
    /**
     * Holds the AttachedFileForm constant name, which AttachedFileForm.valueOf maps back to the
     * enum.
     */
    @ColumnInfo(name = "file_form")
    var form: String = ""
    @ColumnInfo(name = "comment")
    var comment: String = ""

    constructor(
        messageId: String,
        fileUri: Uri,
        fileName: String,
        form: AttachedFileForm,
        comment: String
    ) : this() {
        this.messageID = messageId
        this.fileUri = fileUri.toString()
        this.fileName = fileName
        this.form = form.name
        this.comment = comment
    }
}
