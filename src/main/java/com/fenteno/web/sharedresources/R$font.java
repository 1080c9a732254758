/*
 * Holds two int constants named after the bold and regular font faces.
 */
package com.fenteno.web.sharedresources;

public final class R$font {
    public static final int roboto_bold = 2131230720;
    public static final int roboto_regular = 2131230722;
}
