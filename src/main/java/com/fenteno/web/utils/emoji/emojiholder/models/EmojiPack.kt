/*
 * Groups emojis by category. recent is an ordered list, and each other category is a string-keyed
 * map that keeps insertion order.
 */
package com.fenteno.web.utils.emoji.emojiholder.models

class EmojiPack {
    val recent: ArrayList<Emoji> = ArrayList()
    val nature: LinkedHashMap<String, Emoji> = LinkedHashMap()
    val travel: LinkedHashMap<String, Emoji> = LinkedHashMap()
    val people: LinkedHashMap<String, Emoji> = LinkedHashMap()
    val activity: LinkedHashMap<String, Emoji> = LinkedHashMap()
    val objects: LinkedHashMap<String, Emoji> = LinkedHashMap()
    val food: LinkedHashMap<String, Emoji> = LinkedHashMap()
}
