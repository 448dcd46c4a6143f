/*
 * Checks the launcher screen through AppFlow: its one entry and title, opening the gallery, the
 * share chooser, Up, and how ColumnGridLayoutManager sets the span from the recycler's width. The
 * qualifier configs fix the display size in dp at mdpi, where 1 dp is 1 px, so the asserts can
 * compare widths in pixels.
 */
package com.mivorio.dev660523.app791842;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    @Test
    public void launcherListsGalleryTitle() throws Exception {
        MainActivity main = AppFlow.startDashboard();
        RecyclerView entries = main.findViewById(R.id.recycler);
        // Exactly one row is laid out, so the list must hold one screen.
        assertEquals(1, entries.getChildCount());
        // The row's label must be the gallery's title string, read from activity_000_titles at the
        // same index.
        assertEquals(main.getString(R.string.Gallery219236_activity_title), ((TextView) entries.getChildAt(0)).getText().toString());
    }

    @Test
    public void tappingTitleOpensGallery() throws Exception {
        MainActivity main = AppFlow.startDashboard();
        Gallery219236 gallery = AppFlow.openGallery(main);
        // The screen that opens must carry the same title that the dashboard showed.
        assertEquals(main.getString(R.string.Gallery219236_activity_title), gallery.getTitle().toString());
    }

    @Test
    public void shareItemStartsChooserNamingApp() throws Exception {
        MainActivity main = AppFlow.startDashboard();
        // Idling first lets posted menu setup run before the Toolbar's menu is read.
        AppFlow.idle();
        // performIdentifierAction returns true only when something handled the share item.
        assertTrue(AppFlow.optionsMenu(main).performIdentifierAction(R.id.share, 0));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(main.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // contains is used rather than equals, so only the app name and the package are pinned;
        // the text is the failure message.
        assertTrue(text, text.contains(main.getString(R.string.app_name)) && text.contains(main.getPackageName()));
    }

    // The dashboard's recycler fills the window, so its width is the display's: the rule keeps the design span.
    @Test
    @Config(qualifiers = "w1600dp-h1000dp-mdpi")
    public void wideDisplayColumnsFollowRule() throws Exception {
        MainActivity main = AppFlow.startDashboard();
        AppFlow.idle();
        RecyclerView entries = main.findViewById(R.id.recycler);
        assertTrue(entries.getLayoutManager() instanceof ColumnGridLayoutManager);
        // At mdpi, 1600 dp is 1600 px, and the recycler spans the same width.
        assertEquals(1600, DeviceUtils.getDisplayWidth(main));
        assertEquals(1600, entries.getWidth());
        // With the recycler as wide as the display, the span must stay at 2.
        assertEquals(2, ((GridLayoutManager) entries.getLayoutManager()).getSpanCount());
    }

    @Test
    public void upOnGalleryReturnsToDashboard() throws Exception {
        MainActivity main = AppFlow.startDashboard();
        Gallery219236 gallery = AppFlow.openGallery(main);
        Toolbar bar = gallery.findViewById(R.id.action_bar);
        // The Up button is an ImageButton child of the Toolbar, and every such child is clicked.
        for (int i = 0; i < bar.getChildCount(); i++)
            if (bar.getChildAt(i) instanceof ImageButton)
                bar.getChildAt(i).performClick();
        assertTrue(gallery.isFinishing());
        // Up finishes the gallery and starts nothing, so no new dashboard is made.
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void searchRulePicksClosestColumnWidth() throws Exception {
        MainActivity main = AppFlow.startDashboard();
        DetachingRecyclerView recycler = new DetachingRecyclerView(main);
        // The span starts at 2 on a 1080 px display while the recycler is 1600 px wide, so the
        // width differs from the display's.
        ColumnGridLayoutManager grid = new ColumnGridLayoutManager(main, 2);
        recycler.setLayoutManager(grid);
        ViewGroup content = main.findViewById(android.R.id.content);
        content.addView(recycler, new FrameLayout.LayoutParams(1600, 100));
        AppFlow.idle();
        assertEquals(1080, DeviceUtils.getDisplayWidth(main));
        assertEquals(1600, recycler.getWidth());
        // For the 1600 px recycler, the search settles on 3 columns.
        assertEquals(3, grid.getSpanCount());
        // attached again, the search starts from the design span, not from the last result
        content.removeView(recycler);
        // addView without params reuses the view's own 1600 x 100 LayoutParams, so the recycler
        // attaches and lays out at the same width.
        content.addView(recycler);
        AppFlow.idle();
        assertEquals(3, grid.getSpanCount());
    }
}
