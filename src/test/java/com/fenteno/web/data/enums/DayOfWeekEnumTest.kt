/*
 * Checks that Gson reads the day code "tue" as TUESDAY and that its shortName resource reads
 * "Tue".
 */
package com.fenteno.web.data.enums

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Robolectric runs with a plain Application, so the test needs only resources, not the app's own
 * startup.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DayOfWeekEnumTest {
    @Test
    fun serverDayCodeGivesTheDayAndItsShortName() {
        val day = Gson().fromJson("\"tue\"", DayOfWeekEnum::class.java)
        val context = RuntimeEnvironment.getApplication()
        assertEquals(DayOfWeekEnum.TUESDAY, day)
        assertEquals("Tue", context.getString(day.shortName))
    }
}
