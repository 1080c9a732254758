package com.fenteno.web.utils.custom.views

import android.text.style.BackgroundColorSpan

/**
 * Its own type lets highlight spans be found or removed apart from other background-colour spans.
 */
class HighlightSpan(color: Int) : BackgroundColorSpan(color)
