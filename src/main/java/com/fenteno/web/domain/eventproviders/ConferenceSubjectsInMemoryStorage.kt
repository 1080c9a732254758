/*
 * Holds conference subjects in a map keyed by conference ID; every read, write and clear locks on
 * the instance so calls from different threads don't interleave.
 */
package com.fenteno.web.domain.eventproviders

import java.util.HashMap

class ConferenceSubjectsInMemoryStorage {

    private val subjects = HashMap<String, String>()


    fun setSubject(conferenceID: String, subject: String?) {
        synchronized(this) {
            // A null or empty subject is stored as an empty string, so getSubject returns null
            // only for IDs that were never set or have been cleared.
            if (subject.isNullOrEmpty()) {
                subjects[conferenceID] = ""
            } else {
                subjects[conferenceID] = subject
            }
        }
    }

    fun getSubject(conferenceID: String): String? {
        var subject: String?
        synchronized(this) {
            subject = subjects[conferenceID]
        }
        return subject
    }

    fun clear() {
        synchronized(this) {
            subjects.clear()
        }
    }
}
