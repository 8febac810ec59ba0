/*
 * Plays two short raw clips through one shared MediaPlayer, next to a volume bar tied to the music
 * stream and a banner ad. onCreate finds the buttons and wires the bar, then postaviKola picks
 * clips m1 and m2 and the info text. paliX and turirajX toggle their clip through reprodukujP or
 * reprodukujT, which release the previous player first, so only one clip sounds at a time. The
 * completion listeners and onPause set mp back to null and the buttons back to their play icons.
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

public class Veh13 extends AppCompatActivity {
    ImageButton ibPali;
    ImageButton ibTuriraj;

    int zvukPaljenja;
    int zvikTuriranja;

    /**
     * radiP marks the first clip as playing and radiT the second. Every handler, completion
     * listener and onPause leaves at most one of them true, and each change swaps the matching
     * button icon.
     */
    boolean radiP;
    boolean radiT;
    String infoKola;
    TextView infoTekst;
    Dialog dialog;

    private SeekBar volumeSeekbar = null;
    private AudioManager audioManager = null;
    /**
     * One player serves both clips, so starting either clip replaces the other. It is null before
     * the first press, after a clip completes and after onPause.
     */
    MediaPlayer mp = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_veh13);

        ibPali = findViewById(R.id.bPaliX);
        ibTuriraj = findViewById(R.id.bTurirajX);

        radiP = false;
        radiT = false;

        inicijalizuj_kontrole_zvuka();

        postaviKola();

        AdRequest adRequest = new AdRequest.Builder().build();
        AdView mAdView = findViewById(R.id.adViewX);
        mAdView.loadAd(adRequest);
    }

    /**
     * The bar runs from 0 to the music stream's maximum and starts at the current volume. Any
     * exception, such as seekBarX missing from the layout, is printed and leaves the bar unwired
     * without aborting onCreate.
     */
    private void inicijalizuj_kontrole_zvuka() {
        try {
            volumeSeekbar = findViewById(R.id.seekBarX);
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            volumeSeekbar.setMax(audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC));

            volumeSeekbar.setProgress(audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC));

            // The listener is attached after setProgress, so the initial sync does not write the
            // volume back to the stream.
            volumeSeekbar
                    .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar arg0) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress,
                                                      boolean fromUser) {
                            // The progress value is used directly as the stream volume: with a
                            // maximum of 15, dragging to 7 sets volume 7, and flag 0 shows no
                            // system volume panel.
                            audioManager.setStreamVolume(
                                    AudioManager.STREAM_MUSIC, progress, 0);

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void postaviKola() {
        zvukPaljenja = R.raw.m1;
        zvikTuriranja = R.raw.m2;
        infoKola = getString(R.string.infokola13);
    }

    /**
     * When radiP is set, this stops mp and clears both flags. Otherwise it starts the first clip,
     * which also ends a playing second clip, and shows the stop icon.
     */
    public void paliX(View v) {
        if (radiP) {
            // mp may already be null here, because the completion listener clears it.
            if (mp != null) mp.stop();
            radiP = false;
            radiT = false;
            ibPali.setImageResource(R.drawable.play_startup);

        } else {
            reprodukujP();
            ibPali.setImageResource(R.drawable.stop_startup);
            ibTuriraj.setImageResource(R.drawable.play_aclr);
            radiP = true;
            radiT = false;
        }
    }

    public void turirajX(View v) {
        if (radiT) {
            if (mp != null) mp.stop();
            radiP = false;
            radiT = false;
            ibTuriraj.setImageResource(R.drawable.play_aclr);
        } else {
            reprodukujT();
            ibTuriraj.setImageResource(R.drawable.stop_aclr);
            ibPali.setImageResource(R.drawable.play_startup);
            radiT = true;
            radiP = false;
        }
    }

    /**
     * The old player is stopped, reset and released before mp is replaced, so its audio ends and
     * its completion listener can no longer fire.
     */
    public void reprodukujP() {
        if (mp != null) {
            mp.stop();
            mp.reset();
            mp.release();
        }
        mp = MediaPlayer.create(Veh13.this, zvukPaljenja);
        mp.start();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp1) {
                // Works on the field mp, not the callback argument, then nulls it so paliX,
                // turirajX and onPause skip the released player.
                mp.reset();
                mp.release();
                mp = null;
                radiP = false;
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
        mp = MediaPlayer.create(Veh13.this, zvikTuriranja);
        mp.start();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp1) {
                mp.reset();
                mp.release();
                mp = null;
                radiT = false;
                ibTuriraj.setImageResource(R.drawable.play_aclr);
            }
        });
    }

    public void infoX(View v) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.info, null);
        infoTekst = alertLayout.findViewById(R.id.tvInfoX);
        infoTekst.setText(infoKola);
        alertDialogBuilder.setView(alertLayout);
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Releasing on pause frees the audio resource and clears radiP, radiT and both icons, so the
     * next press plays again.
     */
    @Override
    protected void onPause() {
        // A null mp needs no work, because the completion listener already cleared its flag and
        // icon and the other flag was false.
        if (mp != null) {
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
     * Sends both raw ids as extras under the keys suvp and suvt, then starts Podesavanja while
     * this activity stays open.
     */
    public void postavi(View v) {
        Bundle bPodesavanja = new Bundle();
        bPodesavanja.putInt("suvp", zvukPaljenja);
        bPodesavanja.putInt("suvt", zvikTuriranja);
        Intent iPodesavanja = new Intent(getApplicationContext(), Podesavanja.class);
        iPodesavanja.putExtras(bPodesavanja);
        startActivity(iPodesavanja);
    }
}
