/*
 * Wraps subclass network calls so that callers see HttpException: any Exception from the suspend
 * block is converted by the injected remote utilities and rethrown.
 */
package connect.core.data.repository

import connect.core.data.remote.utilities.IRemoteUtilities

/**
 * Базовый репозиторий с обработкой серверных ошибок
 */
abstract class BaseRepository(
    private val remoteUtilities: IRemoteUtilities,
) {

    /**
     * Выполнение сетевого запроса
     */
    suspend fun<R> remoteCall(function: suspend () -> R) : R {
        try {
            return function.invoke()
        } catch (exception: Exception) {
            throw remoteUtilities.mapToHttpException(exception)
        }
    }
}
