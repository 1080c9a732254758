package com.fenteno.web.ui.systemfiles.model

/**
 * How a picked file is sent: IMAGE is compressed and sent as a picture, FILE as it is.
 */
enum class SystemFilesSendType {
    IMAGE,
    FILE
}
