package connect.core.data.remote

import connect.core.data.remote.request.ChangePasswordRequest
import connect.core.data.remote.response.CurrentUserResponse

interface IProfileRemoteStorage {
    /**
     * Every argument defaults to null, so callers name only the fields they pass. Returns the
     * resulting CurrentUserResponse.
     */
    suspend fun editProfile(
        firstName: String? = null,
        lastName: String? = null,
        username: String? = null,
        email: String? = null,
        phone: String? = null,
        bio: String? = null,
        website: String? = null,
        isPublic: Boolean? = null,
        isNotificationsEnabled: Boolean? = null,
        avatar: ByteArray? = null,
        country: String? = null,
        avatarSize: Pair<Int, Int>? = null,
        rotation: Int? = null,
    ): CurrentUserResponse

    /**
     * Sends the old and new password values and returns nothing.
     */
    suspend fun changePassword(request: ChangePasswordRequest)
}
