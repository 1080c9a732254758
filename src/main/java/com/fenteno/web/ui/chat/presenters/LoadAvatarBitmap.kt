/*
 * Loads avatarOriginal as a bitmap with Glide, and get() blocks until the load finishes or throws.
 */
package com.fenteno.web.ui.chat.presenters

import android.content.Context

import com.bumptech.glide.Glide

suspend fun loadAvatarBitmap(context: Context, avatarOriginal: String) =
    Glide.with(context)
        .asBitmap()
        .load(avatarOriginal)
        .submit()
        .get()
