package com.fenteno.web.ui.base.models

import android.graphics.Bitmap

/**
 * The [AvatarPreviewModel] holds needed data about avatar widget
 * for displaying photo freeze transition from list to full screen size of avatar.
 *
 * @property [title] Title of profile
 * @property [subtitle] Subtitle of profile
 * @property [bitmap] Avatar's freeze photo bitmap
 * @property [previewWidth] Needed width of full screen avatar preview
 * @property [previewHeight] Needed height of full screen avatar preview
 * @property [previewLeft] Needed left padding of full screen avatar preview
 * @property [previewTop] Needed top padding of full screen avatar preview
 */
class AvatarPreviewModel(
    val title: String,
    val subtitle: String,
    val bitmap: Bitmap,
    val previewWidth: Int?,
    val previewHeight: Int?,
    val previewLeft: Int?,
    val previewTop: Int?
)
