/*
 * String resource IDs for the default emoji list, the message hint and the dialog that resets
 * recent emoji.
 */
package com.fenteno.web.inputview;

public final class R$string {
    public static final int default_emoji_list = 2131952332;
    public static final int message_hint = 2131952578;
    public static final int reset_recent_emoji_list_dialog = 2131952687;
}
