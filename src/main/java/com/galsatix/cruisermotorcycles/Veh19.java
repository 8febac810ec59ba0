/*
 * Runs one motorcycle's sound screen. One button plays a startup clip and the other an
 * acceleration clip, both through the single shared player mp, while a seek bar sets the
 * music-stream volume and an ad banner loads. The flags radiP and radiT record which button shows
 * its stop icon; the click handlers read them to choose between stopping and playing. onCreate
 * must run postaviKola before any click, since playback and postavi use the clip ids it sets.
 */
package com.galsatix.cruisermotorcycles;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Veh19 extends AppCompatActivity {

    ImageButton ibPali, ibTuriraj;
    /**
     * Each click branch sets at most one of these true and the other false, so only one button
     * shows its stop icon at a time.
     */
    boolean radiP, radiT;
    TextView infoTekst;
    Dialog dialog;
    int zvukPaljenja, zvikTuriranja;
    String infoKola;

    // Kontrole za jačinu zvuka.
    private SeekBar volumeSeekbar = null;
    private AudioManager audioManager = null;
    /**
     * The one player both clips share. It is null before the first click, after a clip finishes
     * and after onPause.
     */
    MediaPlayer mp = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_veh19);

        ibPali = findViewById(R.id.bPaliX);
        ibTuriraj = findViewById(R.id.bTurirajX);

        radiP = false;
        radiT = false;

        inicijalizuj_kontrole_zvuka();
        postaviKola();

        // AdMob
        AdView mAdView = findViewById(R.id.adViewX);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * The slider runs from 0 to the stream's maximum and starts at the current level, so progress
     * maps step for step onto volume. Any exception, such as a missing view, is only printed, and
     * the slider then has no listener.
     */
    private void inicijalizuj_kontrole_zvuka() {
        try {
            volumeSeekbar = findViewById(R.id.seekBarX);
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

            volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar arg0) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar arg0) {
                }

                @Override
                public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void postaviKola() {
        zvukPaljenja = R.raw.s1; // Start
        zvikTuriranja = R.raw.s2; // Akceleracija

        infoKola = getString(R.string.infokola19); // Info o motociklu
    }

    /**
     * When the startup clip is flagged as playing, this stops the player but keeps the object,
     * which reprodukujP releases on the next start. Otherwise it starts the clip and swaps the
     * icons. A click during the acceleration clip replaces that clip.
     */
    public void paliX(View view) {
        if (radiP) {
            // mp is null after completion, so it may already be gone.
            if (mp != null) {
                mp.stop();
            }
            radiP = false;
            radiT = false;
            ibPali.setImageResource(R.drawable.play_startup);
        }
        else {
            reprodukujP();
            ibPali.setImageResource(R.drawable.stop_startup);
            ibTuriraj.setImageResource(R.drawable.play_aclr);
            radiP = true;
            radiT = false;
        }
    }

    public void turirajX(View view) {
        if (radiT) {
            if (mp != null) {
                mp.stop();
            }
            radiP = false;
            radiT = false;
            ibTuriraj.setImageResource(R.drawable.play_aclr);
        }
        else {
            reprodukujT();
            ibTuriraj.setImageResource(R.drawable.stop_aclr);
            ibPali.setImageResource(R.drawable.play_startup);
            radiT = true;
            radiP = false;
        }
    }

    /**
     * Any earlier player is stopped, reset and released first, so two clips never overlap.
     * MediaPlayer.create returns an already prepared player, so start needs no prepare call.
     */
    public void reprodukujP() {
        if (mp != null) {
            mp.stop();
            mp.reset();
            mp.release();
        }
        mp = MediaPlayer.create(this, zvukPaljenja);
        mp.start();

        // Kad se zvuk završi, oslobodi plejer i vrati ikonicu na ibPali.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Releasing and nulling mp here makes a later paliX skip its stop call. radiT
                // stays as it is, since only the startup clip was flagged.
                Veh19.this.mp.reset();
                Veh19.this.mp.release();
                Veh19.this.mp = null;
                Veh19.this.radiP = false;
                ibPali.setImageResource(R.drawable.play_startup);
            }
        });
    }

    public void reprodukujT() {
        if (mp != null) {
            mp.stop();
            mp.reset();
            mp.release();
        }
        mp = MediaPlayer.create(this, zvikTuriranja);
        mp.start();

        // Kad se zvuk završi, oslobodi plejer i vrati ikonicu na ibTuriraj.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Veh19.this.mp.reset();
                Veh19.this.mp.release();
                Veh19.this.mp = null;
                Veh19.this.radiT = false;
                ibTuriraj.setImageResource(R.drawable.play_aclr);
            }
        });
    }

    /**
     * Inflates the info layout without a parent and shows infoKola in it. The local dialog hides
     * the field of the same name, which stays null.
     */
    public void infoX(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.info, null);

        infoTekst = dialogLayout.findViewById(R.id.tvInfoX);
        infoTekst.setText(infoKola);
        builder.setView(dialogLayout);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onPause() {
        // Releases the player without stopping it and resets both flags and icons, so on return
        // nothing is flagged as playing.
        if(mp != null){
            mp.release();
            mp = null;
            radiP = false;
            radiT = false;
            ibPali.setImageResource(R.drawable.play_startup);
            ibTuriraj.setImageResource(R.drawable.play_aclr);
        }

        super.onPause();
    }

    /**
     * Sends both clip ids to Podesavanja under the keys suvp and suvt, which the receiving screen
     * must read by those same names.
     */
    public void postavi(View view) {
        Bundle bPodesavanja = new Bundle();
        bPodesavanja.putInt("suvp", zvukPaljenja);
        bPodesavanja.putInt("suvt", zvikTuriranja);

        Intent iPodesavanja = new Intent(getApplicationContext(), Podesavanja.class);
        iPodesavanja.putExtras(bPodesavanja);
        startActivity(iPodesavanja);
    }
}
