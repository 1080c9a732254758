/*
 * Declares the view contract for the sources-and-recent screen, adding three navigation calls to
 * the file-view base, and each of them is delivered only once.
 */
package com.fenteno.web.ui.systemfiles.files.sources

import com.fenteno.web.ui.systemfiles.base.SystemFilesBaseView
import com.fenteno.web.ui.systemfiles.files.model.SystemFilesFileModel

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface SourcesAndRecentView: SystemFilesBaseView<SystemFilesFileModel> {
    /**
     * These annotations name the same strategy the view state class uses for each of these three
     * commands.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onNavigateToSystemFilesPicker()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onNavigateToUncompressedGallery()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onNavigateToAudio()
}
