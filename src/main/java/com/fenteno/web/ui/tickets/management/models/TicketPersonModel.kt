/*
 * Holds an agent's display data for ticket screens, including a name variant that marks the
 * signed-in user. The agent constructor fills every field from an AgentShortEntity and builds
 * prefixedName by comparing the agent's id with the given current user id, while subclasses add
 * any further behaviour.
 */
package com.fenteno.web.ui.tickets.management.models

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.domain.entities.agents.AgentShortEntity
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.utils.Utils

abstract class TicketPersonModel(
    val id: String,
    val name: CharSequence,
    val prefixedName: CharSequence,
    val smallAvatar: AvatarModel,
    val post: String
) {
    constructor(agent: AgentShortEntity, currentUserID: String) : this(
        id = agent.id,
        name = agent.surnameName,
        prefixedName = buildPrefixedName(agent, currentUserID),
        smallAvatar = AvatarModel(agent.id, agent.avatarSmall, agent.surnameName),
        post = agent.post
    )

    /**
     * The helper lives in a private companion so the secondary constructor can call it while
     * delegating to the primary one, before any instance exists.
     */
    private companion object {
        fun buildPrefixedName(agent: AgentShortEntity, currentUserID: String) =
            SpannableStringBuilder(
                if (agent.id == currentUserID) {
                    SpannableString("(${Utils.getString(R.string.common_you)}) ").apply {
                        // The span runs from 0 to lastIndex with exclusive ends, so the trailing
                        // space stays uncoloured; with a six-character prefix, lastIndex is 5 and
                        // indices 0 to 4 get the colour.
                        setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(
                                    BaseApp.component.context,
                                    R.color.on_background_normal
                                )
                            ),
                            0,
                            lastIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                } else {
                    ""
                }
            ).append(agent.surnameName)
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketPersonModel) return false

        if (id != other.id) return false
        if (name != other.name) return false
        // Compared by text only, so the colour spans attached to the prefix do not affect equality.
        if (prefixedName.toString() != other.prefixedName.toString()) return false
        if (smallAvatar != other.smallAvatar) return false
        if (post != other.post) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + prefixedName.toString().hashCode()
        result = 31 * result + smallAvatar.hashCode()
        result = 31 * result + post.hashCode()
        return result
    }
}
