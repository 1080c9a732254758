/*
 * Pager item for a still image, with its type fixed to IMAGE.
 */
package com.fenteno.web.pictureviewer.pager.model

import android.net.Uri

class PicturePagerImageModel(uri: Uri, mimeType: String, isSelected: Boolean) : PicturePagerBaseModel(uri, mimeType, isSelected, Type.IMAGE)
