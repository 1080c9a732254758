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

    /** Sends a file as this user's app does: a multipart upload to the file server (`app/api/v1/upload/<kind>/`), announced by the server. */
    fun upload(kind: String, fields: Map<String, String>, name: String, bytes: ByteArray): JsonElement {
        val boundary = "peer${System.nanoTime()}"
        val body = java.io.ByteArrayOutputStream()
        fun part(disposition: String, data: ByteArray) = body.run {
            write("--$boundary\r\nContent-Disposition: form-data; $disposition\r\n\r\n".toByteArray()); write(data); write("\r\n".toByteArray())
        }
        fields.forEach { (key, value) -> part("name=\"$key\"", value.toByteArray()) }
        part("name=\"data\"; filename=\"$name\"", bytes)
        body.write("--$boundary--\r\n".toByteArray())
        val connection = URL(backend.url() + "app/api/v1/upload/$kind/").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Authorization", "Bearer $token")
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
        connection.outputStream.use { it.write(body.toByteArray()) }
        check(connection.responseCode == 200) { "upload $kind: HTTP ${connection.responseCode}" }
        return connection.inputStream.reader().use { JsonParser.parseReader(it) }
    }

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
