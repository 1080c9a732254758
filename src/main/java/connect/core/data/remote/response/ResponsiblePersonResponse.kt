package connect.core.data.remote.response

import kotlinx.serialization.Serializable

// Информация об ответственном лице
@Serializable
data class ResponsiblePersonResponse (
    // Сводная информация о сотруднике
    val agent: AgentShortResponse,
    // Должность ответственного лица
    val post: String,
)
