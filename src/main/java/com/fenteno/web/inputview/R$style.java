/*
 * Holds a single style resource ID, the one for the quote switch.
 */
package com.fenteno.web.inputview;

public final class R$style {
    public static final int QuoteSwitchStyle = 2132017507;
}
