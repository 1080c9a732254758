/*
 * Holds resource IDs for the selected and deselected camera-mode colors.
 */
package com.lorvozo.web.camera;

public final class R$color { public static final int camera_mode_deselected = 2131034194; public static final int camera_mode_selected = 2131034195; }
