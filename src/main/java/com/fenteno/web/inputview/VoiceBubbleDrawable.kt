package com.fenteno.web.inputview

/*
 * The send button's voice bubble is the one in utils.custom.views.voicerecorder; this name joins it.
 */
internal typealias VoiceBubbleDrawable = com.fenteno.web.utils.custom.views.voicerecorder.VoiceBubbleDrawable
