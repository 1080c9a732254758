/*
 * Int constants holding the resource IDs of the input view package's colors, such as the quote
 * divider and the emoji holder's background, backspace button and tab icon states.
 */
package com.fenteno.web.inputview;

public final class R$color {
    public static final int chat_quote_divider = 2131034233;
    public static final int chat_quote_switch_underline = 2131034234;
    public static final int emoji_holder_background = 2131034323;
    public static final int emoji_holder_backspace_button_background = 2131034324;
    public static final int emoji_holder_backspace_button_icon = 2131034325;
    public static final int emoji_holder_tab_icon_selected = 2131034329;
    public static final int emoji_holder_tab_icon_unselected = 2131034330;
}
