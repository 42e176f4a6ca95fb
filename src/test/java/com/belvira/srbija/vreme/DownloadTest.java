/*
 * Exercises the download service end to end under Robolectric. Each test builds a fresh Phone,
 * serves the example feeds from a temporary folder, and starts srvsvdownload directly or through
 * its alarm receiver. Phone then settles until the HTTP jobs and any follow-up work have finished.
 * The assertions read the database the starter opened, comparing whole rows as "|"-joined text,
 * and check the key-value store, scheduled alarms and widget view.
 */
package com.belvira.srbija.vreme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The row's columns, as text, joined by "|". */
    static String row(String query, String... args) {
        // The cursor is closed by try-with-resources; only the first row is read, and a column
        // holding null appears as "null".
        try (Cursor c = starter._sql.ExecQuery2(query, args)) {
            if (!c.moveToNext())
                return null;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++)
                sb.append(i > 0 ? "|" : "").append(c.getString(i));
            return sb.toString();
        }
    }

    @Test
    public void observedWeatherIsStoredOneRowPerStation() throws Exception {
        Phone phone = new Phone();
        phone.feeds(folder.getRoot());
        phone.start(srvsvdownload.class);
        // The expected datumb is the feed's publication time in epoch milliseconds; Locale.US
        // keeps the English day and month names parseable whatever the default locale is.
        long pubDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse("Wed, 16 Dec 2026 14:00:00 +0100").getTime();
        // The columns are named so the joined text does not depend on the table's column order.
        String columns = "SELECT gradb, temperaturab, pritisakb, pravacvetrab, brzinavetrab, vlaznostb, opisvremenab, snegb, sifraopisab, datumb FROM podacit WHERE gradb=?";
        assertEquals("Beograd|-3|1015|SZ|4|65|Pretežno oblačno|1|3|" + pubDate, row(columns, "Beograd"));
        // "tiho" wind and "-" snow give 0; ESE is JI
        assertEquals("Niš|2|1013|JI|0|80|Vedro|0|1|" + pubDate, row(columns, "Niš"));
        // an unreadable pressure and a "-" wind speed give 0
        assertEquals("Novi Sad|-1|0|JZ|0|71|Slab sneg|5|20|" + pubDate, row(columns, "Novi Sad"));
        // a malformed description skips its station only
        assertNull(row(columns, "Zlatibor"));
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis((Long) starter._kvs._getvalue("NaredniUpdateX"));
        // The next download is set for minute 15 of an hour, after now and at most 3600000 ms (one
        // hour) ahead.
        assertEquals(15, next.get(Calendar.MINUTE));
        long wait = next.getTimeInMillis() - System.currentTimeMillis();
        assertTrue(wait > 0 && wait <= 3600000);
    }

    @Test
    public void warningsAndAnnouncementsFollowTheReadRules() throws Exception {
        Phone phone = new Phone();
        File feeds = phone.feeds(folder.getRoot());
        // as the alarm starts it
        new srvsvdownload.srvsvdownload_BR().onReceive(phone.app, new Intent());
        // settle delivers whatever the receiver asked for and waits for the downloads to finish.
        phone.settle();
        // A new warning is stored unread (0); a source without one stores "-" already read (1), so
        // it raises no notice.
        assertEquals("1|Upozorenje: jak vetar na jugu Srbije, udari do 70 km/h.|0", row("SELECT * FROM upozorenjat WHERE idb=1"));
        assertEquals("2|-|1", row("SELECT * FROM upozorenjat WHERE idb=2"));
        assertEquals("1|Od četvrtka zahlađenje sa snegom u višim predelima.|0", row("SELECT * FROM najavet WHERE idb=1"));
        assertEquals("2|-|1", row("SELECT * FROM najavet WHERE idb=2"));

        // the same text again leaves a read row read; a new text is unread
        starter._sql.ExecNonQuery("UPDATE upozorenjat SET procitanob=1");
        starter._sql.ExecNonQuery("UPDATE najavet SET procitanob=1");
        // The channel's own description is ignored and the item's HTML tags are stripped, as the
        // expected najavet row at idb 2 shows.
        Phone.write(feeds, "latin/upozorenja/najava_hidro.rss", "<rss><channel><description>Kanal</description><item><description>Porast vodostaja <STRONG>Dunava</STRONG> kod Novog Sada.</description></item></channel></rss>");
        Phone.write(feeds, "latin/upozorenja/index_hidro.rss", "<rss><channel><item><description>Visok vodostaj Save.</description></item></channel></rss>");
        phone.start(srvsvdownload.class);
        assertEquals("1|Upozorenje: jak vetar na jugu Srbije, udari do 70 km/h.|1", row("SELECT * FROM upozorenjat WHERE idb=1"));
        assertEquals("2|Visok vodostaj Save.|0", row("SELECT * FROM upozorenjat WHERE idb=2"));
        assertEquals("1|Od četvrtka zahlađenje sa snegom u višim predelima.|1", row("SELECT * FROM najavet WHERE idb=1"));
        assertEquals("2|Porast vodostaja Dunava kod Novog Sada.|0", row("SELECT * FROM najavet WHERE idb=2"));

        // the feed's "nothing issued" sentence stores "-" read
        Phone.write(feeds, "latin/upozorenja/index_meteo.rss", "<rss><channel><item><description>Trenutno nema meteorološkog upozorenja</description></item></channel></rss>");
        phone.start(srvsvdownload.class);
        assertEquals("1|-|1", row("SELECT * FROM upozorenjat WHERE idb=1"));
    }

    @Test
    public void aFailedObservedFeedStopsTheServiceAndRefreshesAnActiveWidget() throws Exception {
        Phone phone = new Phone();
        // The observed feed is left out of the served folder, so its download fails.
        phone.feeds(folder.getRoot(), "latin/osmotreni/index.rss");
        // The starter is started first so the key-value store is open before the test writes to
        // it.
        phone.start(starter.class);
        starter._kvs._putvalue("AktivanWidget4x1", 1);
        // Binding the widget id to the provider gives the refresh a widget to draw.
        Shadows.shadowOf(AppWidgetManager.getInstance(phone.app)).bindAppWidgetId(Phone.WIDGET_ID, new ComponentName(phone.app, srvsvwidget4x1.srvsvwidget4x1_BR.class));
        phone.start(srvsvdownload.class);
        // The service is no longer running: its stop was seen and Phone destroyed its controller.
        assertFalse(phone.services.containsKey(srvsvdownload.class.getName()));
        assertNull(srvsvdownload.processBA.service);
        assertNull(row("SELECT * FROM podacit"));
        assertEquals("N/A", Phone.texts(phone.widgetView()).get(0));
        // The next download is still scheduled after the failure.
        assertNotNull(phone.alarms.peekNextScheduledAlarm());
    }
}
