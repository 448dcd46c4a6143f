/*
 * Robolectric tests for the photo viewer screen, driven through the shared AppFlow helpers. A page
 * is found through the fragment the pager adapter keeps for its position, and photo loading is
 * awaited before its texts are read. The tests choose options and context menu items and check
 * four things: caption visibility on every live page and after recreation, share intents whose
 * content URI reads back the same bytes as the asset, a share that fails without leaving the
 * screen, and AspectRatioImageView sizes. The @Before hook runs first so each test resolves
 * FileProvider paths against its own data directory.
 */
package com.mivorio.dev660523.app791842;

import static org.junit.Assert.*;
import static android.view.View.MeasureSpec.EXACTLY;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.view.View.MeasureSpec;
import android.widget.*;
import com.android.internal.view.menu.ContextMenuBuilder;
import java.io.File;
import java.time.Duration;
import java.util.Map;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    /**
     * Clearing the static map makes the next FileProvider lookup rebuild its roots from the
     * current context.
     */
    @Before
    public void forgetFileProviderRoots() {
        // FileProvider caches roots statically, past each test's data dir
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /**
     * Reads the root view of the fragment the adapter has stored for position i.
     */
    private static View page(Gallery219236_Content v, int i) {
        return v.adapter.fragments.get(i).get().getView();
    }

    private static String showsPhoto(Gallery219236_Content v, int i, String title) throws Exception {
        View p = page(v, i);
        // The photo drawable arrives after the page exists, so the main thread is idled until the
        // ImageView has one before the title is compared.
        AppFlow.idleUntil(() -> ((ImageView) p.findViewById(R.id.photo)).getDrawable() != null);
        assertEquals(title, ((TextView) p.findViewById(R.id.title)).getText().toString());
        // The title is asserted here and the caption is returned, so callers can check it or
        // ignore it.
        return ((TextView) p.findViewById(R.id.caption)).getText().toString();
    }

    private static void select(Gallery219236_Content v, int id) {
        // A false return would mean the activity left the item unhandled, so the assert covers
        // that too.
        assertTrue(v.onOptionsItemSelected(AppFlow.optionsMenu(v).findItem(id)));
    }

    private static void assertCaptions(Gallery219236_Content v, int visibility) {
        // Advances the main looper clock by a second so that posted or delayed visibility changes
        // have run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Exactly two pager children are expected, and both must match, so the toggle has to reach
        // pages that already exist, not only pages created later.
        assertEquals(2, v.pager.getChildCount());
        for (int i = 0; i < 2; i++)
            assertEquals(visibility, v.pager.getChildAt(i).findViewById(R.id.caption_panel).getVisibility());
    }

    private static void assertSharesPhoto(Gallery219236_Content v, String file) throws Exception {
        // The started activity is the chooser, and the SEND intent it offers travels inside its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(v).getNextStartedActivity(), send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Concatenating both actions lets one assertion check the chooser and the wrapped SEND
        // together.
        assertEquals(Intent.ACTION_CHOOSER + Intent.ACTION_SEND, chooser.getAction() + send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content URI under the package's ".provider" authority, not a file
        // path; the URI text is the failure message.
        assertTrue(uri + "", uri.toString().startsWith("content://" + v.getPackageName() + ".provider/"));
        // Reading through the content resolver must give exactly the asset's bytes from
        // AppFlow.DIR.
        assertArrayEquals(v.getAssets().open(AppFlow.DIR + file).readAllBytes(),
                v.getContentResolver().openInputStream(uri).readAllBytes());
    }

    @Test
    public void firstPageShowsPhotoTitleAndCaption() throws Exception {
        var v = AppFlow.startAtPhoto(0);
        assertEquals("A red circle on white.", showsPhoto(v, 0, "Red circle"));
    }

    @Test
    public void swipingShowsNextPhoto() throws Exception {
        var v = AppFlow.startAtPhoto(0);
        // The second page is created only after the looper runs, hence the idle before reading it.
        v.pager.setCurrentItem(1);
        AppFlow.idle();
        showsPhoto(v, v.pager.getCurrentItem(), "Green square");
    }

    @Test
    public void captionsItemTogglesLivePagesAndSurvivesRecreation() throws Exception {
        // Three toggles give hidden, visible, hidden; recreation must keep the last state, so it
        // is saved with the instance state.
        var grid = AppFlow.openGallery(AppFlow.startDashboard());
        ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(0).performClick();
        // Starting the viewer from the intent the grid fired gives an ActivityController, which is
        // what allows recreate() below.
        var c = Robolectric.buildActivity(Gallery219236_Content.class, AppFlow.started(grid, Gallery219236_Content.class)).setup();
        select(c.get(), R.id.captions);
        assertCaptions(c.get(), View.GONE);
        select(c.get(), R.id.captions);
        assertCaptions(c.get(), View.VISIBLE);
        select(c.get(), R.id.captions);
        c.recreate();
        assertCaptions(c.get(), View.GONE);
        showsPhoto(c.get(), 0, "Red circle");
    }

    @Test
    public void shareItemSendsPhotoThroughProvider() throws Exception {
        var v = AppFlow.startAtPhoto(0);
        select(v, R.id.share);
        assertSharesPhoto(v, "red_circle.jpg");
        // a copy that cannot be written shares nothing, and the screen stays
        File files = v.getFilesDir();
        // The directory must be emptied first, because deleting a non-empty directory fails.
        for (File f : files.listFiles())
            f.delete();
        // Replacing the files directory with a plain file makes the copy impossible; select still
        // asserts the item was handled, so the failure is absorbed without closing the screen.
        assertTrue(files.delete() && files.createNewFile());
        select(v, R.id.share);
        assertNull(shadowOf(v).getNextStartedActivity());
    }

    @Test
    public void longPressShareSendsPhoto() throws Exception {
        var v = AppFlow.startAtPhoto(1);
        View photo = page(v, 1).findViewById(R.id.photo);
        assertTrue(photo.performLongClick());
        var menu = new ContextMenuBuilder(v);
        photo.createContextMenu(menu);
        // Share is expected as the last context menu item; its title is compared with the string
        // resource.
        var share = menu.getItem(menu.size() - 1);
        assertEquals(v.getString(R.string.photo_context_menu_share), share.getTitle());
        assertTrue(v.onContextItemSelected(share));
        assertSharesPhoto(v, "green_square.jpg");
    }

    /**
     * Measures a fresh AspectRatioImageView built from these attributes, using a 200x100 drawable
     * and 10 px of left and right padding. The view is attached under ref, which carries the
     * caption_panel id named as the reference, and is measured with exact specs.
     */
    private static String measure(ViewGroup ref, String flags, String widthRatio, String heightRatio, int w, int h) {
        var view = new AspectRatioImageView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.flags, flags)
                        .addAttribute(R.attr.widthRatio, widthRatio).addAttribute(R.attr.heightRatio, heightRatio)
                        .addAttribute(R.attr.referenceViewId, "@id/caption_panel").build());
        GradientDrawable d = new GradientDrawable();
        d.setSize(200, 100);
        view.setImageDrawable(d);
        view.setPadding(10, 0, 10, 0);
        ref.addView(view);
        view.measure(MeasureSpec.makeMeasureSpec(w, EXACTLY), MeasureSpec.makeMeasureSpec(h, EXACTLY));
        return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
    }

    @Test
    public void aspectRatioMeasuringRules() {
        FrameLayout ref = new FrameLayout(RuntimeEnvironment.getApplication());
        ref.setId(R.id.caption_panel);
        // The 1000x1000 layout params give the reference size that the cap in the last case is
        // computed from.
        ref.setLayoutParams(new ViewGroup.LayoutParams(1000, 1000));
        // sizes include 20 px padding
        assertEquals("320x150", measure(ref, "width|height", "1", "1", 400, 150));
        // With only width set, the 300 px width leaves 280 px of content, and half of that gives a
        // height of 140.
        assertEquals("300x140", measure(ref, "width", "1", "1", 300, 100));
        // capped at 1000 * 0.5 - 20 = 480; a height ratio of 2 never widens
        assertEquals("500x240", measure(ref, "width|height", "0.5", "2", 1000, 1000));
    }
}
