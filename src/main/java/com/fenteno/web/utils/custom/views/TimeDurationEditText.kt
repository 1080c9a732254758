/*
 * Edit field for a duration in hours and minutes. While focused it holds digits such as "2:30",
 * and the text watcher checks each edit and parses it into hours and minutes. While unfocused it
 * shows formatted text built from R.string.hours and R.string.minutes. The hours and minutes
 * fields are the source of truth: focus changes and setDuration rebuild the text from them, and
 * every change to them is reported through timeDurationChangedListener. An "hh:mm"-style hint is
 * drawn when the field is focused and empty, and a collapsed cursor is kept at the end.
 */
package com.fenteno.web.utils.custom.views

import android.content.Context
import android.graphics.Canvas
import android.text.Editable
import android.text.InputType
import android.text.Layout
import android.text.StaticLayout
import android.text.TextWatcher
import android.util.AttributeSet
import com.fenteno.web.R
import com.fenteno.web.ui.tickets.management.views.TicketDataInputEditText
import com.fenteno.web.utils.RegexHolder
import com.fenteno.web.utils.Utils

/**
 *  view из серии TicketDataInput*EditText в библиотеке с тикетами используется для ввода времени
 */
class TimeDurationEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    TicketDataInputEditText(context, attrs, defStyleAttr) {

    /**
     * Parsed duration, kept across format switches. It is written only through setHours and
     * setMinutes, which notify the listener.
     */
    private var hours = 0

    private var minutes = 0

    private var showHint = false

    private val focusChangedListener = OnFocusChangeListener { _, hasFocus ->
        if (!isActivated) return@OnFocusChangeListener

        // On gaining focus, 2 h 30 m becomes "2:30" for editing; on losing focus it becomes
        // readable text.
        if (hasFocus) {
            setDigitalDuration(hours, minutes)
        } else {
            setTextDuration(hours, minutes)
        }
        setShowHint(text.isNullOrEmpty() && hasFocus)
    }

    private val textChangedListener = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // A rejected edit has already been replaced by setText inside isTextValid, which runs
            // this watcher again with the corrected text.
            if (!isTextValid(s))
                return

            // Hours are set before minutes, and each can fire the listener. Clearing "2:30"
            // therefore reports (0,30) and then (0,0).
            getHoursAndMinutes(s).apply {
                setHours(this.first)
                setMinutes(this.second)
            }
            setShowHint(s.isNullOrEmpty() && hasFocus())
        }

        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    }

    interface ITimeDurationChangedListener {
        fun onDurationChanged(hours: Int, minutes: Int)
        fun onMinutesLimitReached()
    }

    /**
     * Built once in init and drawn by onDraw while showHint is true.
     */
    private val hintStaticLayout: StaticLayout
    var timeDurationChangedListener: ITimeDurationChangedListener? = null

    private fun setShowHint(showHint: Boolean) {
        // The view is redrawn only when the flag actually flips.
        val isChanged = this.showHint != showHint
        this.showHint = showHint
        if (isChanged) {
            this.invalidate()
        }
    }

    /**
     * Checks run only while focused, so formatted text set while unfocused passes unchecked. Each
     * failed rule removes the last character with setText and returns false. Removing the last
     * character relies on the cursor being pinned to the end.
     */
    private fun isTextValid(s: CharSequence?): Boolean {
        if (s != null && isFocused) {
            // A leading colon clears the field.
            if (s.startsWith(":")) {
                this.setText("")
                return false
            }
            // Counts every colon in the text; a second colon is removed by trimming the last
            // character.
            var firstTwoColonsAmount = 0
            (0 until s.length)
                .forEach {
                    if (s[it] == ':') firstTwoColonsAmount++
                }
            if (firstTwoColonsAmount > 1) {
                this.setText(s.subSequence(0, s.length - 1).toString())
                return false
            }
            // Hours are the text before the first colon, or the whole text if there is none.
            // Typing a fifth character, as in "12345", trims it back to "1234".
            val hoursStr = s.toString().substringBefore(':')
            if (hoursStr.length > 4) {
                this.setText(s.subSequence(0, s.length - 1).toString())
                return false
            }
            val minutesStr = s.toString().substringAfter(':', "")
            if (minutesStr.length > 2) {
                this.setText(s.subSequence(0, s.length - 1).toString())
                return false
            }
            // For "1:75", minutes are 75, so the text becomes "1:7" and onMinutesLimitReached
            // fires.
            val (_, minutes) = getHoursAndMinutes(s)

            if (minutes > 59) {
                this.setText(s.subSequence(0, s.length - 1).toString())
                timeDurationChangedListener?.onMinutesLimitReached()
                return false
            }
        }
        return true
    }

    /**
     * The first RegexHolder.DIGITS match becomes hours and the last later match becomes minutes. A
     * missing part, or null text, gives 0.
     */
    private fun getHoursAndMinutes(s: CharSequence?): Pair<Int, Int> {
        if (s == null) return Pair(0, 0)
        val digits = RegexHolder.DIGITS
        var hours = -1
        var minutes = -1
        digits.findAll(s.toString())
            .forEach { result ->
                if (hours < 0) {
                    hours = result.value.toInt()
                } else {
                    minutes = result.value.toInt()
                }
            }
        return Pair(if (hours < 0) 0 else hours, if (minutes < 0) 0 else minutes)
    }

    private fun setHours(hours: Int) {
        // The listener fires only on a real change, so rewriting the same value stays silent.
        if (this.hours != hours) {
            this.hours = hours
            timeDurationChangedListener?.onDurationChanged(hours, minutes)
        }
    }

    private fun setMinutes(minutes: Int) {
        if (this.minutes != minutes) {
            this.minutes = minutes
            timeDurationChangedListener?.onDurationChanged(hours, minutes)
        }
    }

    init {
        super.addTextChangedListener(textChangedListener)
        onFocusChangeListener = focusChangedListener
        // Time input type, so the keyboard offers digits and a colon.
        inputType = InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_TIME
        maxLines = 1

        val hint = context.getString(R.string.common_time_pattern_hh_mm)
        val hintPaint = Utils.paintHelper.textPaint.editTextHint
        // Laid out at the hint's measured width, so it is drawn on one line.
        hintStaticLayout = StaticLayout(
            hint,
            hintPaint,
            hintPaint.measureText(hint).toInt(),
            Layout.Alignment.ALIGN_NORMAL,
            1f,
            0f,
            false
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (showHint) {
            canvas.save()
            // Starts at the text's left padding and is centered vertically.
            canvas.translate(compoundPaddingLeft.toFloat(), (height / 2f) - (hintStaticLayout.height / 2))
            hintStaticLayout.draw(canvas)
            canvas.restore()
        }
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        val t = text
        if (t != null) {
            // A collapsed cursor anywhere but the end is moved to the end. Range selections pass
            // through unchanged.
            if (selEnd == selStart) {
                if (selStart != t.length) {
                    setSelection(t.length, t.length)
                    return
                }
            }
        }
        super.onSelectionChanged(selStart, selEnd)
    }

    /**
     * (2,0) gives "2", (2,5) gives "2:5", (0,30) gives "0:30", and (0,0) gives an empty field. The
     * cursor is then placed at the end.
     */
    private fun setDigitalDuration(hh: Int, mm: Int) {
        val durationStr = StringBuilder()
        if (hh > 0 || mm > 0)
            with(durationStr) {
                append(hh)
                if (mm > 0) {
                    append(":")
                    append(mm)
                }
            }

        setText(durationStr.toString())
        setSelection(durationStr.toString().length)
    }

    /**
     * The minutes part, after a space, is added only when minutes > 0. A zero duration empties the
     * field.
     */
    private fun setTextDuration(hh: Int, mm: Int) {
        val durationStr = StringBuilder()
        if (hh > 0 || mm > 0) {
            with(durationStr) {
                append(Utils.getString(R.string.hours, hh))
                if (mm > 0) {
                    append(" ")
                    append(Utils.getString(R.string.minutes, mm))
                }
            }
        }

        setText(durationStr.toString())
    }

    fun setDuration(durationInSeconds: Int) {
        // Leftover seconds are dropped: 5430 s becomes 90 min, which is 1 h 30 m.
        val durationInHoursAndMinutes = durationInSeconds / 60
        val hours = durationInHoursAndMinutes / 60
        // Captured before setHours updates the field; afterwards the comparison would always be
        // false.
        val isHoursChanged = this.hours != hours
        setHours(hours)

        val minutes = durationInHoursAndMinutes % 60
        val isMinutesChanged = this.minutes != minutes
        setMinutes(minutes)

        // The text is rebuilt when either part changed or the view is unfocused. When focused and
        // unchanged, the user's current text is left alone.
        if (isHoursChanged || isMinutesChanged || !hasFocus()) {
            if (hasFocus()) {
                setDigitalDuration(this.hours, this.minutes)
            } else {
                setTextDuration(this.hours, this.minutes)
            }
        }
    }
}
