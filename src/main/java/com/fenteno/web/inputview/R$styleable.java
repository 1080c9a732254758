/*
 * Attribute arrays for two styleable views, InputView and SearchToolbarView, filled in the static
 * initializer. Each InputView_* constant is an index into InputView, so InputView[InputView_hint]
 * yields the attribute ID stored at position 4.
 */
package com.fenteno.web.inputview;

public final class R$styleable {
    /**
     * Assigned in the static block below. Its length of 10 matches the index constants 0 to 9, so
     * every constant points at a filled slot.
     */
    public static final int[] InputView;
    public static final int InputView_attachments = 0;
    public static final int InputView_botmenu = 1;
    public static final int InputView_dividerColor = 2;
    public static final int InputView_emojis = 3;
    public static final int InputView_hint = 4;
    public static final int InputView_hintColor = 5;
    public static final int InputView_hintsWatcher = 6;
    public static final int InputView_quoteSwitchText = 7;
    public static final int InputView_textColor = 8;
    public static final int InputView_voiceRecorder = 9;
    public static final int[] SearchToolbarView;

    static {
        int[] inputViewAttrs = new int[10];
        inputViewAttrs[0] = 2130903101;
        inputViewAttrs[1] = 2130903148;
        inputViewAttrs[2] = 2130903394;
        inputViewAttrs[3] = 2130903432;
        inputViewAttrs[4] = 2130903557;
        inputViewAttrs[5] = 2130903559;
        inputViewAttrs[6] = 2130903563;
        inputViewAttrs[7] = 2130903938;
        inputViewAttrs[8] = 2130904153;
        inputViewAttrs[9] = 2130904264;
        InputView = inputViewAttrs;
        // SearchToolbarView has two attributes but no index constants in this class.
        int[] searchToolbarViewAttrs = new int[2];
        searchToolbarViewAttrs[0] = 2130903453;
        searchToolbarViewAttrs[1] = 2130903587;
        SearchToolbarView = searchToolbarViewAttrs;
    }
}
