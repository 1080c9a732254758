package com.fenteno.web.ui.files.presenters

import android.Manifest
import android.content.ContentValues
import android.provider.MediaStore
import android.widget.TextView
import backend.Backend
import com.fenteno.web.R
import com.fenteno.web.domain.entities.P2PFileTransferEntity
import com.fenteno.web.host.Host
import com.fenteno.web.host.Session
import com.fenteno.web.host.Views
import com.fenteno.web.ui.files.models.P2PFileModel
import com.fenteno.web.ui.systemfiles.SystemFilesDialogFragment
import com.fenteno.web.ui.systemfiles.files.audio.AudioPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The shared files list of a chat, paged from the server and kept in the local DB; the files picker of chats and tickets. */
@RunWith(RobolectricTestRunner::class)
class FilesPresentersTest {

    private lateinit var backend: Backend

    @Before
    fun start() {
        backend = Backend().start(0)
        System.setProperty(Backend.ROUTER_PROPERTY, backend.url())
        Session.signInThroughForm()
    }

    @After
    fun stop() {
        Host.close()
        backend.stop()
    }

    @Test
    fun colleagueFilesArePagedAndCached() = runBlocking(Dispatchers.IO) {
        val presenter = P2PFilesPresenter("00000000-0000-0000-0000-000000001002")

        val firstPage = presenter.loadFiles(25, null)
        assertEquals(listOf("report.txt"), firstPage.map { it.fileName })
        assertEquals(listOf("report.txt"), presenter.getFilesFromCache(25, null).map { it.fileName })

        assertEquals(emptyList<String>(), presenter.loadFiles(25, P2PFileModel(firstPage.single() as P2PFileTransferEntity)).map { it.fileName })
    }

    /** The files picker opens at its gallery from a chat's attach button. */
    @Test
    fun filesPickerOpensFromChatAttachButton() {
        Host.openSupportLineChat("00000000-0000-0000-0000-000000003001")
        openPickerWith(R.id.btn_attach)
    }

    /** The files picker opens at its gallery from a ticket's files. */
    @Test
    fun filesPickerOpensFromTicketFiles() {
        Host.openTicket("5001")
        Host.tap(R.id.fl_files)
        openPickerWith(R.id.btn_add)
    }

    /** Back from the picker's music with a track chosen asks first: Cancel keeps the choice, Reset drops it and goes back. */
    @Suppress("UNCHECKED_CAST")
    @Test
    fun audioBackWithChosenTrackAsksBeforeDroppingIt() {
        val track = RuntimeEnvironment.getApplication().contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put("_display_name", "song.mp3"); put("mime_type", "audio/mpeg"); put("_size", 1000L); put("is_music", 1)
        })!!
        val presenter = AudioPresenter(SystemFilesDialogFragment.Type.ChatPicker())
        val view = Views.attach(presenter)
        presenter.provideFiles()
        view.last("onUpdateFiles")
        presenter.provideFileSelection(track)
        view.last("onUpdateSelectedFilesCount")

        presenter.tryHandleBackNavigationSelf()
        val (onCancel, onReset) = view.last("onShowSelectedFilesExistAlertDialog") as List<(() -> Unit)?>
        onCancel?.invoke()
        assertFalse(presenter.isSelectedFilesEmpty())
        onReset?.invoke()
        assertTrue(presenter.isSelectedFilesEmpty())
        assertNotNull(view.latest("onNavigateBack"))
    }

    /** Taps [button] as a user who allowed access to media, and waits for the picker's gallery, empty here. */
    private fun openPickerWith(button: Int) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        Host.tap(button)
        Host.await { it.id == R.id.tv_error_title && (it as TextView).text.toString() == it.context.getString(R.string.system_files_gallery_empty_title) }
    }
}
