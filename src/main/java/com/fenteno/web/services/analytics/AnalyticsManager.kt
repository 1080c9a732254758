/*
 * Wraps Firebase Analytics in one process-wide object: each method packs its arguments into a
 * Bundle under fixed keys and logs one event or sets user properties. Event names come from the
 * ActionEvent, InfoEvent and CallEvent enums, or are fixed strings such as screen_view, search and
 * share. The Firebase instance is obtained when the object is first touched, using the context
 * from BaseApp.component.
 */
package com.fenteno.web.services.analytics

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.domain.new_arch.enums.AgentType
import com.fenteno.web.domain.new_arch.enums.ContactsFilter
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale
import kotlin.reflect.KClass

object AnalyticsManager {

    /**
     * Empty body; calling it only forces the object's initialization, so the Firebase instance is
     * created at a point the caller chooses.
     */
    fun init() {}

    /**
     * Needs BaseApp.component to be ready before any member of this object is first used.
     */
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(BaseApp.component.context)

    fun setUserProperties(
        agentID: String,
        agentType: AgentType,
        counterpartID: String,
        accessToServiceDesk: Boolean
    ) {
        firebaseAnalytics.setUserProperty("agent_id", agentID)
        firebaseAnalytics.setUserProperty("agent_type", agentType.name)
        firebaseAnalytics.setUserProperty("counterpart_id", counterpartID)
        // Stored as the string true or false, since user properties take string values.
        firebaseAnalytics.setUserProperty("access_to_service_desk", accessToServiceDesk.toString())
    }

    fun <T : LifecycleOwner> logOpenScreen(className: KClass<T>) {
        val bundle = Bundle()
        // simpleName is null for anonymous classes, which logs screen_class without a value.
        bundle.putString("screen_class", className.simpleName)
        firebaseAnalytics.logEvent("screen_view", bundle)
    }

    fun logOpenSearch(searchTerm: SearchTerm) {
        val bundle = Bundle()
        bundle.putString("search_term", searchTerm.name)
        firebaseAnalytics.logEvent("search", bundle)
    }

    fun logActionEvent(event: ActionEvent, fromView: String? = null) {
        var bundle: Bundle? = null
        // Without fromView the event is logged with a null Bundle, meaning no parameters.
        if (fromView != null) {
            bundle = Bundle()
            bundle.putString("fromView", fromView)
        }
        firebaseAnalytics.logEvent(event.text, bundle)
    }

    fun logInfoEvent(event: InfoEvent) {
        firebaseAnalytics.logEvent(event.text, null)
    }

    fun logCallEvent(event: CallEvent, isVideoEnabled: Boolean) {
        val bundle = Bundle()
        bundle.putBoolean("isVideoEnabled", isVideoEnabled)
        firebaseAnalytics.logEvent(event.text, bundle)
    }

    fun logShareEvent(chat: ChatContactType, modelType: String?) {
        val bundle = Bundle()
        // Locale.ROOT keeps lowercasing independent of the device language; a constant named
        // FOO_BAR becomes foo_bar.
        bundle.putString("dstChat", chat.name.lowercase(Locale.ROOT))
        bundle.putString("modelType", modelType)

        firebaseAnalytics.logEvent("share", bundle)
    }

    fun logContactsFilter(filter: ContactsFilter) {
        val bundle = Bundle()
        bundle.putString("type", filter.name.lowercase(Locale.ROOT))
        firebaseAnalytics.logEvent("contacts_filter_changed", bundle)
    }
}
