package com.fenteno.web.ui.systemfiles

/**
 * Reports which SystemFilesDialogFragment.Type this controller handles.
 */
interface SystemFilesDialogController {
    fun getType(): SystemFilesDialogFragment.Type
}
