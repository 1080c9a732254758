package com.fenteno.web.domain.interactors.chat

import com.fenteno.web.host.Connection
import com.fenteno.web.host.Session
import com.fenteno.web.ui.chat.models.messages.FileMessageModel
import com.fenteno.web.ui.chat.presenters.ChatBasePresenter
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals

/** Signs in and holds the XMPP connection as an open chat screen does (XmppFragment captures it), waiting until it is up. */
fun signInOnline(login: String = "ivanov", password: String = "alpha1") {
    Session.signIn(login, password)
    Connection.open()
}

/** Runs the main looper until [condition] holds (60 s at most). */
fun waitUntil(condition: () -> Boolean) = Connection.waitFor(condition)

/** Runs [block] off the main thread, as the presenters' background dispatcher does (Room refuses the main thread). */
fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

/** A small picture as a camera or the gallery gives it (the file server makes its preview). */
fun picture(): ByteArray = java.io.ByteArrayOutputStream().also {
    javax.imageio.ImageIO.write(java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", it)
}.toByteArray()

/** Waits until [chat] shows message [id] as the file [name] that the file server answered [upload] for: its url to download, its preview. */
fun awaitFileShown(chat: ChatBasePresenter<*, *>, id: String, name: String, upload: JsonObject) {
    waitUntil { chat.chatMessagesStorage[id] is FileMessageModel }
    val file = chat.chatMessagesStorage[id] as FileMessageModel
    assertEquals(listOf(name, upload["url"].asString, upload["preview_hi_url"].asString, true),
        listOf(file.fileName, file.downloadSource, file.filePreview, file.hasPreviewSizes))
}
