/*
 * Hashes byte arrays with MD5 or SHA-256 by taking a new digest instance per call, then renders
 * the result as lowercase hex.
 */
@file:JvmName("ExtensionsJvm")

package connect.core

import java.security.MessageDigest

fun ByteArray.md5(): String {
    val digest = MessageDigest.getInstance("MD5")
    return digest.digest(this).toHexString()
}

fun ByteArray.sha256(): String {
    val digest = MessageDigest.getInstance("SHA-256")
    return digest.digest(this).toHexString()
}

fun ByteArray.toHexString(): String = buildString {
    this@toHexString.forEach { byte ->
        val hex = java.lang.Byte.toUnsignedInt(byte).toString(16)
        // Padding keeps two characters per byte, so byte 5 gives "05", not "5".
        append(hex.padStart(2, '0'))
    }
}
