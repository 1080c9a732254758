package com.fenteno.web.ui.mainhost.interfaces

/**
 * Implemented by the main host, which owns the toolbar; its tab fragments change the toolbar
 * through it.
 */
interface IMainHostToolbarChanger {
    fun changeTitleFromChild(title: String)
    fun changeSubtitleFromChild(subtitle: String)
    fun setSearchAvailable(available: Boolean)
}
