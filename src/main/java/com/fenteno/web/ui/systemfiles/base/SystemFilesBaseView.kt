/*
 * Declares the Moxy view contract. By default the latest call of each command is kept and replayed
 * when a view reattaches, which restores the count, the adjust flag and the title. Commands marked
 * OneExecution run once and are not replayed.
 */
package com.fenteno.web.ui.systemfiles.base

import com.fenteno.web.ui.base.views.BaseView
import com.fenteno.web.ui.systemfiles.model.SystemFilesBaseModel
import com.fenteno.web.ui.systemfiles.model.SystemFilesSelectable
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface SystemFilesBaseView<M : SystemFilesBaseModel> : BaseView {
    /**
     * One-shot delivery means a recreated view does not receive the old list again and must ask
     * the presenter for data.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onUpdateFiles(files: List<M>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onSendSelectedFiles(comment: String, files: List<SystemFilesSelectable>)

    fun onUpdateSelectedFilesCount(count: Int)
    fun onAdjustParentDialogFragment(adjust: Boolean)
    fun onChangeParentDialogTitle(title: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onShowSelectedFilesExistAlertDialog(onCancel: (() -> Unit)? = null, onReset: (() -> Unit)? = null)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onCheckPermissions()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onNavigateBack()
}
