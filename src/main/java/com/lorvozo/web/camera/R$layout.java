/*
 * Holds layout resource IDs for the camera fragment and a camera-mode list item.
 */
package com.lorvozo.web.camera;

public final class R$layout { public static final int fragment_camera = 2131492929; public static final int view_holder_camera_mode = 2131493039; }
