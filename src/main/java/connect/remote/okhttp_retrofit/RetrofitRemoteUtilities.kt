/*
 * Turns a Retrofit HTTP error into the app's HttpException, carrying the status code and the error
 * body text, or empty text when there is no body.
 */
package connect.remote.okhttp_retrofit

import connect.core.data.remote.utilities.IRemoteUtilities
import connect.core.domain.exception.HttpException

class RetrofitRemoteUtilities: IRemoteUtilities {

    override fun mapToHttpException(e: Exception): HttpException {
        // Both branches throw, so this never returns normally; any other exception is rethrown
        // unchanged.
        return when(e) {
            is retrofit2.HttpException -> throw HttpException(e.code(), e.response()?.errorBody()?.string() ?: "")
            else -> throw e
        }
    }

}
