/*
 * Carries the upload reply: the stored file's ID plus its preview data.
 */
package com.fenteno.web.data.api.responses

import com.google.gson.annotations.SerializedName

data class UploadFileResponseData(@SerializedName("PreviewLink") val filePreview : String?, @SerializedName("PreviewMD5") val filePreviewMD5 : String? ,
        @SerializedName("File") val fileID : String, @SerializedName("PreviewFileHi") val filePreviewHigh : String, @SerializedName("PreviewSizes") val previewSizes : String)
