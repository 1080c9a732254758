/*
 * Pairs a camera mode with a selection flag that is set only at construction, because its setter
 * is private and no member here changes it.
 */
package com.lorvozo.web.camera.models

class CameraModeModel(val cameraMode: CameraMode, isSelected: Boolean) {

    var isSelected: Boolean = isSelected
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CameraModeModel) return false
        if (cameraMode != other.cameraMode) return false
        return isSelected == other.isSelected
    }

    /**
     * Combines both fields, so a selected mode hashes to its mode's hash times 31 plus 1.
     */
    override fun hashCode(): Int = cameraMode.hashCode() * 31 + (if (isSelected) 1 else 0)

    override fun toString(): String = "CameraModeModel(cameraMode=$cameraMode, isSelected=$isSelected)"
}
