/*
 * Holds int constants named for common dialog and action labels such as cancel, save and yes. They
 * are static final literal fields, so readers get the value inlined.
 */
package com.fenteno.web.sharedresources;

public final class R$string {
    public static final int common_cancel = 2131952254;
    public static final int common_no = 2131952285;
    public static final int common_ok = 2131952287;
    public static final int common_save = 2131952294;
    public static final int common_settings = 2131952297;
    public static final int common_share = 2131952298;
    public static final int common_warning = 2131952310;
    public static final int common_yes = 2131952311;
}
