/*
 * Drives the motorcycle screens under Robolectric along the same path a user takes: otvori builds
 * MainActivity, taps a list row, and builds whatever activity the resulting intent names, passing
 * that intent so its extras arrive. KOLA gives, for each row, the class and resource ids the
 * checks expect. Before each test, zvuci gives every raw sound a length and records each
 * MediaPlayer created, so a test can index players by creation order and read their shadow state.
 */
package com.galsatix.cruisermotorcycles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EkraniTest {
    /** For each position in the list: the screen, its startup and acceleration sounds, its text. */
    static final Object[][] KOLA = {
            {Veh02.class, R.raw.b1, R.raw.b2, R.string.infokola2},
            {Veh03.class, R.raw.c1, R.raw.c2, R.string.infokola3},
            {Veh04.class, R.raw.d1, R.raw.d2, R.string.infokola4},
            {Veh05.class, R.raw.e1, R.raw.e2, R.string.infokola5},
            {Veh06.class, R.raw.f1, R.raw.f2, R.string.infokola6},
            {Veh07.class, R.raw.g1, R.raw.g2, R.string.infokola7},
            {Veh08.class, R.raw.h1, R.raw.h2, R.string.infokola8},
            {Veh09.class, R.raw.i1, R.raw.i2, R.string.infokola9},
            {Veh10.class, R.raw.j1, R.raw.j2, R.string.infokola10},
            {Veh11.class, R.raw.k1, R.raw.k2, R.string.infokola11},
            {Veh12.class, R.raw.l1, R.raw.l2, R.string.infokola12},
            {Veh13.class, R.raw.m1, R.raw.m2, R.string.infokola13},
            {Veh18.class, R.raw.r1, R.raw.r2, R.string.infokola18},
            {Veh19.class, R.raw.s1, R.raw.s2, R.string.infokola19},
            {Veh20.class, R.raw.t1, R.raw.t2, R.string.infokola20},
    };
    /**
     * Length in milliseconds given to every registered sound; advancing the looper by this much
     * lets a started player reach its end.
     */
    static final int TRAJANJE = 1000;

    final Context app = RuntimeEnvironment.getApplication();
    /** Every player the screens create, in order. */
    final List<MediaPlayer> plejeri = new ArrayList<>();

    @Before
    public void zvuci() {
        // The device's decoder: it knows each raw sound and how long it plays.
        for (Object[] kola : KOLA) {
            // Columns 1 and 2 of a row are the startup and acceleration ids; column 0 is the class
            // and column 3 the text.
            for (int zvuk = 1; zvuk <= 2; zvuk++) {
                // The key is the android.resource URI of the raw id, and MediaInfo(TRAJANJE, 0)
                // gives a 1000 ms length with no preparation delay.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                        + app.getPackageName() + "/" + kola[zvuk]),
                        new ShadowMediaPlayer.MediaInfo(TRAJANJE, 0));
            }
        }
        // Registered for each test, so plejeri only holds players made after this point, in
        // creation order.
        ShadowMediaPlayer.setCreateListener((plejer, sjenka) -> plejeri.add(plejer));
    }

    /**
     * MainActivity passes the ListView itself to setContentView, so it is the child of the content
     * frame.
     */
    static ListView lista(Activity glavni) {
        return (ListView) ((ViewGroup) glavni.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Opens the screen at this position of the start's list by tapping it. */
    static ActivityController<? extends Activity> otvori(int pozicija) throws Exception {
        // A fresh MainActivity on each call, so getNextStartedActivity returns this tap's intent
        // and not an earlier one.
        Activity glavni = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(lista(glavni)).performItemClick(pozicija);
        Intent namjera = shadowOf(glavni).getNextStartedActivity();
        // The intent is passed in so the screen's getIntent sees the extras; setup runs create
        // through resume, and the controller is returned so a test can pause it later.
        return Robolectric.buildActivity(Class.forName(namjera.getComponent().getClassName())
                .asSubclass(Activity.class), namjera).setup();
    }

    /** The view that shows this word. */
    static View dugme(Activity ekran, int rijec) {
        ArrayList<View> nadjeni = new ArrayList<>();
        ekran.getWindow().getDecorView().findViewsWithText(nadjeni, ekran.getString(rijec),
                View.FIND_VIEWS_WITH_TEXT);
        // Throws IndexOutOfBoundsException when no view shows the text; with several matches, the
        // first found wins.
        return nadjeni.get(0);
    }

    static int ikona(Activity ekran, int id) {
        // Reads the drawable resource id the button's current image was created from, so icon
        // swaps can be compared by id.
        return shadowOf(((ImageButton) ekran.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static State stanje(MediaPlayer plejer) {
        return shadowOf(plejer).getState();
    }

    /**
     * Moves the main looper's clock forward and runs whatever falls due, such as a player's
     * completion.
     */
    static void prodji(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void listaOtvaraEkranSvakogMotora() throws Exception {
        Activity glavni = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView lista = lista(glavni);
        String[] imena = app.getResources().getStringArray(R.array.motori);
        // A count check, plus a name and class check at every position, catches motori and ekrani
        // drifting out of step.
        assertEquals(KOLA.length, lista.getAdapter().getCount());
        for (int i = 0; i < KOLA.length; i++) {
            assertEquals(imena[i], lista.getAdapter().getItem(i));
            shadowOf(lista).performItemClick(i);
            assertEquals(((Class<?>) KOLA[i][0]).getName(),
                    shadowOf(glavni).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void paljenjeSviraDrugiDodirGasiAKrajVracaIkonu() throws Exception {
        for (int i = 0; i < KOLA.length; i++) {
            // Cleared for each row so plejeri.get(0) is this screen's first player.
            plejeri.clear();
            Activity ekran = otvori(i).get();
            View pali = ekran.findViewById(R.id.bPaliX);

            // Trace for each row: tap one starts player 0 on column 1's sound, tap two stops it,
            // and tap three releases it and starts player 1, which ends after TRAJANJE and puts
            // the play icon back.
            pali.performClick();
            MediaPlayer prvi = plejeri.get(0);
            assertEquals(KOLA[i][1], shadowOf(prvi).getSourceResId());
            assertEquals(State.STARTED, stanje(prvi));
            assertEquals(R.drawable.stop_startup, ikona(ekran, R.id.bPaliX));

            pali.performClick();
            assertEquals(State.STOPPED, stanje(prvi));
            assertEquals(R.drawable.play_startup, ikona(ekran, R.id.bPaliX));

            pali.performClick();
            MediaPlayer drugi = plejeri.get(1);
            // The stopped player is expected to be released, not restarted.
            assertEquals(State.END, stanje(prvi));
            prodji(TRAJANJE);
            assertEquals(State.END, stanje(drugi));
            assertEquals(R.drawable.play_startup, ikona(ekran, R.id.bPaliX));

            // The end cleared the flag, so the next tap plays again rather than stopping.
            pali.performClick();
            assertEquals(State.STARTED, stanje(plejeri.get(2)));
        }
    }

    @Test
    public void turiranjeSjecePaljenjeIVracaNjegovuIkonu() throws Exception {
        for (int i = 0; i < KOLA.length; i++) {
            plejeri.clear();
            Activity ekran = otvori(i).get();
            View turiraj = ekran.findViewById(R.id.bTurirajX);

            ekran.findViewById(R.id.bPaliX).performClick();
            // Tapping acceleration while startup plays is expected to release the startup player
            // and reset its icon before player 1 plays column 2's sound.
            turiraj.performClick();
            MediaPlayer turiranje = plejeri.get(1);
            assertEquals(State.END, stanje(plejeri.get(0)));
            assertEquals(KOLA[i][2], shadowOf(turiranje).getSourceResId());
            assertEquals(State.STARTED, stanje(turiranje));
            assertEquals(R.drawable.play_startup, ikona(ekran, R.id.bPaliX));
            assertEquals(R.drawable.stop_aclr, ikona(ekran, R.id.bTurirajX));

            turiraj.performClick();
            assertEquals(State.STOPPED, stanje(turiranje));
            assertEquals(R.drawable.play_aclr, ikona(ekran, R.id.bTurirajX));

            turiraj.performClick();
            // Player 2 runs to its end, so the following tap must start player 3 rather than stop
            // anything.
            prodji(TRAJANJE);
            assertEquals(State.END, stanje(plejeri.get(2)));
            assertEquals(R.drawable.play_aclr, ikona(ekran, R.id.bTurirajX));
            turiraj.performClick();
            assertEquals(State.STARTED, stanje(plejeri.get(3)));
        }
    }

    @Test
    public void trakaPostavljaJacinuMuzike() throws Exception {
        AudioManager zvuk = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int najvise = zvuk.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        for (int i = 0; i < KOLA.length; i++) {
            // Reset for each row so a change made on the previous screen does not carry over into
            // the start value.
            zvuk.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
            SeekBar traka = otvori(i).get().findViewById(R.id.seekBarX);
            assertEquals(najvise, traka.getMax());
            assertEquals(3, traka.getProgress());

            // setProgress from code reports fromUser as false, so this expects the volume to
            // follow the bar whatever the source of the change.
            traka.setProgress(najvise - 1);
            assertEquals(najvise - 1, zvuk.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    @Test
    public void infoPokazujeTekstMotora() throws Exception {
        for (int i = 0; i < KOLA.length; i++) {
            Activity ekran = otvori(i).get();
            dugme(ekran, R.string.info).performClick();
            // The info view opens a dialog, and its tvInfoX must hold the row's column 3 text.
            TextView tekst = ShadowDialog.getLatestDialog().findViewById(R.id.tvInfoX);
            assertEquals(app.getString((Integer) KOLA[i][3]), tekst.getText().toString());
        }
    }

    @Test
    public void podesavanjaDobijajuZvukeMotora() throws Exception {
        for (int i = 0; i < KOLA.length; i++) {
            Activity ekran = otvori(i).get();
            dugme(ekran, R.string.podesavanja).performClick();
            Intent namjera = shadowOf(ekran).getNextStartedActivity();
            assertEquals(Podesavanja.class.getName(), namjera.getComponent().getClassName());
            // getIntExtra defaults to 0, so an absent extra fails against the real id.
            assertEquals(KOLA[i][1], namjera.getIntExtra("suvp", 0));
            assertEquals(KOLA[i][2], namjera.getIntExtra("suvt", 0));
        }
    }

    @Test
    public void svakiEkranUcitavaOglas() throws Exception {
        for (int i = 0; i < KOLA.length; i++) {
            AdView oglas = otvori(i).get().findViewById(R.id.adViewX);
            // AdView.loadAd sets the text to "Ad", so this checks that each screen loads its
            // banner.
            assertEquals("Ad", oglas.getText().toString());
        }
    }

    @Test
    public void pauzaOslobadjaPlejerANoviSeGradiPonovo() throws Exception {
        for (int i = 0; i < KOLA.length; i++) {
            plejeri.clear();
            ActivityController<? extends Activity> kontroler = otvori(i);
            View pali = kontroler.get().findViewById(R.id.bPaliX);
            pali.performClick();

            // Pausing is expected to release the playing player and reset the startup icon.
            kontroler.pause();
            assertEquals(State.END, stanje(plejeri.get(0)));

            assertEquals(R.drawable.play_startup, ikona(kontroler.get(), R.id.bPaliX));

            kontroler.resume();
            // The pause cleared the flag, so the first tap plays again.
            pali.performClick();
            assertEquals(State.STARTED, stanje(plejeri.get(1)));
        }
    }
}
