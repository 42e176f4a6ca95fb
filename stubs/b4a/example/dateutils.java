// Stand-in for the B4A date utilities module, on Calendar in the default time zone.
package b4a.example;

import java.util.Calendar;

public class dateutils {
    public static String _process_globals() {
        return "";
    }

    /** The ticks of that date and time (month 1 to 12). */
    public static long _setdateandtime(anywheresoftware.b4a.BA ba, int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute, second);
        return c.getTimeInMillis();
    }
}
