/*
 * Base for file entries that can be selected and sent. It adds a lazily derived preview text and
 * colour and a fixed FILE send type.
 */
package com.fenteno.web.ui.systemfiles.files.model

import androidx.annotation.ColorRes
import com.fenteno.web.ui.systemfiles.model.SystemFilesSelectable
import com.fenteno.web.ui.systemfiles.model.SystemFilesSendType
import com.fenteno.web.utilities.files.FileUtils

abstract class SystemFilesSelectableModel : SystemFilesFileModel(), SystemFilesSelectable {

    /**
     * Computed once on first access as the second element of FileUtils.splitFileName for the
     * title. A null title or a null split result gives "?".
     */
    val previewText: String by lazy {
        title?.let {
            FileUtils.splitFileName(it.toString(), false)?.second
        } ?: "?"
    }

    @get:ColorRes
    val previewColorId: Int by lazy {
        FileUtils.getFileExtensionColor(
            FileUtils.splitFileName(title.toString(), false).second
        )
    }

    override val sendType: SystemFilesSendType
        get() = SystemFilesSendType.FILE

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as SystemFilesSelectableModel

        // Also compares the send type and both preview values; reading them here forces the lazy
        // values to be computed.
        if (sendType != other.sendType) return false
        if (previewText != other.previewText) return false
        return previewColorId == other.previewColorId
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + sendType.hashCode()
        result = 31 * result + previewText.hashCode()
        result = 31 * result + previewColorId.hashCode()
        return result
    }
}
