package com.belvira.srbija.vreme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The start, outside the default test run: the app on a phone, over the feeds of a folder
 * (-Dfeeds=folder, by default stubs/feeds), with optional taps (-Dtaps=text,text,...).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        feedserver.FeedServer.start(new File(System.getProperty("feeds", "stubs/feeds")));
        Phone phone = new Phone().launch().addWidget();
        for (String tap : System.getProperty("taps", "").split(","))
            if (!tap.isEmpty())
                phone.tap(tap.trim());
        System.out.println("Screen: " + String.join(" | ", Phone.texts(phone.screen())).replace("\n", " "));
        System.out.println("Widget: " + String.join(" | ", Phone.texts(phone.widgetView())).replace("\n", " "));
        System.out.println("Toast:  " + ShadowToast.getTextOfLatestToast());
    }
}
