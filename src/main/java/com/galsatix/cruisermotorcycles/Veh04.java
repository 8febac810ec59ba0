/*
 * Plays two raw audio clips, d1 and d2, on the activity_veh04 layout, together with a music-volume
 * slider, an info dialog, a banner ad and a button that opens Podesavanja. paliX and turirajX
 * toggle playback through a single MediaPlayer held in mp, so starting either clip first tears
 * down any player still held. radiP and radiT record which button shows its stop image, and they
 * are cleared when playback is stopped, ends or the screen pauses. postaviKola must run before any
 * handler, since it supplies the clip ids and info text they read.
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

public class Veh04 extends AppCompatActivity {
    private SeekBar volumeSeekbar = null;
    private AudioManager audioManager = null;
    Dialog dialog;
    /**
     * The one player both clips share; null when none is held, though still set after a manual
     * stop until the next start or onPause releases it.
     */
    MediaPlayer mp = null;
    boolean radiP;
    boolean radiT;
    /**
     * Raw resource ids of the two clips, assigned in postaviKola and used by the play methods and
     * postavi.
     */
    int zvukPaljenja;
    int zvikTuriranja;
    String infoKola;
    ImageButton ibPali;
    ImageButton ibTuriraj;
    TextView infoTekst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_veh04);
        ibPali = findViewById(R.id.bPaliX);
        ibTuriraj = findViewById(R.id.bTurirajX);
        radiP = false;
        radiT = false;
        // The slider is found only after setContentView builds the layout; postaviKola fills the
        // clip ids before a press can reach paliX or turirajX.
        inicijalizuj_kontrole_zvuka();
        postaviKola();

        //ADMOB
        AdView prikaziOglas = findViewById(R.id.adViewX);
        // Plain request with no options; loadAd returns without waiting, so the ad loads after
        // onCreate ends.
        AdRequest zahtjevOglas = new AdRequest.Builder().build();
        prikaziOglas.loadAd(zahtjevOglas);
        //END  ADMOB
    }

    private void inicijalizuj_kontrole_zvuka() {
        try {
            //SETOVANJE SEEKBARa
            volumeSeekbar = findViewById(R.id.seekBarX);
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Slider range equals the music stream's number of steps, so a position is a volume
            // index; with 15 steps, position 7 gives index 7.
            volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar arg0) {}

                @Override
                public void onStartTrackingTouch(SeekBar arg0) {}

                @Override
                public void onProgressChanged(SeekBar arg0, int progress, boolean fromUser) {
                    // Flags 0 change the volume with no system volume panel; it runs on each
                    // progress change regardless of fromUser.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            });
        } catch (Exception e) {
            // A failure such as a missing slider is just logged; the slider then has no listener
            // and onCreate carries on.
            e.printStackTrace();
        }
    }

    public void postaviKola() {
        // Sets this screen's clips and info text; paliX, turirajX, infoX and postavi read these
        // fields.
        zvukPaljenja = R.raw.d1;
        zvikTuriranja = R.raw.d2;
        infoKola = getString(R.string.infokola4);
    }

    public void paliX(View view) {
        // Press while the startup clip is marked playing: stop it, clear both flags and put back
        // the play image; the stopped player is kept in mp.
        if (radiP == true) {
            if (mp != null) {
                mp.stop();
            }
            radiP = false;
            radiT = false;
            ibPali.setImageResource(R.drawable.play_startup);
        } else {
            // reprodukujP replaces any running clip, so the other button's image and flag are
            // reset as well.
            reprodukujP();
            ibPali.setImageResource(R.drawable.stop_startup);
            ibTuriraj.setImageResource(R.drawable.play_aclr);
            radiP=true;
            radiT=false;
        }
    }

    public void turirajX (View view){
        // The second clip's counterpart of paliX, using radiT and the aclr images.
        if (radiT == true){
            if (mp != null) {
                mp.stop();
            }
            radiP = false;
            radiT = false;
            ibTuriraj.setImageResource(R.drawable.play_aclr);
        } else {
            reprodukujT();
            ibTuriraj.setImageResource(R.drawable.stop_aclr);
            ibPali.setImageResource(R.drawable.play_startup);
            radiT=true;
            radiP=false;
        }
    }

    public void reprodukujP (){
        // Any earlier player, playing or stopped, is torn down first, keeping at most one player
        // held.
        if (mp != null) {//Ukoliko je u procesu reprodukcije
            mp.stop();
            mp.reset();//Vrati objekat mp na pocetno stanje
            mp.release();//Oslobodi objekat mp od alociranja objekta u memoriji
        }

        // create returns a prepared player, so start can be called right away.
        mp = MediaPlayer.create(this, zvukPaljenja);//ucitaj zvuk iz raw direktorija
        mp.start();
        // When the clip ends by itself the player is released and mp nulled, so the next press
        // creates another; only radiP and its image are reset.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mediaPlayer) {
                mp.reset();
                mp.release();//oslobodi objekat mp od alociranja objekta u memoriji
                mp = null;//Ponisti objekat mp
                radiP = false;//Omoguci da je na pocetku radiP identican radiP na kraju reprodukcije
                ibPali.setImageResource(R.drawable.play_startup);
            }
        });
    }

    public void reprodukujT (){
        if (mp != null) {//Ukoliko je u procesu reprodukcije
            mp.stop();
            mp.reset();//Vrati objekat mp na pocetno stanje
            mp.release();//Oslobodi objekat mp od alociranja objekta u memoriji
        }

        mp = MediaPlayer.create(this, zvikTuriranja);//ucitaj zvuk iz raw direktorija
        mp.start();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mediaPlayer) {
                mp.reset();
                mp.release();//oslobodi objekat mp od alociranja objekta u memoriji
                mp = null;//Ponisti objekat mp
                radiT = false;//Omoguci da je na pocetku radiT identican radiT na kraju reprodukcije
                ibTuriraj.setImageResource(R.drawable.play_aclr);
            }
        });
    }

    /**
     * Each call builds a new dialog from the info layout with the text from postaviKola; infoTekst
     * is left pointing at the newest dialog's view.
     */
    public void infoX(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.info, null);
        infoTekst = v.findViewById(R.id.tvInfoX);
        infoTekst.setText(infoKola);
        builder.setView(v);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onPause() {
        // Leaving the screen releases any player and resets both flags and images, so both buttons
        // are idle on return; if no player is held nothing changes.
        if (mp != null) {
            mp.release();//Oslobodi objekat mp od alociranja objekta u memoriji
            mp = null;//Ponisti objekat mp
            radiP = false;
            radiT = false;
            ibPali.setImageResource(R.drawable.play_startup);
            ibTuriraj.setImageResource(R.drawable.play_aclr);
        }
        super.onPause();
    }

    public void postavi(View view) {
        Bundle postavke = new Bundle();
        // Sends the two clip ids to Podesavanja under the keys suvp and suvt; renaming a key
        // changes what the started activity receives.
        postavke.putInt("suvp", zvukPaljenja);
        postavke.putInt("suvt", zvikTuriranja);
        Intent i = new Intent(getApplicationContext(), Podesavanja.class);
        i.putExtras(postavke);
        startActivity(i);
    }
}
