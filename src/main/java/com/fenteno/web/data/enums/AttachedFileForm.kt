/*
 * Lists the three forms an attached file can take: file, image or voice message.
 */
package com.fenteno.web.data.enums

enum class AttachedFileForm {
    FILE,
    IMAGE,
    VOICE_MESSAGE
}
