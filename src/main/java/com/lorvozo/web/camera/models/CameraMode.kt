/*
 * Lists the two capture modes the camera can switch between.
 */
package com.lorvozo.web.camera.models

enum class CameraMode {
    PHOTO,
    VIDEO
}
