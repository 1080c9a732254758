/*
 * Marks the app's Glide module for Glide's annotation processor; no defaults overridden.
 */
package com.fenteno.web.glide

import com.bumptech.glide.module.AppGlideModule

@com.bumptech.glide.annotation.GlideModule
class GlideModule : AppGlideModule()
