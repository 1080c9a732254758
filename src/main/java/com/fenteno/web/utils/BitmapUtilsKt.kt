/*
 * Bitmap extensions that encode the image as quality-100 JPEG and return either the bytes or an
 * MD5 hex string of them.
 */
package com.fenteno.web.utils

import android.graphics.Bitmap
import com.fenteno.web.utilities.logs.LogUtils
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

fun Bitmap.toByteArray() =
    ByteArrayOutputStream()
        .use {
            compress(Bitmap.CompressFormat.JPEG, 100, it)
            it.toByteArray()
        }

/**
 * The hash covers the JPEG bytes, not the raw pixels.
 */
fun Bitmap.md5(): String {
    try {
        val baos = ByteArrayOutputStream()
        compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val byteArray = baos.toByteArray()
        val messageDigest = MessageDigest.getInstance("MD5")
        messageDigest.update(byteArray)
        val digestArray = messageDigest.digest()
        val sb = StringBuilder()
        for (b in digestArray) {
            // Masking with 0xFF turns byte -1 into "ff", and padding turns 0x0a into "0a", so a
            // digest gives 32 characters.
            val hex = Integer.toHexString(0xFF and b.toInt())
            val paddedHex =
                if (hex.length < 2) {
                    "0$hex"
                } else {
                    hex
                }
            sb.append(paddedHex)
        }
        return sb.toString()
    } catch (e: NoSuchAlgorithmException) {
        LogUtils.e("BitmapUtils", e)
    }
    // Only reached when MD5 is unavailable.
    return ""
}
