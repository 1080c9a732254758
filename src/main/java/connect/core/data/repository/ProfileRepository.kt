/*
 * Edits the user's profile and changes the password through the remote storage, with both server
 * calls wrapped by the base class remoteCall so that failures surface as HttpException. A
 * successful profile edit returns the current user, which is then written to local storage; the
 * password change only sends a request and stores nothing locally.
 */
package connect.core.data.repository

import connect.core.data.local.IProfileLocalStorage
import connect.core.data.remote.IProfileRemoteStorage
import connect.core.data.remote.request.ChangePasswordRequest
import connect.core.data.remote.utilities.IRemoteUtilities
import connect.core.domain.exception.HttpException
import kotlin.coroutines.cancellation.CancellationException

class ProfileRepository(
    private val profileLocalStorage: IProfileLocalStorage,
    private val profileRemoteStorage: IProfileRemoteStorage,
    remoteExceptionUtilities: IRemoteUtilities,
) : BaseRepository(remoteExceptionUtilities) {
    @Throws(HttpException::class, CancellationException::class)
    suspend fun editProfile(
        name: String?,
        surname: String?,
        lastName: String?,
        post: String?,
        email: String?,
        phone: String?,
        birthday: String?,
        allowSearchMe: Boolean?,
        hideMyInfo: Boolean?,
        avatar: ByteArray?,
        avatarMD5: String?,
        avatarPreviewTopLeft: Pair<Int, Int>?,
        avatarPreviewSize: Int?,
    ) {
        // Every argument is passed on unchanged, nulls included, so the remote storage decides how
        // absent fields are handled.
        val currentUser = remoteCall {
            profileRemoteStorage.editProfile(
                name,
                surname,
                lastName,
                post,
                email,
                phone,
                birthday,
                allowSearchMe,
                hideMyInfo,
                avatar,
                avatarMD5,
                avatarPreviewTopLeft,
                avatarPreviewSize,
            )
        }
        // Runs only after the remote call returns; if it threw, saveProfile is never reached and
        // nothing is saved locally.
        profileLocalStorage.saveProfile(currentUser)
    }

    @Throws(HttpException::class, CancellationException::class)
    suspend fun changePassword(
        currentPasswordHash: String,
        newPassword: String,
    ) {
        remoteCall {
            profileRemoteStorage.changePassword(
                ChangePasswordRequest(
                    currentPasswordHash,
                    newPassword,
                ),
            )
        }
    }
}
