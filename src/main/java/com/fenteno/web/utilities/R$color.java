/*
 * Holds the integer resource IDs of eleven color resources for system file previews as static
 * final int constants. These can be passed wherever a color resource ID is expected, and light
 * variants exist only for blue, gray and green.
 */
package com.fenteno.web.utilities;

public final class R$color { public static final int system_file_preview_beige = 2131035033; public static final int system_file_preview_black = 2131035034; public static final int system_file_preview_blue = 2131035035; public static final int system_file_preview_blue_light = 2131035036; public static final int system_file_preview_gray = 2131035037; public static final int system_file_preview_gray_light = 2131035038; public static final int system_file_preview_green = 2131035039; public static final int system_file_preview_green_light = 2131035040; public static final int system_file_preview_orange = 2131035041; public static final int system_file_preview_pink = 2131035042; public static final int system_file_preview_red = 2131035043; }
