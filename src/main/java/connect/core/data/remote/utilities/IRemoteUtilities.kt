/*
 * Declares the conversion of any caught exception into the domain HttpException that repositories
 * throw.
 */
package connect.core.data.remote.utilities

import connect.core.domain.exception.HttpException

interface IRemoteUtilities {

    fun mapToHttpException(exception: Exception): HttpException
}
