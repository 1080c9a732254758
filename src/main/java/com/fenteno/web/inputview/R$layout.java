/*
 * Holds the layout resource ID for the input view's editing-info component.
 */
package com.fenteno.web.inputview;

public final class R$layout {
    public static final int component_input_view_editing_info = 2131492897;
}
