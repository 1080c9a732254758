package com.fenteno.web.ui.base.models

/**
 * @property [title] Provides toolbar title for corresponding screen.
 * @property [subtitle] Provides toolbar subtitle for corresponding screen.
 * @property [avatar] Provides toolbar avatar for corresponding screen.
 */
class ToolbarModel(
    val title: String,
    val subtitle: CharSequence?,
    val avatar: AvatarModel?
) {
    /**
     * The subtitle is compared with its own equals, so a String never equals another CharSequence
     * type with the same characters.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ToolbarModel) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (avatar != other.avatar) return false
        return true
    }

    /**
     * A null subtitle or avatar adds 0.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + (avatar?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ToolbarModel(title=$title, subtitle=$subtitle, avatar=$avatar)"
    }
}
