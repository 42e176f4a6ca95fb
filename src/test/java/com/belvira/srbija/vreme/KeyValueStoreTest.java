/*
 * Checks the key-value store against its SQLite file in the app's internal folder. The first test
 * writes values and a bitmap, closes the store, and reads them back through a new instance on the
 * same file. The second covers lookups of missing keys, removal of a key and deletion of the whole
 * table.
 */
package com.belvira.srbija.vreme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class KeyValueStoreTest {
    /**
     * A BA made directly on the Robolectric application, with no activity or service behind it.
     */
    private final BA ba = new BA(RuntimeEnvironment.getApplication(), null, null, "com.belvira.srbija.vreme", "test");

    /**
     * Each call makes a new instance on the same kvs.db, so reading after a reopen shows the data
     * reached the file.
     */
    private keyvaluestore open() throws Exception {
        keyvaluestore kvs = new keyvaluestore();
        kvs._initialize(ba, Common.File.getDirInternal(), "kvs.db");
        return kvs;
    }

    @Test
    public void keepsValuesAndBitmapsInItsSqliteFile() throws Exception {
        keyvaluestore kvs = open();
        kvs._putvalue("NaredniUpdateX", 1765900800000L);
        kvs._putvalue("IzabraniGrad", "Niš");
        // The second put replaces the first value under the same key.
        kvs._putvalue("IzabraniGrad", "Beograd");
        Bitmap bmp = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLUE);
        CanvasWrapper.BitmapWrapper bw = new CanvasWrapper.BitmapWrapper();
        bw.setObject(bmp);
        kvs._putbitmap("ikona", bw);
        // Closed before reopening, so the next instance reads from the file.
        kvs._closedatabase();

        kvs = open();
        assertEquals(1765900800000L, kvs._getvalue("NaredniUpdateX"));
        assertEquals("Beograd", kvs._getvalue("IzabraniGrad"));
        assertTrue(kvs._containskey("IzabraniGrad"));
        // The bitmap's key is listed like the values; the sets compare without relying on order.
        assertEquals(new HashSet<>(Arrays.asList("NaredniUpdateX", "IzabraniGrad", "ikona")), new HashSet<Object>(kvs._listkeys().getObject()));
        Bitmap back = kvs._getbitmap("ikona").getObject();
        assertEquals(4, back.getWidth());
        // The width and a sampled pixel show that the bitmap's size and colour survived the round
        // trip.
        assertEquals(Color.BLUE, back.getPixel(2, 1));
    }

    @Test
    public void missingRemovedAndDeletedKeys() throws Exception {
        keyvaluestore kvs = open();
        kvs._putvalue("AktivanWidget4x1", 1);
        kvs._putvalue("IzabraniGrad", "Beograd");
        // A missing key gives null, false, the given default, and an uninitialized bitmap wrapper.
        assertNull(kvs._getvalue("Nema"));
        assertFalse(kvs._containskey("Nema"));
        assertEquals("N/A", kvs._getvalueordefault("Nema", "N/A"));
        // A stored key returns its value (1), not the default (0).
        assertEquals(1, kvs._getvalueordefault("AktivanWidget4x1", 0));
        assertFalse(kvs._getbitmap("Nema").IsInitialized());
        kvs._removevalue("AktivanWidget4x1");
        assertFalse(kvs._containskey("AktivanWidget4x1"));
        assertTrue(kvs._containskey("IzabraniGrad"));
        // Deleting the table leaves no keys, yet the store still accepts new values afterwards.
        kvs._deletetable();
        assertEquals(0, kvs._listkeys().getSize());
        kvs._putvalue("IzabraniGrad", "Niš");
        assertEquals("Niš", kvs._getvalue("IzabraniGrad"));
    }
}
