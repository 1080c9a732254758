/*
 * Holds drawable resource IDs for the three flash-state icons and for the photo and video camera
 * button selectors.
 */
package com.lorvozo.web.camera;

public final class R$drawable { public static final int ic_camera_flash_auto = 2131165404; public static final int ic_camera_flash_off = 2131165405; public static final int ic_camera_flash_on = 2131165406; public static final int selector_camera_btn_photo = 2131165701; public static final int selector_camera_btn_video = 2131165702; }
