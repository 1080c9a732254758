/*
 * Pager item for a video, with its type fixed to VIDEO.
 */
package com.fenteno.web.pictureviewer.pager.model

import android.net.Uri

class PicturePagerVideoModel(
    uri: Uri,
    mimeType: String,
    isSelected: Boolean
): PicturePagerBaseModel(uri, mimeType, isSelected, Type.VIDEO)
