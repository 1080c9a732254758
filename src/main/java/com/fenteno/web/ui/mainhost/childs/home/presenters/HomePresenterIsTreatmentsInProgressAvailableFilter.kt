/*
 * Answers the filter's availability question by asking the interactor whether treatments in
 * progress are available.
 */
package com.fenteno.web.ui.mainhost.childs.home.presenters

internal suspend fun HomePresenter.isTreatmentsInProgressAvailableFilter(): Boolean {
    return interactor.isTreatmentsInProgressAvailable()
}
