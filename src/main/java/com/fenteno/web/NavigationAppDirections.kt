/*
 * Builds the navigation requests that move the app to its global destinations: sharing, the ticket
 * flow, auth, onboarding, the main host, and four chat flows. Each companion factory wraps its
 * arguments in a private data class. That class's actionId names the navigation action, and its
 * arguments getter packs the values into a Bundle under fixed string keys. Callers only ever see
 * the NavDirections interface, which androidx navigation reads through actionId and arguments.
 * Object arguments are stored as Parcelable or Serializable according to their declared type, and
 * the code throws when arguments is read if the type is neither.
 */
package com.fenteno.web

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.onboarding.models.OnboardingModel
import com.fenteno.web.ui.share.models.initial.IShareInitialModel
import com.fenteno.web.ui.tickets.management.models.TicketDataAction
import java.io.Serializable

/**
 * The private constructor means this class is never instantiated; all access goes through the
 * companion object's factory functions.
 */
class NavigationAppDirections private constructor() {
  /**
   * Being a data class gives equals and hashCode over the wrapped argument, so two requests with
   * equal models compare equal.
   */
  private data class ActionGlobalToShare(
    private val shareInitialModel: IShareInitialModel
  ) : NavDirections {
    /**
     * The destination is chosen by this action id alone; the Bundle only carries data for it.
     */
    override val actionId: Int = R.id.action_global_to_share

    /**
     * The getter builds a fresh Bundle on every read, so changing a returned Bundle does not
     * affect later reads.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check is on the declared interface type, not the runtime object, so every call takes
        // the same branch; a Parcelable implementation that is not declared on IShareInitialModel
        // would not be seen.
        if (Parcelable::class.java.isAssignableFrom(IShareInitialModel::class.java)) {
          result.putParcelable("shareInitialModel", this.shareInitialModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(IShareInitialModel::class.java)) {
          result.putSerializable("shareInitialModel", this.shareInitialModel as Serializable)
        } else {
          // This failure happens when arguments is read, not when the direction is created, so a
          // bad type only shows up at navigation time.
          throw UnsupportedOperationException(IShareInitialModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Only supportLineID and action are required; the three nullable strings may be absent.
   */
  private data class ActionGlobalToTicketFlow(
    private val supportLineID: String,
    private val initiatorID: String?,
    private val description: String?,
    private val ticketID: String?,
    private val action: TicketDataAction
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_to_ticket_flow

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // These keys must match the argument names the receiving destination reads; a renamed key
        // there leaves the value unread.
        result.putString("supportLineID", this.supportLineID)
        // A null value is still written under its key, so the receiver finds the key present but
        // holding null rather than missing.
        result.putString("initiatorID", this.initiatorID)
        result.putString("description", this.description)
        result.putString("ticketID", this.ticketID)
        // Enum classes implement Serializable, so an enum TicketDataAction would take the
        // Serializable branch below.
        if (Parcelable::class.java.isAssignableFrom(TicketDataAction::class.java)) {
          result.putParcelable("action", this.action as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TicketDataAction::class.java)) {
          result.putSerializable("action", this.action as Serializable)
        } else {
          throw UnsupportedOperationException(TicketDataAction::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * The default of 0 applies both here and in the factory, so actionGlobalToAuth() and
   * actionGlobalToAuth(0) produce equal objects.
   */
  private data class ActionGlobalToAuth(
    private val event: Int = 0
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_to_auth

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The event is always written, even when it is the default, so the receiver never has to
        // supply its own fallback for a missing key.
        result.putInt("event", this.event)
        return result
      }
  }

  /**
   * This follows the same Parcelable-then-Serializable rule as the share action, applied to
   * OnboardingModel.
   */
  private data class ActionGlobalToOnboarding(
    private val onboardingModel: OnboardingModel
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_to_onboarding

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(OnboardingModel::class.java)) {
          result.putParcelable("onboardingModel", this.onboardingModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(OnboardingModel::class.java)) {
          result.putSerializable("onboardingModel", this.onboardingModel as Serializable)
        } else {
          throw UnsupportedOperationException(OnboardingModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * This and the next four classes differ only in actionId; all store the model under the same
   * "chatInitialModel" key, so the receiving flow is told apart solely by the action.
   */
  private data class ActionGlobalMainHostToConferenceFlow(
    private val chatInitialModel: ChatInitialModel
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_main_host_to_conference_flow

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ChatInitialModel::class.java)) {
          result.putParcelable("chatInitialModel", this.chatInitialModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ChatInitialModel::class.java)) {
          result.putSerializable("chatInitialModel", this.chatInitialModel as Serializable)
        } else {
          throw UnsupportedOperationException(ChatInitialModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Same layout as the conference action, with only the colleague-flow action id changed.
   */
  private data class ActionGlobalMainHostToColleagueFlow(
    private val chatInitialModel: ChatInitialModel
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_main_host_to_colleague_flow

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ChatInitialModel::class.java)) {
          result.putParcelable("chatInitialModel", this.chatInitialModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ChatInitialModel::class.java)) {
          result.putSerializable("chatInitialModel", this.chatInitialModel as Serializable)
        } else {
          throw UnsupportedOperationException(ChatInitialModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Same layout as the conference action, with only the business-contact-flow action id changed.
   */
  private data class ActionGlobalMainHostToBusinessContactFlow(
    private val chatInitialModel: ChatInitialModel
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_main_host_to_business_contact_flow

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ChatInitialModel::class.java)) {
          result.putParcelable("chatInitialModel", this.chatInitialModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ChatInitialModel::class.java)) {
          result.putSerializable("chatInitialModel", this.chatInitialModel as Serializable)
        } else {
          throw UnsupportedOperationException(ChatInitialModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Same layout as the conference action, with only the client-flow action id changed.
   */
  private data class ActionGlobalMainHostToClientFlow(
    private val chatInitialModel: ChatInitialModel
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_main_host_to_client_flow

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ChatInitialModel::class.java)) {
          result.putParcelable("chatInitialModel", this.chatInitialModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ChatInitialModel::class.java)) {
          result.putSerializable("chatInitialModel", this.chatInitialModel as Serializable)
        } else {
          throw UnsupportedOperationException(ChatInitialModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Same layout as the conference action, with only the received-support-line action id changed.
   */
  private data class ActionGlobalMainHostToReceivedSupportLineFlow(
    private val chatInitialModel: ChatInitialModel
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_main_host_to_received_support_line_flow

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ChatInitialModel::class.java)) {
          result.putParcelable("chatInitialModel", this.chatInitialModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ChatInitialModel::class.java)) {
          result.putSerializable("chatInitialModel", this.chatInitialModel as Serializable)
        } else {
          throw UnsupportedOperationException(ChatInitialModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * The return types are NavDirections, so callers cannot reach the private classes or their
   * fields.
   */
  companion object {
    /**
     * No serialization happens here; the model is only held until arguments is read.
     */
    public fun actionGlobalToShare(shareInitialModel: IShareInitialModel): NavDirections =
        ActionGlobalToShare(shareInitialModel)

    /**
     * The arguments are passed straight through in order, so swapping the nullable string
     * arguments at a call site compiles without error and sends the wrong values.
     */
    public fun actionGlobalToTicketFlow(
      supportLineID: String,
      initiatorID: String?,
      description: String?,
      ticketID: String?,
      action: TicketDataAction
    ): NavDirections = ActionGlobalToTicketFlow(supportLineID, initiatorID, description, ticketID,
        action)

    public fun actionGlobalToAuth(event: Int = 0): NavDirections = ActionGlobalToAuth(event)

    public fun actionGlobalToOnboarding(onboardingModel: OnboardingModel): NavDirections =
        ActionGlobalToOnboarding(onboardingModel)

    /**
     * This action takes no arguments; ActionOnlyNavDirections supplies just the action id with an
     * empty argument Bundle.
     */
    public fun actionGlobalChatBackToMainHost(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_chat_back_to_main_host)

    public fun actionGlobalMainHostToReceivedSupportLineFlow(chatInitialModel: ChatInitialModel):
        NavDirections = ActionGlobalMainHostToReceivedSupportLineFlow(chatInitialModel)

    public fun actionGlobalMainHostToClientFlow(chatInitialModel: ChatInitialModel): NavDirections =
        ActionGlobalMainHostToClientFlow(chatInitialModel)

    public fun actionGlobalMainHostToBusinessContactFlow(chatInitialModel: ChatInitialModel):
        NavDirections = ActionGlobalMainHostToBusinessContactFlow(chatInitialModel)

    public fun actionGlobalMainHostToColleagueFlow(chatInitialModel: ChatInitialModel):
        NavDirections = ActionGlobalMainHostToColleagueFlow(chatInitialModel)

    /**
     * This and the four factories above take the same ChatInitialModel, so passing one model to a
     * different factory sends it to a different chat flow.
     */
    public fun actionGlobalMainHostToConferenceFlow(chatInitialModel: ChatInitialModel):
        NavDirections = ActionGlobalMainHostToConferenceFlow(chatInitialModel)
  }
}
