/*
 * Holds the integer resource ID of the shake animation as a compile-time constant.
 */
package com.fenteno.web.utilities;

public final class R$anim { public static final int shake = 2130772013; }
