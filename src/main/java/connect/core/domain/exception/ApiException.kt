/*
 * Abstract base for API error exceptions, plus a serializable Code enum naming the validation
 * failures an API response can report.
 */
package connect.core.domain.exception

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

abstract class ApiException : RuntimeException() {

    /**
     * kotlinx.serialization encodes and decodes each entry by its SerialName string, not by its
     * Kotlin name.
     */
    @Serializable
    enum class Code {
        @SerialName("required")
        REQUIRED,

        @SerialName("not_valid")
        NOT_VALID,

        @SerialName("max")
        MAX,

        @SerialName("min")
        MIN,

        @SerialName("gt")
        LESS_THAN,

        @SerialName("gte")
        LESS_THAN_EQUALS,

        @SerialName("lt")
        GREATER_THAN,

        @SerialName("lte")
        GREATER_THAN_EQUALS,

        @SerialName("len")
        WRONG_LENGTH
    }

    companion object
}
