package com.fenteno.web.ui.tickets.management.views

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.textfield.TextInputEditText

/**
 * The edit text inside a TicketDataInputLayout.
 */
open class TicketDataInputEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : TextInputEditText(context, attrs, if (defStyleAttr == 0) androidx.appcompat.R.attr.editTextStyle else defStyleAttr)
