/*
 * Turns a profile edit into a multipart form and sends it, along with password changes, through
 * the Api that ApiService holds. Each call goes through getApi, so it throws if that client has
 * not been created. Null arguments are left out of the form, so the server receives only the
 * fields being changed.
 */
package connect.remote.okhttp_retrofit.storage

import connect.core.data.remote.IProfileRemoteStorage
import connect.core.data.remote.request.ChangePasswordRequest
import connect.core.data.remote.response.CurrentUserResponse
import connect.remote.okhttp_retrofit.ApiService
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Sends profile edits as a multipart form in which only the given fields appear, the way
 * conference edits are sent, and password changes as JSON.
 */
class ProfileRemoteStorage(
    private val apiService: ApiService,
) : IProfileRemoteStorage {

    override suspend fun editProfile(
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
    ): CurrentUserResponse {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        name?.let { builder.addFormDataPart("name", it) }
        surname?.let { builder.addFormDataPart("surname", it) }
        // lastName goes out under the form name "patronymic".
        lastName?.let { builder.addFormDataPart("patronymic", it) }
        post?.let { builder.addFormDataPart("post", it) }
        email?.let { builder.addFormDataPart("email", it) }
        phone?.let { builder.addFormDataPart("phone", it) }
        birthday?.let { builder.addFormDataPart("birthday", it) }
        // Booleans are sent as the text "true" or "false".
        allowSearchMe?.let { builder.addFormDataPart("allow_search_me", it.toString()) }
        hideMyInfo?.let { builder.addFormDataPart("hide_my_info", it.toString()) }
        // The avatar file, its MD5 and its preview crop are sent only when both avatar and
        // avatarMD5 are given. If either is null, the preview arguments are dropped too.
        if (avatar != null && avatarMD5 != null) {
            builder.addFormDataPart("avatar_md5", avatarMD5)
            builder.addFormDataPart("avatar", "avatar", avatar.toRequestBody("image/*".toMediaType()))
            avatarPreviewTopLeft?.let {
                // The corner goes as two parts with the same name, x (first) then y (second). For
                // example, Pair(10, 20) gives avatar_start_point=10 and then
                // avatar_start_point=20.
                builder.addFormDataPart("avatar_start_point", it.first.toString())
                builder.addFormDataPart("avatar_start_point", it.second.toString())
            }
            avatarPreviewSize?.let {
                builder.addFormDataPart("avatar_size", it.toString())
                builder.addFormDataPart("avatar_size", it.toString())
            }
        }
        return apiService.getApi().editProfile(builder.build())
    }

    override suspend fun changePassword(request: ChangePasswordRequest) {
        apiService.getApi().changePassword(request)
    }
}
