/*
 * View contract for a files screen. Presenters push paging flags, toolbar data, the file list, the
 * empty label and avatar progress to it. They also ask it to open files, pictures or avatar
 * previews. Calls marked AddToEndSingleStrategy keep only their latest call in the view state and
 * replay it when a view attaches. Calls marked SkipStrategy are one-shot and are dropped if no
 * view is attached.
 */
package com.fenteno.web.ui.files.views

import android.graphics.Bitmap
import android.net.Uri
import com.fenteno.web.pictureviewer.PictureViewer
import com.fenteno.web.ui.base.models.ToolbarModel
import com.fenteno.web.ui.base.views.BaseView
import com.fenteno.web.ui.files.models.BaseFileModel
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Every argument of onOpenPicture except aspectRatio may be null, so callers must always supply a
 * ratio.
 */
interface BaseFilesView : BaseView {

    /** Установка состояния пэйджинга */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onPagingEnabledChanged(enabled: Boolean)

    /** Установка состояния пэйджинга */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onPagingMoreOldFilesExist(exist: Boolean)

    /** Показать прогресс на аватаре */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onShowAvatarProgress(show: Boolean)

    /** Установка информации в тулбаре */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setToolbarInfo(toolbarInfo: ToolbarModel)

    /** Отображение списка файлов*/
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showFiles(files: List<BaseFileModel>)

    /** Выключение / включение отображения заглушки отсутствия файлов */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showEmptyLabel(show: Boolean)

    /** Открыть файл (файл, аудио, видео, все остальное) */
    @StateStrategyType(SkipStrategy::class)
    fun onOpenFile(uri: Uri?, mimeType: String?)

    /** Открыть изображение */
    @StateStrategyType(SkipStrategy::class)
    fun onOpenPicture(
        authorName: String?, counterpartName: String?, bitmap: Bitmap?, uri: Uri?, sharedView: PictureViewer.SharedView?, aspectRatio: Float
    )

    /** Открыть превью аватарки */
    @StateStrategyType(SkipStrategy::class)
    fun onOpenAvatarPreview(authorName: String?, counterpartName: String?,
                            bitmap: Bitmap?, left: Int?, top: Int?, width: Int?, height: Int?)
}
