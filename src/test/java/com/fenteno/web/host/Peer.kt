package com.fenteno.web.host

import backend.Backend
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest

/** A second user signed in to the backend stand-in over its REST API: what that user's own app would see. */
class Peer(private val backend: Backend, login: String, password: String) {

    private var token: String? = null

    init {
        val hash = MessageDigest.getInstance("SHA-256").digest(password.toByteArray()).joinToString("") { "%02x".format(it) }
        token = call("POST", "v1/auth/login/", JsonObject().apply {
            addProperty("login", login)
            addProperty("password", hash)
        }).asJsonObject["token"].asString
    }

    fun get(path: String): JsonElement = call("GET", path, null)

    fun call(method: String, path: String, body: JsonObject?): JsonElement {
        val connection = URL(backend.url() + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        check(connection.responseCode == 200) { "$method $path: HTTP ${connection.responseCode}" }
        return connection.inputStream.reader().use { JsonParser.parseReader(it) }
    }
}
