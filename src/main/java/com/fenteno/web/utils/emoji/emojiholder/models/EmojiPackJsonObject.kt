/*
 * Holder shaped like the emoji pack JSON, with one EmojiJson list per category. Each entry becomes
 * an Emoji through the Emoji(EmojiJson) constructor.
 */
package com.fenteno.web.utils.emoji.emojiholder.models

class EmojiPackJsonObject {

    val nature: ArrayList<EmojiJson> = ArrayList()
    val travel: ArrayList<EmojiJson> = ArrayList()
    val people: ArrayList<EmojiJson> = ArrayList()
    val activity: ArrayList<EmojiJson> = ArrayList()
    val objects: ArrayList<EmojiJson> = ArrayList()
    val food: ArrayList<EmojiJson> = ArrayList()

    /**
     * The setters are private, and reading a lateinit field before it is set throws.
     */
    class EmojiJson {
        lateinit var shortname: String
            private set
        lateinit var coords: IntArray
            private set
        var order: Int = 0
            private set
        lateinit var unicode: String
            private set
    }
}
