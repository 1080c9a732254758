/*
 * Holds named int constants for colours and has no instances or methods, so code reads the fields
 * statically. Being static final primitives set from literals, they are compile-time constants
 * inlined into the classes that use them.
 */
package com.fenteno.web.sharedresources;

public final class R$color {
    public static final int colorAccent = 2131034240;
    public static final int on_background_border = 2131034884;
    public static final int on_background_dark = 2131034885;
    public static final int on_background_light = 2131034892;
    public static final int on_background_normal = 2131034893;
    public static final int primary_london_normal = 2131034915;
    public static final int primary_moscow_normal = 2131034921;
    public static final int surface_normal = 2131035016;
}
