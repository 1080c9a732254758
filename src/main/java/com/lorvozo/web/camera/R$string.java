/*
 * Holds string resource IDs for the photo and video mode labels and a no-sound-in-video alert.
 */
package com.lorvozo.web.camera;

public final class R$string { public static final int alert_no_sound_in_video = 2131952086; public static final int camera_mode_photo = 2131952127; public static final int camera_mode_video = 2131952128; }
