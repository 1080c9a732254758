/*
 * Int view IDs for widgets in the input view's layouts: the action, attach, edit, emoji and cancel
 * buttons, the message text field, and the text and image views that show attachment, quote and
 * file-editing details.
 */
package com.fenteno.web.inputview;

public final class R$id {
    public static final int btn_action = 2131296449;
    public static final int btn_attach = 2131296451;
    public static final int btn_attachment_cancel = 2131296452;
    public static final int btn_edit = 2131296502;
    public static final int btn_edit_cancel = 2131296503;
    public static final int btn_emoji = 2131296505;
    /**
     * Attachment, edit and quote each have their own cancel ID, so each of those three states gets
     * a separate cancel control.
     */
    public static final int btn_quote_cancel = 2131296526;
    public static final int et_message = 2131296676;
    public static final int iv_editing_file = 2131296795;
    public static final int rl_editing_file_info = 2131297086;
    public static final int tv_attachment_name = 2131297281;
    public static final int tv_attachment_size = 2131297282;
    public static final int tv_editable_text = 2131297295;
    public static final int tv_file_comment = 2131297304;
    public static final int tv_file_name = 2131297306;
    public static final int tv_quote_author_name = 2131297344;
    public static final int tv_quote_text = 2131297345;
}
