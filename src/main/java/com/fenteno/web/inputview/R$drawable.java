/*
 * Int resource IDs for the input view package's drawables. Most are vector icons for sending,
 * attaching, quoting, editing, emoji and voice recording, and one is a rounded rectangle shape.
 */
package com.fenteno.web.inputview;

public final class R$drawable {
    public static final int ic_vector_arrow_send = 2131165452;
    public static final int ic_vector_attach = 2131165454;
    public static final int ic_vector_botmenu = 2131165461;
    public static final int ic_vector_chat_attachment = 2131165480;
    /**
     * Seven emoji category icons in alphabetical order, with recent between people and travel.
     */
    public static final int ic_vector_emoji_category_activity = 2131165508;
    public static final int ic_vector_emoji_category_food = 2131165509;
    public static final int ic_vector_emoji_category_nature = 2131165510;
    public static final int ic_vector_emoji_category_objects = 2131165511;
    public static final int ic_vector_emoji_category_people = 2131165512;
    public static final int ic_vector_emoji_category_recent = 2131165513;
    public static final int ic_vector_emoji_category_travel = 2131165514;
    public static final int ic_vector_input_view_edit = 2131165529;
    public static final int ic_vector_keyboard = 2131165530;
    public static final int ic_vector_quote = 2131165581;
    public static final int ic_vector_smile = 2131165590;
    /**
     * The voice recorder has three icons: lock, microphone and trash.
     */
    public static final int ic_vector_voice_recorder_lock = 2131165613;
    public static final int ic_vector_voice_recorder_mic = 2131165614;
    public static final int ic_vector_voice_recorder_trash = 2131165615;
    public static final int shape_rect_rounded_7dp_text_light_ripple_white_20 = 2131165728;
}
