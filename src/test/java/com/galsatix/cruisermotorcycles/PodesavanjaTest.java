/*
 * Opens Podesavanja from the first motorcycle's screen and checks both outcomes of setting a
 * ringtone. MedijiUredjaja is registered under the media authority, so the activity's insert into
 * the external audio URI and its write to the returned URI land in a list and in cache files the
 * tests can inspect. Each test starts from a known ringtone setting, so a run without permission
 * can show it unchanged.
 */
package com.galsatix.cruisermotorcycles;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PodesavanjaTest {
    /** The device's media store, as far as Podesavanja uses it: entries, their types and files. */
    public static class MedijiUredjaja extends ContentProvider {
        /**
         * A copy of each inserted row; the list index is the row id minus one.
         */
        final List<ContentValues> unosi = new ArrayList<>();

        /**
         * One file per id in the cache directory; openFile and the tests share this mapping.
         */
        File fajl(Uri uri) {
            return new File(getContext().getCacheDir(), "medij" + ContentUris.parseId(uri));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            unosi.add(new ContentValues(values));
            // Ids count from 1, so the first insert yields id 1.
            return ContentUris.withAppendedId(uri, unosi.size());
        }

        @Override
        public String getType(Uri uri) {
            return unosi.get((int) ContentUris.parseId(uri) - 1)
                    .getAsString(MediaStore.MediaColumns.MIME_TYPE);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                // openOutputStream asks for mode "w", which parseMode turns into write, create and
                // truncate, so the file need not exist yet.
                return ParcelFileDescriptor.open(fajl(uri), ParcelFileDescriptor.parseMode(mode));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * Podesavanja only inserts and opens for writing, so the remaining operations answer null
         * or 0.
         */
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }
    }

    /**
     * Ringtone value set before each test, so the no-permission test can prove it untouched.
     */
    static final String STARA_MELODIJA = "content://media/internal/audio/media/7";

    final Context app = RuntimeEnvironment.getApplication();
    MedijiUredjaja mediji;

    @Before
    public void uredjaj() {
        // Authority "media" is the one MediaStore URIs use, so this provider receives
        // Podesavanja's insert.
        mediji = Robolectric.setupContentProvider(MedijiUredjaja.class, "media");
        Settings.System.putString(app.getContentResolver(), Settings.System.RINGTONE,
                STARA_MELODIJA);
    }

    /** Opens settings from the first motorcycle's screen, as its postavi does. */
    static Activity otvoriPodesavanja() throws Exception {
        // Row 0 of KOLA is Veh02, so the extras carry R.raw.b1 and R.raw.b2.
        Activity ekran = EkraniTest.otvori(0).get();
        EkraniTest.dugme(ekran, R.string.podesavanja).performClick();
        return Robolectric.buildActivity(Podesavanja.class,
                shadowOf(ekran).getNextStartedActivity()).setup().get();
    }

    @Test
    public void turiranjePostajeMelodijaZvona() throws Exception {
        Activity podesavanja = otvoriPodesavanja();
        // With rbTuriranje chosen, the test expects the suvt sound, R.raw.b2, to be copied.
        podesavanja.findViewById(R.id.rbTuriranje).performClick();
        EkraniTest.dugme(podesavanja, R.string.melodija).performClick();

        Uri melodija = RingtoneManager.getActualDefaultRingtoneUri(app,
                RingtoneManager.TYPE_RINGTONE);
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1),
                melodija);
        assertTrue(mediji.unosi.get(0).getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        // The bytes in the provider's file must equal the raw resource, showing the 8192-byte copy
        // loop wrote all of it.
        assertArrayEquals(app.getResources().openRawResource(R.raw.b2).readAllBytes(),
                Files.readAllBytes(mediji.fajl(melodija).toPath()));
        assertEquals(app.getString(R.string.postavljeno), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bezDozvoleTraziDozvoluIMelodijaOstaje() throws Exception {
        AppOpsManager dozvole = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // The test relies on an errored WRITE_SETTINGS op making Settings.System.canWrite report
        // false.
        shadowOf(dozvole).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ERRORED);
        Activity podesavanja = otvoriPodesavanja();
        EkraniTest.dugme(podesavanja, R.string.melodija).performClick();

        Intent zahtjev = shadowOf(podesavanja).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, zahtjev.getAction());
        assertEquals("package:" + app.getPackageName(), zahtjev.getDataString());
        assertEquals(STARA_MELODIJA, RingtoneManager.getActualDefaultRingtoneUri(app,
                RingtoneManager.TYPE_RINGTONE).toString());
        // postaviZvuk returns before inserting when it cannot write settings, so the provider
        // stays empty.
        assertTrue(mediji.unosi.isEmpty());
    }
}
