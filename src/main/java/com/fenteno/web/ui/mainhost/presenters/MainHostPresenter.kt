package com.fenteno.web.ui.mainhost.presenters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.domain.interactors.mainhost.NewMainHostInteractor
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.mainhost.models.UnreadChatsModel
import com.fenteno.web.ui.mainhost.views.MainHostView
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import moxy.InjectViewState

/**
 * The main screen: the current user in the toolbar, the tabs the user's access allows and the
 * unread counters of the tabs. The tabs set the toolbar title through this presenter.
 */
@InjectViewState
class MainHostPresenter : XmppPresenter<MainHostView>(ConnectionListenerLifetime.ALWAYS) {

    @Inject
    lateinit var interactor: NewMainHostInteractor

    private val xmppFilter = IntentFilter().apply {
        addAction("xmpp.action.presence.user")
        addAction("xmpp.action.message.user.update")
        addAction("xmpp.action.message.support_line.provided.update")
        addAction("xmpp.action.chat.p2p.received")
        addAction("xmpp.action.chat.conference.received")
        addAction("xmpp.action.chat.client_user.received")
        addAction("xmpp.action.chat.support_line.received")
        addAction("xmpp.action.chat.ticket.received")
        addAction("xmpp.action.chat.messages.read")
        addAction("xmpp.action.colleague.chat.is.read")
        addAction("xmpp.action.business.contact.chat.is.read")
        addAction("xmpp.action.conference.chat.is.read")
        addAction("xmpp.action.support.line.chat.is.read")
        addAction("xmpp.action.client.user.chat.is.read")
        addAction("xmpp.action.ticket.history.is.read")
        addAction("xmpp.ticket.unread.changed")
    }

    private val xmppReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "xmpp.action.presence.user",
                "xmpp.action.message.user.update",
                "xmpp.action.message.support_line.provided.update" -> launch(exceptionHandler) { showCurrentUser() }
                else -> launch(exceptionHandler) { showCounters() }
            }
        }
    }

    init {
        BaseApp.component.inject(this)
        // Counters also change while the screen is hidden, so the receiver lives with the presenter.
        registerReceiver(xmppReceiver, xmppFilter)
    }

    override fun onDestroy() {
        unregisterReceiver(xmppReceiver)
        super.onDestroy()
    }

    override suspend fun attach() {
        showCounters()
    }

    override suspend fun firstAttach() {
        // The menu shows once the tabs the user may see are known.
        viewState.setBottomMenuVisibility(false)
        viewState.onSetBottomNavigationItem(R.id.menu_main_home)
        try {
            showCurrentUser()
        } finally {
            viewState.setBottomMenuVisibility(true)
        }
        viewState.showOnboarding()
    }

    override fun onConnectionChanged(connectionState: ConnectionState): Job = launch(exceptionHandler) {
        showCurrentUser()
        showCounters()
    }

    private suspend fun showCurrentUser() {
        val user = onBackground { interactor.getFullCurrentUser() }
        val providedLinesCount = onBackground { interactor.getProvidedLinesCount() }
        viewState.onSetToolbarAvatar(user.agentEntity.avatarSmall)
        // Until XMPP is connected the user's own status is not known to others, so it shows as
        // connecting.
        viewState.onSetToolbarStatus(
            if (connectionState == ConnectionState.CONNECTED) XmppStatus.getInstanceByValue(user.status.value)
            else XmppStatus.CONNECTING
        )
        viewState.setClientsMenuVisibility(providedLinesCount > 0)
        viewState.setTicketsMenuVisibility(user.currentUserEntity.accessToServiceDesk)
    }

    private suspend fun showCounters() {
        val counters = onBackground { interactor.getUnreadChatCounters() }
        viewState.onSetChatCounters(
            UnreadChatsModel(
                contacts = counters.contacts,
                supportLines = counters.supportLines,
                clients = counters.clients,
                tickets = counters.tickets
            )
        )
    }

    fun provideToolbarTitle(title: String) {
        viewState.onSetToolbarTitle(title)
    }

    fun provideToolbarSubtitle(subtitle: String) {
        viewState.onSetToolbarSubtitle(subtitle)
    }

    fun provideSearchAvailability(isAvailable: Boolean) {
        viewState.onSearchAvailabilityChanged(isAvailable)
    }
}
