/*
 * Checks the sunrise class against known local sunrise and sunset times on a midsummer and a
 * midwinter day, within ten minutes. It also checks that _getweathericonname picks night files
 * after sunset. For that it moves the default time zone so that the current moment is noon or
 * 23:00 there. TimeZone.setDefault changes the whole JVM, so the zone is put back after each test.
 */
package com.belvira.srbija.vreme;

import static org.junit.Assert.assertEquals;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SunriseTest {
    /**
     * Building this BA also sets the static application context and Common.Density that the code
     * under test reads.
     */
    private final BA ba = new BA(RuntimeEnvironment.getApplication(), null, null, "com.belvira.srbija.vreme", "test");
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Minutes after midnight, local time. */
    private static long minutes(long ticks) {
        // Hours come from the default zone, and minutes straight from the ticks, which is right
        // only for whole-hour offsets: 04:56 gives 4 × 60 + 56 = 296.
        return Common.DateTime.GetHour(ticks) * 60 + (ticks / 60000) % 60;
    }

    @Test
    public void sunriseAndSunsetAt43North21East() throws Exception {
        sunrise summer = new sunrise();
        // Both days start from noon, and each time is accepted within 10 minutes.
        summer._initialize(ba, b4a.example.dateutils._setdateandtime(ba, 2026, 6, 21, 12, 0, 0));
        // Summer time (UTC+2): about 04:56 and 20:15 there.
        assertEquals(4 * 60 + 56, minutes(summer._sunrisemillis), 10);
        assertEquals(20 * 60 + 15, minutes(summer._sunsetmillis), 10);
        sunrise winter = new sunrise();
        winter._initialize(ba, b4a.example.dateutils._setdateandtime(ba, 2026, 12, 21, 12, 0, 0));
        // Winter time (UTC+1): about 07:05 and 16:10.
        assertEquals(7 * 60 + 5, minutes(winter._sunrisemillis), 10);
        assertEquals(16 * 60 + 10, minutes(winter._sunsetmillis), 10);
        // The winter sunrise falls on the 21st, the same day that was given.
        assertEquals(21, Common.DateTime.GetDayOfMonth(winter._sunrisemillis));
    }

    /** The zone in which it is now the given hour, so that now is day or night there. */
    private static void localHourNow(int hour) {
        int utcHour = (int) (System.currentTimeMillis() / 3600000 % 24);
        // For example, with UTC hour 20 and wanted hour 23: (23 − 20 + 12) mod 24 − 12 = 3, giving
        // GMT+03:00. With wanted hour 12 it gives −8. Offsets stay between −12 and +11.
        int offset = Math.floorMod(hour - utcHour + 12, 24) - 12;
        // %+03d writes a sign and two digits, such as +03 or -08.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    @Test
    public void iconNameTakesTheNightFilesAfterSunset() throws Exception {
        localHourNow(12);
        assertEquals("1.png", modglobal._getweathericonname(ba, 1));
        assertEquals("20-21.png", modglobal._getweathericonname(ba, 21));
        localHourNow(23);
        assertEquals("1n.png", modglobal._getweathericonname(ba, 1));
        assertEquals("20n-21n.png", modglobal._getweathericonname(ba, 21));
        // Code 9 gives the same file at night as by day.
        assertEquals("8-9.png", modglobal._getweathericonname(ba, 9));
        // Code 40 gives "00.png".
        assertEquals("00.png", modglobal._getweathericonname(ba, 40));
    }
}
