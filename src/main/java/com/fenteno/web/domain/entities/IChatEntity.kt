/*
 * Marks chat objects as Serializable and requires each one to expose a chat object ID.
 */
package com.fenteno.web.domain.entities

import java.io.Serializable

interface IChatEntity : Serializable {

    val chatObjectID: String
}
