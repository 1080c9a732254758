/*
 * Applies a current-user response to two stores: the Agent row in Room and the serialized user
 * data in shared preferences. The agent row is refreshed only if one with that id already exists.
 * The preference data is then read, gets the two privacy flags copied in and is written back. If
 * no user data is stored, an AuthException is thrown after the agent row has already been written.
 */
package connect.local.room.storage

import connect.core.data.local.IProfileLocalStorage
import connect.core.data.remote.response.CurrentUserResponse
import connect.core.domain.exception.AuthException
import connect.local.CurrentUserData
import connect.local.CurrentUserDataConverter
import connect.local.PreferenceService
import connect.local.room.DatabaseService

class ProfileLocalStorage(private val databaseService: DatabaseService,
                          private val preferenceService: PreferenceService) : IProfileLocalStorage {

    override fun saveProfile(currentUserResponse: CurrentUserResponse) {
        val dao = databaseService.remoteCache.agentDao
        val agent = dao.getByID(currentUserResponse.agent.id)
        // A missing agent is not created here; the body runs only for an existing row.
        agent?.apply {
            name = currentUserResponse.agent.name
            surname = currentUserResponse.agent.surname
            // The response's patronymic is stored in lastName.
            lastName = currentUserResponse.agent.patronymic
            post = currentUserResponse.agent.post
            email = currentUserResponse.agent.email
            phone = currentUserResponse.agent.phone
            birthday = currentUserResponse.agent.birthday
            // Null avatar values become empty strings or lists, matching the entity defaults.
            avatarOriginal = currentUserResponse.agent.avatarUrl ?: ""
            avatarSmall = currentUserResponse.agent.avatarSmallUrl ?: ""
            avatarSmallLeftTop =  currentUserResponse.agent.avatarParams?.point ?: listOf()
            avatarSmallSize = currentUserResponse.agent.avatarParams?.size ?: listOf()
            dao.insertOrUpdate(this)
        }
        val converter = CurrentUserDataConverter()
        getData(converter).apply {
            allowSearchMe = currentUserResponse.allowSearchMe
            hideMyInfo = currentUserResponse.hideMyInfo
            saveData(this, converter)
        }
    }

    /**
     * Throws CURRENT_USER_DELETED when the preference key is absent or holds null.
     */
    private fun getData(converter: CurrentUserDataConverter): CurrentUserData =
        preferenceService.getPref().getString("key_user_data", null)?.let {
            converter.convertToObject(it)
        } ?: throw AuthException(AuthException.Type.CURRENT_USER_DELETED)

    private fun saveData(data: CurrentUserData, converter: CurrentUserDataConverter) {
        // commit() writes synchronously before returning.
        preferenceService.edit().putString("key_user_data", converter.convertToString(data)).commit()
    }

}
