/*
 * Pager cell that shows a still image as a plain PhotoView, adding no behaviour of its own.
 */
package com.fenteno.web.pictureviewer.pager.cells

import android.content.Context
import com.fenteno.web.pictureviewer.pager.photoview.PhotoView

internal class PicturePagerImageCell(context: Context) : PhotoView(context)
