/*
 * Selectable row whose icon is always the preview tile, labelled with text and coloured by
 * iconDrawableId. Nothing is loaded.
 */
package com.fenteno.web.utils.custom.systemfiles.files

import android.content.Context
import android.graphics.Canvas
import android.net.Uri

class FileSimpleCell(
    context: Context,
): FileSelectableCell(context) {

    override fun bind(title: CharSequence?, subtitle: CharSequence?, uri: Uri, iconDrawableId: Int, text: CharSequence?, selectedNumber: Int) {
        changeSelectedNumber(selectedNumber)
        bindTextContent(title, subtitle)
        this.uri = uri
        filePreviewDrawable.init(text, iconDrawableId)
        // Passed false so that invalidate runs only once, at the end.
        setIconDrawable(filePreviewDrawable, false)
        invalidate()
    }

    /** nothing drawn under the counter */
    override fun onDrawUnderCounter(canvas: Canvas) {
    }

}
