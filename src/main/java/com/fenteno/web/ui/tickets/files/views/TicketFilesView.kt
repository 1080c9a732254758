/*
 * Contract for a screen that lists a ticket's files, driven through Moxy; the interface-level
 * AddToEndSingle keeps the latest toolbar and file-list state for replay, while per-method
 * overrides make menus, pickers and navigation run once or not be kept.
 */
package com.fenteno.web.ui.tickets.files.views

import android.graphics.Bitmap
import android.net.Uri
import com.fenteno.web.pictureviewer.PictureViewer
import com.fenteno.web.ui.base.views.BaseView
import com.fenteno.web.ui.chat.models.BottomSheetMenuItem
import com.fenteno.web.ui.tickets.files.models.TicketFileModel
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution
import moxy.viewstate.strategy.alias.Skip

@AddToEndSingle
interface TicketFilesView : BaseView {
    fun onToolbarReady(title: String, subtitle: String, canAddFiles: Boolean)
    fun onShowFiles(files: List<TicketFileModel>)
    /**
     * OneExecution: a call made while no view is attached is queued, delivered once, then dropped,
     * so a recreated screen does not reopen it.
     */
    @OneExecution
    fun onFilesSelectorOpen()
    @OneExecution
    fun onFileMenuOpen(fileID: String, items: List<BottomSheetMenuItem>)
    @OneExecution
    fun onFileMenuUpdate(fileID: String, items: List<BottomSheetMenuItem>)
    /**
     * Skip: not queued at all, so a call made while no view is attached is simply lost.
     */
    @Skip
    fun onCameraOpen()
    @Skip
    fun onFileOpen(uri: Uri, mimeType: String)
    @Skip
    fun onOpenPicture(
        title: String,
        subtitle: String,
        picture: Bitmap,
        uri: Uri,
        sharedView: PictureViewer.SharedView,
        cornerRadius: Float
    )
    @Skip
    fun onNavigateBack()
    @Skip
    fun onActiveUploadErrorShow()
}
