/*
 * Wraps a typed payload with its request type and serializes the whole wrapper with Gson under the
 * JSON keys Type and Data. Gson leaves out null fields by default. Either a plain form body or a
 * multipart body is built, and in both the JSON goes in a single field named request.
 */
package com.fenteno.web.data.api.requests

import com.fenteno.web.data.enums.RequestType
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

data class BaseRequest<T>(
    @SerializedName("Type")
    var type: RequestType? = null,
    @SerializedName("Data")
    var data: T? = null
) {

    fun toRequestBody(): RequestBody {
        return FormBody.Builder().add("request", Gson().toJson(this)).build()
    }

    fun toMultipartRequestBody(file: MultipartBody.Part? = null): MultipartBody {
        return MultipartBody.Builder().apply {
            addFormDataPart("request", Gson().toJson(this@BaseRequest))

            // The file part is added only when one is given, so the body can also be sent as
            // multipart without a file.
            file?.let { addPart(it) }
            setType("multipart/form-data".toMediaType())

        }.build()
    }
}
