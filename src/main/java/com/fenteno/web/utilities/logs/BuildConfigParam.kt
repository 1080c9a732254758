/*
 * Holds build settings as a value object with field-by-field equality, a matching hash and a
 * readable string form.
 */
package com.fenteno.web.utilities.logs

class BuildConfigParam constructor(
    val type: String,
    val versionCode: Int,
    val versionName: String,
    val variant: String,
    val flavor: String,
    val isDebug: Boolean
) {
    /**
     * Identity is checked first as a shortcut, and any other type is unequal. Fields are then
     * compared in declaration order, stopping at the first difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is BuildConfigParam) {
            return false
        }

        val param = other as BuildConfigParam
        if (type != param.type) {
            return false
        }

        if (versionCode != param.versionCode) {
            return false
        }

        if (versionName != param.versionName) {
            return false
        }

        if (variant != param.variant) {
            return false
        }

        if (flavor != param.flavor) {
            return false
        }

        return isDebug == param.isDebug
    }

    override fun hashCode(): Int {
        // Combines the same six fields that equals compares with a multiplier of 31, so equal
        // objects hash equally; isDebug adds 1 or 0.
        var result = type.hashCode()
        result = 31 * result + Integer.valueOf(versionCode).hashCode()
        result = 31 * result + versionName.hashCode()
        result = 31 * result + variant.hashCode()
        result = 31 * result + flavor.hashCode()
        return 31 * result + (if (isDebug) 1 else 0)
    }

    override fun toString(): String {
        // Output looks like BuildConfigParam(type=a, versionCode=3, versionName=b, variant=c,
        // flavor=d, isDebug=true).
        return "BuildConfigParam(type=" + type + ", versionCode=" + versionCode + ", versionName=" +
                versionName + ", variant=" + variant + ", flavor=" + flavor + ", isDebug=" +
                isDebug + ')'
    }
}
