/*
 * Turns server validation errors into exceptions. create reads a 400 HttpException's error body as
 * JSON and lets Gson build the requested subclass from it. The Code enum maps each wire code
 * string to a constant through its SerializedName.
 */
package com.fenteno.web.data.api.exceptions

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import retrofit2.HttpException

abstract class ApiException(message: String = "") : Exception(message) {

  enum class Code {
    @SerializedName("required") REQUIRED,
    @SerializedName("not_valid") NOT_VALID,
    @SerializedName("gt") LESS_THAN,
    @SerializedName("gte") LESS_THAN_EQUALS,
    @SerializedName("lt") GREATER_THAN,
    @SerializedName("lte") GREATER_THAN_EQUALS,
    @SerializedName("len") WRONG_LENGTH,
    @SerializedName("max") MAX,
    @SerializedName("min") MIN
  }

  companion object {
    // Only 400 responses carry a parsable error body; anything else is rethrown
    fun <T : ApiException> create(c: Class<T>, e: HttpException): T {
      if (e.code() != 400) {
        throw e
      }
      val text = e.response()?.errorBody()?.string() ?: ""
      return Gson().fromJson(text, c)
    }
  }

}
