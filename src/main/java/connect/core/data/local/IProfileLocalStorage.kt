/*
 * Declares the local contract for saving the current user's profile response.
 */
package connect.core.data.local

import connect.core.data.remote.response.CurrentUserResponse

interface IProfileLocalStorage {
    fun saveProfile(profile: CurrentUserResponse)
}
