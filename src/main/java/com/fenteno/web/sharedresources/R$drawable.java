/*
 * Names int constants for icons as static final literals, which the compiler inlines into any
 * class that reads them.
 */
package com.fenteno.web.sharedresources;

public final class R$drawable {
    public static final int ic_vector_back_arrow_surface = 2131165457;
    public static final int ic_vector_backspace = 2131165458;
    public static final int ic_vector_check = 2131165494;
    public static final int ic_vector_cross_context = 2131165501;
    public static final int ic_vector_cross_surface = 2131165502;
}
