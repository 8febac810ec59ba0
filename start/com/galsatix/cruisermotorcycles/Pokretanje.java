/*
 * Runs the app's entry point the way a home screen would and records what it shows. The launcher
 * intent is resolved against the manifest, the matched activity is built with that intent, and the
 * first view of its content frame is read as a list and drawn to a PNG. It assumes the launcher
 * activity's content is a ListView, as MainActivity's is.
 */
package com.galsatix.cruisermotorcycles;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as the phone's launcher would: resolves the manifest's
 * MAIN/LAUNCHER activity, starts it, prints the names it lists and draws the screen into
 * target/pokretanje.png. Run: mvn test -Dtest=Pokretanje
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Pokretanje {
    @Test
    public void pokreni() throws Exception {
        // setPackage limits resolution to this app's own activities.
        Intent pokretac = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> nadjeni = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(pokretac, 0);
        // Only the first match is used; an empty result throws IndexOutOfBoundsException.
        String ime = nadjeni.get(0).activityInfo.name;
        Activity ekran = Robolectric.buildActivity(
                Class.forName(ime).asSubclass(Activity.class), pokretac.setClassName(
                        nadjeni.get(0).activityInfo.packageName, ime)).setup().get();
        // Runs tasks posted during setup so the view tree is settled before it is read and drawn.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Started " + ime);
        View koren = ekran.getWindow().getDecorView();
        ListView spisak = (ListView) ((ViewGroup) ekran.findViewById(android.R.id.content))
                .getChildAt(0);
        for (int i = 0; i < spisak.getAdapter().getCount(); i++) {
            System.out.println((i + 1) + ". " + spisak.getAdapter().getItem(i));
        }
        // Needs a laid-out decor view, because a zero width or height makes createBitmap throw.
        Bitmap slika = Bitmap.createBitmap(koren.getWidth(), koren.getHeight(),
                Bitmap.Config.ARGB_8888);
        koren.draw(new Canvas(slika));
        // Resolved against the working directory, so the target folder must already exist.
        try (FileOutputStream izlaz = new FileOutputStream("target/pokretanje.png")) {
            slika.compress(Bitmap.CompressFormat.PNG, 100, izlaz);
        }
        System.out.println("Screen written to target/pokretanje.png");
    }
}
