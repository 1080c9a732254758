/*
 * Hashes a string's UTF-8 bytes with SHA-256 and returns lowercase hex.
 */
@file:JvmName("ExtensionsKt")

package connect.core

fun String.sha256() = encodeToByteArray().sha256()
