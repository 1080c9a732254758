/*
 * Builds the navigation action that leads from the bot options list to itself, carrying the same
 * four values. The arguments getter stores them under the same keys that
 * TreatmentRerouteBotOptionsListFragmentArgs.fromBundle reads, so the two must change together.
 * The action id ties the bundle to one navigation graph action.
 */
package com.fenteno.web.ui.treatmentreroute.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.fenteno.web.R
import com.fenteno.web.ui.treatmentreroute.models.BotOptionToRerouteTreatmentModel
import java.io.Serializable

class TreatmentRerouteBotOptionsListFragmentDirections private constructor() {
  companion object {
    fun actionTreatmentRerouteBotOptionsSelf(
      supportLineID: String,
      clientAgentID: String,
      botOptionsFolder: BotOptionToRerouteTreatmentModel,
      messageQuote: String?
    ): NavDirections =
        ActionTreatmentRerouteBotOptionsSelf(supportLineID,clientAgentID, botOptionsFolder, messageQuote)
  }

  /**
   * As a data class, two actions with equal values compare equal.
   */
  private data class ActionTreatmentRerouteBotOptionsSelf(
    val supportLineID: String,
    val clientAgentID: String,
    val botOptionsFolder: BotOptionToRerouteTreatmentModel,
    val messageQuote: String?
  ) : NavDirections {
    override val actionId: Int = R.id.action_treatment_reroute_bot_options_self

    /**
     * Each read of this getter builds a new Bundle.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("supportLineID", this.supportLineID)
        result.putString("clientAgentID", this.clientAgentID)
        // A null quote is stored as a null value under its key, and fromBundle reads that back as
        // null.
        result.putString("messageQuote", this.messageQuote)
        // Parcelable is checked first, so a model that implements both interfaces is stored as a
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(BotOptionToRerouteTreatmentModel::class.java)) {
          result.putParcelable("botOptionsFolder", this.botOptionsFolder as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BotOptionToRerouteTreatmentModel::class.java)) {
          result.putSerializable("botOptionsFolder", this.botOptionsFolder as Serializable)
        } else {
          throw UnsupportedOperationException("${BotOptionToRerouteTreatmentModel::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }
}
