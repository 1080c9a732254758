package com.fenteno.web.data.api.responses

import com.google.gson.annotations.SerializedName

/**
 * The router's reply envelope, the counterpart of BaseRequest: Gson fills these from the
 * capitalised JSON keys Result and Data.
 */
data class BaseResponse<T>(
    @SerializedName("Result") val result: Int,
    @SerializedName("Data") val data: T?
)
