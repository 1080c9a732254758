/*
 * Holds integer view IDs for the camera screen: capture, flash and switch buttons, the preview,
 * the timer container and text, the mode list and its label, and the iv_dummy, take_photo_burst
 * and v_point views.
 */
package com.lorvozo.web.camera;

public final class R$id { public static final int btn_camera = 2131296462; public static final int btn_camera_flash = 2131296463; public static final int btn_change_camera = 2131296466; public static final int camera_preview = 2131296554; public static final int cl_timer_container = 2131296588; public static final int iv_dummy = 2131296794; public static final int rv_camera_mode = 2131297095; public static final int take_photo_burst = 2131297210; public static final int tv_mode = 2131297327; public static final int tv_timer = 2131297364; public static final int v_point = 2131297387; }
