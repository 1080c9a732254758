/*
 * Room entity for the Agent table, keyed by the string id. The no-arg constructor leaves the
 * lateinit fields unset. The secondary constructor fills every field, turning null avatar values
 * into empty strings or lists and the "0001-01-01" birthday into null. Room can store the
 * List<Int> fields only through a registered type converter.
 */
package connect.local.room.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Agent")
class AgentRoom() : BaseRoom() {

    /**
     * Assigns every lateinit property, so objects built here can be read without an
     * UninitializedPropertyAccessException.
     */
    constructor(id: String,
                login: String,
                name: String,
                surname: String,
                lastName: String,
                birthday: String?,
                phone: String,
                email: String,
                avatarOriginal: String?,
                avatarSmall: String?,
                avatarSmallLeftTop: List<Int>?,
                avatarSmallSize: List<Int>?,
                post: String) : this() {
        this.id = id
        this.login = login
        this.name = name
        this.surname = surname
        this.lastName = lastName
        this.birthday = adjustBirthday(birthday)
        this.phone = phone
        this.email = email
        this.avatarOriginal = avatarOriginal ?: ""
        this.avatarSmall = avatarSmall ?: ""
        this.avatarSmallLeftTop = avatarSmallLeftTop ?: listOf<Int>()
        this.avatarSmallSize = avatarSmallSize ?: listOf<Int>()
        this.post = post
    }

    @PrimaryKey
    var id: String = ""

    /**
     * Reading any of these before assignment throws, for example on an object built with the
     * no-arg constructor.
     */
    lateinit var login: String
    lateinit var name: String
    lateinit var surname: String
    lateinit var lastName: String
    /**
     * When set directly, as ProfileLocalStorage does, the value is kept as given; only the
     * secondary constructor maps the placeholder date to null.
     */
    var birthday: String? = null
    lateinit var phone: String
    lateinit var email: String
    var avatarOriginal: String = ""
    var avatarSmall: String = ""
    var avatarSmallLeftTop: List<Int> = listOf<Int>()
    var avatarSmallSize: List<Int> = listOf<Int>()
    lateinit var post: String

    // "0001-01-01" stands for an unset birthday
    private fun adjustBirthday(birthday: String?): String? {
        if (birthday == "0001-01-01") return null
        return birthday
    }

}
