/*
 * Lists attribute ID arrays for the app's own views and declares no index constants, so an entry's
 * slot is simply its position.
 */
package com.fenteno.web;

public final class R$styleable {
    public static final int[] AppBarLayoutTranslateScaleBehavior = {2130903648, 2130903649};
    public static final int[] CallSwipeButton = {2130903402, 2130903403};
    public static final int[] ChatBottomButton = {2130903173, 2130903174, 2130903184};
    public static final int[] DoubleAvatarView = {2130904010};
    public static final int[] HeaderView = {2130903401, 2130904109};
    public static final int[] ParameterIconView = {2130903569};
    public static final int[] ParameterValueView = {2130904252, 2130904253};
    public static final int[] ParameterView = {2130903401, 2130903895};
    public static final int[] ProgressView = {2130903813};
    public static final int[] TextShinePlaceholder = {2130903990};
    public static final int[] TicketDataInputEditText = {2130903871};
    /**
     * HeaderView, ParameterView and common all begin with 2130903401, and common's second entry is
     * ProgressView's only one, so several views share attribute IDs.
     */
    public static final int[] common = {2130903401, 2130903813};
}
