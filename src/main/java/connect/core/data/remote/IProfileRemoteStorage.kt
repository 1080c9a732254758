/*
 * Declares suspending remote calls that edit the current user's profile and change the password.
 * Every editProfile parameter defaults to null, so callers can name only the fields they supply.
 * The returned CurrentUserResponse has the same type that the local storage's saveProfile accepts.
 */
package connect.core.data.remote

import connect.core.data.remote.request.ChangePasswordRequest
import connect.core.data.remote.response.CurrentUserResponse

interface IProfileRemoteStorage {
    suspend fun editProfile(
        name: String? = null,
        surname: String? = null,
        lastName: String? = null,
        post: String? = null,
        email: String? = null,
        phone: String? = null,
        birthday: String? = null,
        allowSearchMe: Boolean? = null,
        hideMyInfo: Boolean? = null,
        avatar: ByteArray? = null,
        avatarMD5: String? = null,
        avatarPreviewTopLeft: Pair<Int, Int>? = null,
        avatarPreviewSize: Int? = null,
    ): CurrentUserResponse

    /**
     * Suspends like editProfile but returns no user data.
     */
    suspend fun changePassword(request: ChangePasswordRequest)
}
