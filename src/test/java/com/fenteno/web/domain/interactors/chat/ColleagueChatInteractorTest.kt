package com.fenteno.web.domain.interactors.chat

import android.net.Uri
import android.text.Spanned
import android.text.style.URLSpan
import backend.Backend
import com.fenteno.web.BaseApp
import com.fenteno.web.data.database.models.FilePathRoom
import com.fenteno.web.data.enums.ChatFileStatus
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.data.xmpp.messages.FileUploadDeleted
import com.fenteno.web.host.Connection
import com.fenteno.web.host.field
import com.fenteno.web.host.Peer
import com.fenteno.web.host.Views
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.services.database.DatabaseService
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.chat.models.messages.BaseMessageModel
import com.fenteno.web.ui.chat.models.messages.CallMessageModel
import com.fenteno.web.ui.chat.models.messages.FileMessageModel
import com.fenteno.web.ui.chat.models.messages.TextMessageModel
import com.fenteno.web.ui.chat.presenters.ChatColleaguePresenter
import com.fenteno.web.domain.new_arch.enums.ContactsFilter
import com.fenteno.web.ui.mainhost.childs.contacts.presenters.ContactsListPresenter
import java.io.File
import java.util.UUID
import javax.inject.Provider
import org.jivesoftware.smack.packet.Message
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A 1:1 chat with a colleague (ivanov writes to petrov). */
@RunWith(RobolectricTestRunner::class)
class ColleagueChatInteractorTest {

    private lateinit var backend: Backend

    @Before
    fun startBackend() {
        backend = Backend().start(0)
        System.setProperty(Backend.ROUTER_PROPERTY, backend.url())
    }

    @After
    fun stopBackend() {
        Connection.close()
        backend.stop()
    }

    @Test
    fun messageToColleagueReachesHisChat() {
        signInOnline()
        val interactor = BaseApp.component.colleagueChatInteractor
        var sent: MessageEntity? = null
        io { interactor.writeAndSendTextMessage("  Hello Petr  ", "00000000-0000-0000-0000-000000001002", {}, { sent = it }) }

        val last = Peer(backend, "petrov", "alpha2").get("v1/chat/p2p/?id=00000000-0000-0000-0000-000000001001").asJsonArray.last().asJsonObject
        assertEquals(sent!!.messageID, last["id"].asString)
        assertEquals("Hello Petr", last["message"].asString)
        assertEquals("00000000-0000-0000-0000-000000001001", last["author_id"].asString)
        // The server's echo marks the cached copy sent.
        waitUntil { io { interactor.getMessageByID(sent!!.messageID) }?.status == MessageStatus.IS_SENT }
    }

    /** A text with two links, the first with escapes that decoding shortens, shows both as links in the chat. */
    @Test
    fun messageWithTwoLinksShowsBothLinked() {
        signInOnline()
        var sent: MessageEntity? = null
        io { BaseApp.component.colleagueChatInteractor.writeAndSendTextMessage("http://a.com/%D0%BF%D0%BB%D0%B0%D0%BD and http://b.com/doc", "00000000-0000-0000-0000-000000001002", {}, { sent = it }) }
        val contacts = ContactsListPresenter()
        val list = Views.attach(contacts)
        // A user taps a contact once the tab has applied its filter and shows the list.
        contacts.applyFilter(ContactsFilter.ALL)
        list.last("updateList")
        contacts.selectColleague("00000000-0000-0000-0000-000000001002")
        val chat = ChatColleaguePresenter(list.last("openChat").single() as ChatInitialModel).also { Views.attach(it) }
        waitUntil { chat.chatMessagesStorage[sent!!.messageID] is TextMessageModel }
        val text = (chat.chatMessagesStorage[sent!!.messageID] as TextMessageModel).messageParts.single().text as Spanned
        assertEquals(listOf("http://a.com/план", "http://b.com/doc"), text.getSpans(0, text.length, URLSpan::class.java).map { it.url }.sorted())
    }

    /**
     * petrov's finished call with a record that ivanov downloaded before; the file's path is gone when he taps it: the
     * chat shows the record as not downloaded, a model that differs from the one shown, so the list redraws it.
     */
    @Test
    fun callRecordWhosePathIsGoneShowsAsNotDownloaded() {
        signInOnline()
        val petrov = "00000000-0000-0000-0000-000000001002"
        val callID = UUID.randomUUID().toString()
        val store = Backend::class.java.getDeclaredField("store").apply { isAccessible = true }.get(backend)
        val addMessage = store.javaClass.getDeclaredMethod("addMessage", String::class.java, String::class.java, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Long::class.javaPrimitiveType).apply { isAccessible = true }
        val chatKey = "p2p:00000000-0000-0000-0000-000000001001:$petrov"
        val now = System.currentTimeMillis()
        addMessage.invoke(store, chatKey, callID, petrov, "<fenteno><duration>65</duration></fenteno>", ChatMessageType.CALL_FINISH.value, now)
        addMessage.invoke(store, chatKey, null, petrov, "<fenteno><callid>$callID</callid><recordid>r1</recordid><record_link>${backend.url()}/r1.mp3</record_link></fenteno>",
            ChatMessageType.CONVERSATION_RECORD.value, now + 1)
        val component = BaseApp.component
        val filePaths = component.field<Provider<DatabaseService>>("provideDatabaseServiceProvider").get().localCache.filePathDao
        val record = File(component.context.filesDir, "r1.mp3").apply { writeBytes(ByteArray(16)) }
        io { filePaths.insertOrUpdate(FilePathRoom(callID, Uri.fromFile(record))) }

        val contacts = ContactsListPresenter()
        val list = Views.attach(contacts)
        contacts.applyFilter(ContactsFilter.ALL)
        list.last("updateList")
        contacts.selectColleague(petrov)
        val chat = ChatColleaguePresenter(list.last("openChat").single() as ChatInitialModel).also { Views.attach(it) }
        waitUntil { (chat.chatMessagesStorage[callID] as? CallMessageModel)?.canBeOpened() == true }
        val shown = chat.chatMessagesStorage[callID] as CallMessageModel

        io { filePaths.delete(callID) }
        chat.provideFileClick(component.context, callID)
        waitUntil { chat.chatMessagesStorage[callID] !== shown }
        val updated = chat.chatMessagesStorage[callID] as CallMessageModel
        assertEquals(listOf(true, true), listOf(updated.canBeDownloaded(), updated != shown))
    }

    /** The chat, opened from the contacts tab, shows petrov's file from the history as a file; a file he sends now appears at once, and shows deleted once he deletes it. */
    @Test
    fun colleaguesFilesShowFromHistoryAndArriveLive() {
        signInOnline()
        val contacts = ContactsListPresenter()
        val list = Views.attach(contacts)
        // A user taps a contact once the tab has applied its filter and shows the list.
        contacts.applyFilter(ContactsFilter.ALL)
        list.last("updateList")
        contacts.selectColleague("00000000-0000-0000-0000-000000001002")
        val screen = Views.attach(ChatColleaguePresenter(list.last("openChat").single() as ChatInitialModel))
        @Suppress("UNCHECKED_CAST")
        fun files() = (screen.latest("onUpdateMessagesWithAnchorToBottom")?.get(0) as List<BaseMessageModel>?).orEmpty().filterIsInstance<FileMessageModel>()
        waitUntil { files().any { it.fileName == "report.txt" } }

        val id = UUID.randomUUID().toString()
        val petrov = Peer(backend, "petrov", "alpha2").online()
        petrov.upload("binary", mapOf("id" to id, "to" to "00000000-0000-0000-0000-000000001001", "type" to "colleague",
            "name" to "plan.txt", "comment" to "the new plan", "auto_done" to "true"), "plan.txt", "Plan for June".toByteArray())
        waitUntil { files().any { it.messageID == id } }
        assertEquals("the new plan", files().single { it.messageID == id }.quoteTextToDisplay.toString())

        // He deletes it as his app does (upload-deleted to his own address, passed on to ivanov): the chat shows it deleted.
        petrov.send("${petrov.id}@chat.local", Message.Type.chat, FileUploadDeleted(id, petrov.id, "00000000-0000-0000-0000-000000001001", "", "plan.txt", "13"))
        waitUntil { files().single { it.messageID == id }.fileStatus == ChatFileStatus.DELETED }
        petrov.close()
    }
}
