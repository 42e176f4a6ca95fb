/*
 * Robolectric tests drive the app's main screen through Phone, with feed files in a temporary
 * folder. They cover the first start, choosing a city in settings, the warning and notice buttons,
 * a failed download and the scaling on a larger screen. The TemporaryFolder rule gives every test
 * a fresh folder, so each one starts from the same feed files. Tests change the app's state only
 * by taps, by back, by editing those files and by starting the download service.
 */
package com.belvira.srbija.vreme;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The feed folder is set before launch so that the first start's download reads this test's
     * files.
     */
    private Phone launched() throws Exception {
        Phone phone = new Phone();
        phone.feeds(folder.getRoot());
        return phone.launch();
    }

    /** The settings list's first row's text size, in sp. */
    private static float rowTextSize(Phone phone) {
        // getTextSize is in pixels, so dividing by scaledDensity gives back sp, and 15 holds at
        // any test density.
        TextView row = (TextView) ((android.view.ViewGroup) phone.screen().findViewById(R.id.pnlGradovi)).getChildAt(0);
        return row.getTextSize() / phone.app.getResources().getDisplayMetrics().scaledDensity;
    }

    @Test
    public void theFirstStartDownloadsAndTheChosenCityShows() throws Exception {
        Phone phone = launched();
        // The first start shows N/A placeholders, and both Upozorenje and Najava appear while the
        // feeds' warning and notice are unread.
        assertEquals(Arrays.asList("N/A", "N/A", "Upozorenje", "Najava", "Podešavanja"), Phone.texts(phone.screen()));
        phone.tap("Podešavanja");
        assertEquals(Arrays.asList("Beograd", "Niš", "Novi Sad"), Phone.texts(phone.screen()));
        assertEquals(15, rowTextSize(phone), 0.01);
        phone.tap("Niš");
        // The expected time is the feed's +0100 timestamp shown in the default zone, so the
        // assertion holds in any zone: 14:00 +0100 reads 13:00 in a UTC zone.
        String date = new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse("Wed, 16 Dec 2026 14:00:00 +0100"));
        assertEquals(Arrays.asList("Niš", "2°", "Vedro", "Pritisak: 1013 hPa", "Vetar: JI 0 m/s", "Vlažnost: 80 %", "Sneg: 0 cm", date),
                Phone.texts(phone.screen()).subList(0, 8));
        // Only centre pixels are compared, and the expected file comes from _getweathericonname
        // for code 1 at test time, so it follows the same day or night choice.
        Bitmap icon = ((BitmapDrawable) ((ImageView) phone.screen().findViewById(R.id.imgVreme)).getDrawable()).getBitmap();
        Bitmap expected = BitmapFactory.decodeStream(phone.app.getAssets().open(modglobal._getweathericonname(actglavna.processBA, 1)));
        assertEquals(expected.getPixel(24, 24), icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
    }

    @Test
    public void theNoticeShowsWhileAWarningIsUnread() throws Exception {
        Phone phone = launched();
        phone.tap("Upozorenje");
        // Each text is a heading, a newline and the item, with "-" where that feed has no item.
        assertEquals(Arrays.asList("Meteorološko upozorenje:\nUpozorenje: jak vetar na jugu Srbije, udari do 70 km/h.", "Hidrološko upozorenje:\n-",
                "Meteorološka najava:\nOd četvrtka zahlađenje sa snegom u višim predelima.", "Hidrološka najava:\n-"), Phone.texts(phone.screen()));
        phone.back();
        // After the warnings have been seen, both buttons are gone from the main screen.
        assertEquals(Arrays.asList("N/A", "N/A", "Podešavanja"), Phone.texts(phone.screen()));
        // A new hydrological item followed by a download brings back only Upozorenje, since the
        // notice feed is unchanged.
        Phone.write(folder.getRoot(), "latin/upozorenja/index_hidro.rss", "<rss><channel><item><description>Visok vodostaj Save.</description></item></channel></rss>");
        phone.start(srvsvdownload.class);
        assertEquals(Arrays.asList("N/A", "N/A", "Upozorenje", "Podešavanja"), Phone.texts(phone.screen()));
    }

    @Test
    public void withTheFeedSiteDownAToastShowsAndTheStoredRowStays() throws Exception {
        // tap returns the Phone so that taps chain, and Beograd becomes the shown city.
        Phone phone = launched().tap("Podešavanja").tap("Beograd");
        // Without the observations feed, the next download fails.
        new File(folder.getRoot(), "latin/osmotreni/index.rss").delete();
        phone.start(srvsvdownload.class);
        assertEquals("Greška u preuzimanju podataka", ShadowToast.getTextOfLatestToast());
        // The row stored by the first download still shows its -3°.
        assertEquals(Arrays.asList("Beograd", "-3°"), Phone.texts(phone.screen()).subList(0, 2));
    }

    @Test
    @Config(qualifiers = "w600dp-h960dp")
    public void onALargerScreenTheLayoutScalesByItsScriptsRate() throws Exception {
        Phone phone = launched();
        DisplayMetrics dm = phone.app.getResources().getDisplayMetrics();
        // With w600dp-h960dp the diagonal is about 1132 dp, against about 577 dp for 320×480, so
        // scale ≈ 1 + 0.3 × 0.962 ≈ 1.29.
        double scale = 1 + 0.3 * (Math.hypot(dm.widthPixels, dm.heightPixels) / dm.density / Math.hypot(320, 480) - 1);
        // The 40 sp label and the 48 dp button are both checked in pixels, within 1 px to allow
        // for rounding.
        assertEquals(40 * dm.scaledDensity * scale, ((TextView) phone.screen().findViewById(R.id.lblTemp)).getTextSize(), 1);
        assertEquals(48 * dm.density * scale, phone.screen().findViewById(R.id.btnPodesavanja).getLayoutParams().height, 1);
        // a tablet's lists take a larger font
        phone.tap("Podešavanja");
        assertEquals(19, rowTextSize(phone), 0.01);
    }
}
