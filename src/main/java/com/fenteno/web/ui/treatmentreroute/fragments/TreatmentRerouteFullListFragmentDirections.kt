/*
 * Builds the navigation action that opens the bot options screen from the full list. The companion
 * factory wraps its four inputs in a private NavDirections value. Each read of arguments builds a
 * new Bundle, under the same string keys that the Args reader expects. The bot option is added as
 * a Parcelable.
 */
package com.fenteno.web.ui.treatmentreroute.fragments

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.fenteno.web.R
import com.fenteno.web.ui.treatmentreroute.models.BotOptionToRerouteTreatmentModel

import java.io.Serializable

class TreatmentRerouteFullListFragmentDirections {
    private data class ActionTreatmentRerouteMainToBotOptions(
        val supportLineID: String,
        val clientAgentID: String,
        val botOptionsFolder: BotOptionToRerouteTreatmentModel,
        val messageQuote: String?
    ) : NavDirections {
        override val actionId: Int = R.id.action_treatment_reroute_main_to_bot_options
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("supportLineID", this.supportLineID)
                result.putString("clientAgentID", this.clientAgentID)
                // A null quote is stored under the key as a null entry. The reader then finds the
                // key and gets null back.
                result.putString("messageQuote", this.messageQuote)
                // BotOptionToRerouteTreatmentModel implements Parcelable, so this branch is the
                // one taken for it.
                if (Parcelable::class.java.isAssignableFrom(BotOptionToRerouteTreatmentModel::class.java)) {
                    result.putParcelable("botOptionsFolder", this.botOptionsFolder as Parcelable)
                } else
                if (Serializable::class.java.isAssignableFrom(BotOptionToRerouteTreatmentModel::class.java)) {
                    result.putSerializable("botOptionsFolder", this.botOptionsFolder as Serializable)
                } else {
                    throw UnsupportedOperationException(BotOptionToRerouteTreatmentModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        fun actionTreatmentRerouteMainToBotOptions(
            supportLineID: String,
            clientAgentID: String,
            botOptionsFolder: BotOptionToRerouteTreatmentModel,
            messageQuote: String?
        ): NavDirections = ActionTreatmentRerouteMainToBotOptions(supportLineID, clientAgentID, botOptionsFolder, messageQuote)
    }
}
