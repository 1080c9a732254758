/*
 * Kinds of file list entries, reported through each model's type.
 */
package com.fenteno.web.ui.systemfiles.files.model

enum class SystemFilesFileType {
    IMAGE, FILE, VIDEO, FOLDER, DIVIDER
}
