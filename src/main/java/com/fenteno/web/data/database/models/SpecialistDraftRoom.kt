/*
 * Stores a specialist draft: a question, an answer and the answer's id, tied to a support line.
 */
package com.fenteno.web.data.database.models

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index leads with supportLineID, so lookups by support line can use it.
 */
@Entity(indices = [Index(value = ["supportLineID", "id"], unique = true)])
class SpecialistDraftRoom : BaseRoom {
    @PrimaryKey()
    var id = ""
    var supportLineID = ""
    var question = ""
    var answer = ""
    var answerID = ""


    constructor()

    /**
     * draftID is stored as the primary key id.
     */
    constructor(draftID: String, supportLineID: String, question: String, answer: String, answerID: String) {
        this.id = draftID
        this.supportLineID = supportLineID
        this.question = question
        this.answer = answer
        this.answerID = answerID
    }


}
