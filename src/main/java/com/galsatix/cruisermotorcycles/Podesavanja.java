package com.galsatix.cruisermotorcycles;

import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Makes one of the motorcycle's two sounds, whose raw ids come under "suvp" (startup) and "suvt"
 * (acceleration), the phone's ringtone, notification or alarm sound.
 */
public class Podesavanja extends AppCompatActivity {
    int zvukPaljenja;
    int zvikTuriranja;
    RadioButton rbPaljenje;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.podesavanja);
        Bundle postavke = getIntent().getExtras();
        // Both extras must be set by the caller: a missing key gives 0, and
        // getResourceEntryName(0) later throws Resources.NotFoundException.
        zvukPaljenja = postavke.getInt("suvp");
        zvikTuriranja = postavke.getInt("suvt");
        rbPaljenje = findViewById(R.id.rbPaljenje);
    }

    public void melodijaX(View view) {
        postaviZvuk(RingtoneManager.TYPE_RINGTONE, MediaStore.Audio.Media.IS_RINGTONE);
    }

    public void obavjestenjeX(View view) {
        postaviZvuk(RingtoneManager.TYPE_NOTIFICATION, MediaStore.Audio.Media.IS_NOTIFICATION);
    }

    public void alarmX(View view) {
        postaviZvuk(RingtoneManager.TYPE_ALARM, MediaStore.Audio.Media.IS_ALARM);
    }

    /**
     * Copies the chosen raw sound into a new media store entry flagged with oznaka and makes it
     * the default of type tip. Without leave to write system settings it only asks for that leave.
     */
    private void postaviZvuk(int tip, String oznaka) {
        if (!Settings.System.canWrite(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + getPackageName())));
            return;
        }
        // Any state other than rbPaljenje checked picks the acceleration sound.
        int zvuk = rbPaljenje.isChecked() ? zvukPaljenja : zvikTuriranja;
        ContentValues vrijednosti = new ContentValues();
        // The file name comes from the raw resource's entry name: the raw id b2 gives "b2.wav".
        vrijednosti.put(MediaStore.MediaColumns.DISPLAY_NAME,
                getResources().getResourceEntryName(zvuk) + ".wav");
        vrijednosti.put(MediaStore.MediaColumns.MIME_TYPE, "audio/x-wav");
        vrijednosti.put(oznaka, true);
        Uri uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, vrijednosti);
        try (InputStream ulaz = getResources().openRawResource(zvuk);
             OutputStream izlaz = getContentResolver().openOutputStream(uri)) {
            byte[] bafer = new byte[8192];
            int procitano;
            // read gives -1 at the end of the sound, so the copy runs in chunks of up to 8192
            // bytes until then.
            while ((procitano = ulaz.read(bafer)) > 0) {
                izlaz.write(bafer, 0, procitano);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed copy leaves the default unchanged, but the media entry inserted above stays
            // in the store.
            return;
        }
        // This write needs the write-settings leave checked at the top, and it runs only after the
        // whole sound is copied.
        RingtoneManager.setActualDefaultRingtoneUri(this, tip, uri);
        Toast.makeText(this, R.string.postavljeno, Toast.LENGTH_SHORT).show();
    }
}
