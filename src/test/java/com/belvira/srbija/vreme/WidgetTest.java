/*
 * Tests the 4x1 home-screen widget through Phone. Adding it shows placeholders, runs a download
 * and schedules the next download for minute 15. A later redraw shows the chosen city's stored
 * row, with its date colour set by the row's age and the matching icon. A tap on the panel opens
 * the main activity, and disabling the widget clears its flag and the alarm.
 */
package com.belvira.srbija.vreme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.keywords.Common;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The feed folder is set before the widget is added, so the update's download reads this
     * test's files.
     */
    private Phone addedWidget() throws Exception {
        Phone phone = new Phone();
        phone.feeds(folder.getRoot());
        return phone.addWidget();
    }

    /**
     * Only centre pixels are compared, so bitmaps of different sizes can still match.
     */
    private static int center(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void showsTheChosenCityAndSchedulesTheNextDownload() throws Exception {
        Phone phone = addedWidget();
        // No city has been chosen yet, so all four fields show N/A.
        assertEquals(Arrays.asList("N/A", "N/A", "N/A", "N/A"), Phone.texts(phone.widgetView()));
        // the requested update also downloaded
        assertEquals("-3", DownloadTest.row("SELECT temperaturab FROM podacit WHERE gradb=?", "Beograd"));
        ShadowAlarmManager.ScheduledAlarm alarm = phone.alarms.peekNextScheduledAlarm();
        // The alarm's intent targets the download service's nested _BR receiver, which is the
        // class that Common.alarmIntent builds from the service's name.
        assertEquals(srvsvdownload.srvsvdownload_BR.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        // The minute is read in the default zone, and the trigger must lie in the future.
        assertEquals(15, at.get(Calendar.MINUTE));
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());

        long hourAgo = System.currentTimeMillis() - 3600000;
        // The city is written straight into the key-value store, and the row's date is moved one
        // hour back, so the next redraw shows a known age.
        starter._kvs._putvalue("IzabraniGrad", "Beograd");
        starter._sql.ExecNonQuery("UPDATE podacit SET datumb=" + hourAgo);
        // The ENABLED broadcast makes the widget draw again from the stored row.
        phone.widget(AppWidgetManager.ACTION_APPWIDGET_ENABLED);
        // The date is shown as day.month, a newline, and hours:minutes.
        assertEquals(Arrays.asList("-3°", "Beograd", "Pretežno oblačno", new SimpleDateFormat("dd.MM\nHH:mm").format(hourAgo)), Phone.texts(phone.widgetView()));
        TextView date = phone.widgetView().findViewById(R.id.lblDatum);
        // A row one hour old shows its date in white.
        assertEquals(Common.Colors.White, date.getCurrentTextColor());
        Bitmap icon = ((BitmapDrawable) ((ImageView) phone.widgetView().findViewById(R.id.imgVreme)).getDrawable()).getBitmap();
        // The expected file comes from _getweathericonname for code 3 at test time, so it follows
        // the same day or night choice.
        Bitmap expected = BitmapFactory.decodeStream(phone.app.getAssets().open(modglobal._getweathericonname(srvsvwidget4x1.processBA, 3)));
        assertEquals(center(expected), center(icon));

        // a row older than 2.5 hours shows its date in light red
        starter._sql.ExecNonQuery("UPDATE podacit SET datumb=" + (hourAgo - 2 * 3600000));
        // The row is now three hours old.
        phone.widget(AppWidgetManager.ACTION_APPWIDGET_ENABLED);
        assertEquals(Common.Colors.RGB(255, 140, 140), date.getCurrentTextColor());
    }

    @Test
    public void aTapOnThePanelOpensTheMainScreen() throws Exception {
        Phone phone = addedWidget();
        phone.widgetView().findViewById(R.id.Panel1).performClick();
        // settle lets the pending start run before the newest activity is checked.
        phone.settle();
        assertTrue(phone.activities.get(phone.activities.size() - 1).get() instanceof actglavna);
    }

    @Test
    public void disablingTheWidgetCancelsTheSchedule() throws Exception {
        Phone phone = addedWidget();
        // The flag is 1 while the widget is enabled.
        assertEquals(1, starter._kvs._getvalue("AktivanWidget4x1"));
        phone.widget(AppWidgetManager.ACTION_APPWIDGET_DISABLED);
        assertEquals(0, starter._kvs._getvalue("AktivanWidget4x1"));
        // Disabling leaves no scheduled alarm.
        assertNull(phone.alarms.peekNextScheduledAlarm());
    }
}
