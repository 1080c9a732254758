/*
 * Declares five default avatar color resource IDs. Their values rise in alphabetical name order,
 * so fifth is lowest and third is highest.
 */
package com.fenteno.web.avatarview;

public final class R$color {
    public static final int default_avatar_fifth = 2131034264;
    public static final int default_avatar_first = 2131034265;
    public static final int default_avatar_fourth = 2131034266;
    public static final int default_avatar_second = 2131034267;
    public static final int default_avatar_third = 2131034268;
}
