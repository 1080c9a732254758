/*
 * Implementers report their SystemFilesDialogFragment.Type through the read-only type property.
 */
package com.fenteno.web.ui.systemfiles

interface SystemFilesDialogController {
    val type: SystemFilesDialogFragment.Type
}
