/*
 * Drives the app under Robolectric the way a user would, starting from its launch intent. At each
 * step a view is clicked, the intent the activity recorded as started is taken, and the test
 * checks that it names the expected screen. That screen is then built from the same intent, so it
 * gets exactly the extras the app set. startDashboard resets Glide and should begin each flow.
 * Glide loads finish off the main thread, so tests wait for them with idleUntil.
 */
package com.mivorio.dev660523.app791842;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import com.bumptech.glide.Glide;
import java.util.concurrent.Callable;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Walks the app from its start as a person would: launcher, grid, viewer. */
final class AppFlow {
    /** The asset folder of the photos. */
    static final String DIR = "Gallery219236/gallery_791842_660523_219236/";

    static MainActivity startDashboard() throws Exception {
        // Glide outlives a test, and a load cut off when one ended would hold later loads of that photo
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        // The launcher is found from the package's launch intent rather than named here, and the
        // cast fails if it is not a MainActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup runs create, start, postCreate, resume and visible, so the views are laid out
        // before the caller reads them.
        return (MainActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    }

    /** Taps the dashboard's first entry and starts what it asked for. */
    static Gallery219236 openGallery(MainActivity main) {
        RecyclerView entries = main.findViewById(R.id.recycler);
        // Child 0 is the first visible row. The click only records the start intent, because
        // Robolectric does not launch the next activity itself.
        entries.getChildAt(0).performClick();
        return Robolectric.buildActivity(Gallery219236.class, started(main, Gallery219236.class)).setup().get();
    }

    /** Taps the thumbnail at position and starts the viewer it asked for. */
    static Gallery219236_Content openPhoto(Gallery219236 grid, int position) {
        RecyclerView thumbnails = grid.findViewById(R.id.recycler);
        // position is a child index, so that thumbnail must already be laid out.
        thumbnails.getChildAt(position).performClick();
        Gallery219236_Content viewer = Robolectric.buildActivity(Gallery219236_Content.class,
                started(grid, Gallery219236_Content.class)).setup().get();
        // One idle lets work that the viewer posted during setup run.
        idle();
        return viewer;
    }

    static Gallery219236_Content startAtPhoto(int position) throws Exception {
        return openPhoto(openGallery(startDashboard()), position);
    }

    /** The intent that the activity started, which must name the given screen. */
    static Intent started(Activity activity, Class<? extends Activity> screen) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next one. If
        // nothing was started, the next line fails with a NullPointerException.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The options menu, which an AppCompat screen keeps in its action bar's Toolbar. */
    static Menu optionsMenu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu();
    }

    static void idle() {
        // Runs every main-looper task that is due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds (Glide decodes on its own threads), at most 10 s. */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        // Each round idles the looper and then sleeps 20 ms, so a condition that turns true on the
        // third check returns after about 40 ms of sleep.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.call()) {
            // Checked before each wait, so a condition still false after 10 s fails the test.
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
    }
}
