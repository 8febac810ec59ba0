/*
 * Plays two sound clips for one motorcycle screen, one per image button, through a single shared
 * MediaPlayer, and lets a seek bar set the device's music-stream volume. onCreate binds the
 * buttons and seek bar, then postaviKola fills in the sound resource ids and info text that the
 * play, info and settings handlers read later. Each button either starts its own clip or stops the
 * shared player. Starting either clip first releases any earlier player, so only one sound plays
 * at a time. The completion listeners and onPause release the player and reset the button icons,
 * while radiP and radiT record which clip counts as playing.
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
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Veh06 extends AppCompatActivity {

    ImageButton ibPali, ibTuriraj;
    TextView infoTekst;
    /**
     * radiP is true while the zvukPaljenja clip counts as playing and radiT while the
     * zvikTuriranja clip does; every path that sets one true clears the other, so at most one is
     * true.
     */
    boolean radiP, radiT;
    Dialog dialog;
    int zvukPaljenja, zvikTuriranja;
    String infoKola;

    private SeekBar volumeSeekbar = null;
    private AudioManager audioManager = null;
    /**
     * One player shared by both clips; it is null before the first play and after a completion or
     * onPause releases it.
     */
    MediaPlayer mp = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_veh06);

        ibPali = findViewById(R.id.bPaliX);
        ibTuriraj = findViewById(R.id.bTurirajX);
        radiP = false;
        radiT = false;

        inicijalizuj_kontrole_zvuka();
        postaviKola();
        AdView mAdView = findViewById(R.id.adViewX);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void inicijalizuj_kontrole_zvuka() {
        try {
            //Referenciram seek bar
            volumeSeekbar = findViewById(R.id.seekBarX);
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            // inicijalizuj seek bar maksimum sa tekućim "media stream" volume (muzika)
            volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

            // inicijalizuj seek bar trenutni volume level
            volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

            //OnSeekBarChangeListener koji može promijeniti volume kad se seek bar udali
            volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                public void onStopTrackingTouch(SeekBar arg0) {
                }

                public void onStartTrackingTouch(SeekBar arg0) {
                }

                // Progress maps one to one onto volume steps: with a stream maximum of 15,
                // progress 7 sets volume 7; flag 0 shows no system volume panel.
                public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            });
        } catch (Exception e) {
            // A failure before the listener is attached leaves the seek bar inert, but the
            // activity keeps running.
            e.printStackTrace();
        }
    }

    /**
     * Must run before any handler fires, because paliX, turirajX, infoX and postavi all read these
     * fields.
     */
    public void postaviKola(){
        zvukPaljenja = R.raw.f1;
        zvikTuriranja = R.raw.f2;
        infoKola = getString(R.string.infokola6);
    }

    public void paliX(View v) {
        // A tap while this clip plays stops the player but keeps the object; the next start
        // through reprodukujP or reprodukujT releases it.
        if(radiP){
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
            // The flags are set after the clip starts, and a later completion callback clears
            // radiP again.
            radiP = true;
            radiT = false;
        }
    }

    public void turirajX(View v) {
        // Mirrors paliX for the second button: a tap while playing stops the player, otherwise the
        // second clip starts and the first button's icon resets.
        if(radiT){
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
            // The first clip's player was just released by reprodukujT, so radiP must read false.
            radiT = true;
            radiP = false;
        }
    }

    public void reprodukujP() {
        // Releasing the old player before creating a new one keeps one native player alive and
        // silences a clip still playing from either button.
        if (mp != null) {
            mp.stop();
            mp.reset();
            mp.release();
        }

        mp = MediaPlayer.create(this, zvukPaljenja);
        mp.start();

        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer player) {
                // The finished player is released and only radiP is cleared; with mp null, the
                // next tap starts from the else branch.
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

        mp = MediaPlayer.create(this, zvikTuriranja);
        mp.start();

        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer player) {
                // Clears only radiT, because this listener belongs to the second clip's player.
                mp.reset();
                mp.release();
                mp = null;
                radiT = false;
                ibTuriraj.setImageResource(R.drawable.play_aclr);
            }
        });
    }

    /**
     * Builds a new dialog from the info layout on every tap, showing the text that postaviKola
     * loaded.
     */
    public void infoX(View v){
        AlertDialog.Builder builder= new AlertDialog.Builder(this);
        View mView=getLayoutInflater().inflate(R.layout.info,null);
        infoTekst = mView.findViewById(R.id.tvInfoX);
        infoTekst.setText(infoKola);
        builder.setView(mView);
        AlertDialog dialog=builder.create();
        dialog.show();
    }

    @Override
    protected void onPause() {
        // Resets flags and icons only when a player exists, so returning to the screen shows both
        // play icons.
        if (mp!=null){
            mp.release();
            mp=null;
            radiP = false;
            radiT = false;
            ibPali.setImageResource(R.drawable.play_startup);
            ibTuriraj.setImageResource(R.drawable.play_aclr);
        }
        super.onPause();

    }

    public void postavi(View v){

        // Only the two integer resource ids travel in the extras, under the keys suvp and suvt; no
        // playback state is passed.
        Bundle suv = new Bundle();

        suv.putInt("suvp", zvukPaljenja);
        suv.putInt("suvt",zvikTuriranja);

        Intent i = new Intent(getApplicationContext(),Podesavanja.class);
        i.putExtras(suv);

        startActivity(i);
    }
}
