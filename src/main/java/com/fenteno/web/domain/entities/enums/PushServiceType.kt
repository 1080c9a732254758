/*
 * Lists three push service kinds, each carrying a fixed integer value.
 */
package com.fenteno.web.domain.entities.enums

enum class PushServiceType(val value: Int) {

    FCM(1),
    APNS(2),
    HUAWEI(3)
}
