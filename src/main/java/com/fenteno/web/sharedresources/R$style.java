/*
 * Holds two int constants named for an alert dialog theme and a scrollable parent view.
 */
package com.fenteno.web.sharedresources;

public final class R$style {
    public static final int DefaultAlertDialogTheme = 2132017459;
    public static final int ScrollableParentView = 2132017525;
}
