/*
 * Holds the user's profile fields while they are being edited. setEditableData seeds them from a
 * ProfileModel, and ProfileModel.checkIfProfileWasChanged later compares them back against that
 * source. Every string setter trims its input, so " Ann " is stored as "Ann".
 */
package com.fenteno.web.ui.profile.model

import org.joda.time.DateTime

class EditableProfileModel {

    /**
     * Only setEditableData can assign it, so it stays empty until that is called.
     */
    var id: String = ""
        private set
    var surname: String = ""
        set(value) {
            field = value.trim()
        }
    var name: String = ""
        set(value) {
            field = value.trim()
        }
    var lastName: String = ""
        set(value) {
            field = value.trim()
        }
    var post: String = ""
        set(value) {
            field = value.trim()
        }
    var phone: String = ""
        set(value) {
            field = value.trim()
        }
    var email: String = ""
        set(value) {
            field = value.trim()
        }
    var birthday: DateTime? = null

    fun setEditableData(profileModel: ProfileModel) {
        id = profileModel.id
        surname = profileModel.surname
        name = profileModel.name
        lastName = profileModel.lastName
        birthday = profileModel.birthday
        post = profileModel.post
        phone = profileModel.phone
        email = profileModel.email

    }
}
