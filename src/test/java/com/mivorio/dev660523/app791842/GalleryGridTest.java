/*
 * Tests the gallery grid after a normal start. It covers the column count and width on a landscape
 * display, whether each thumbnail shows its own photo, the intent a tap sends, the long-press
 * menu, sharing through FileAssetProvider, and the ThumbnailTarget and ImageCache rules. Native
 * graphics mode gives bitmaps real decoded pixels, so their colours can be read. shownGrid waits
 * until all three thumbnails have drawables.
 */
package com.mivorio.dev660523.app791842;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.ImageView;
import com.android.internal.view.menu.ContextMenuBuilder;
import java.io.InputStream;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryGridTest {
    /**
     * The grid's first three photos in order. Index i is also the channel that must dominate: red
     * 0, green 1, blue 2.
     */
    static final String[] FILES = {"red_circle.jpg", "green_square.jpg", "blue_triangle.jpg"};

    static ImageView thumb(Gallery219236 grid, int i) {
        // i is a child index, so that thumbnail must be laid out.
        return ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(i).findViewById(R.id.thumbnail);
    }

    static Gallery219236 shownGrid() throws Exception {
        Gallery219236 grid = AppFlow.openGallery(AppFlow.startDashboard());
        AppFlow.idleUntil(() -> thumb(grid, 0).getDrawable() != null
                && thumb(grid, 1).getDrawable() != null && thumb(grid, 2).getDrawable() != null);
        return grid;
    }

    static Menu contextMenu(Gallery219236 grid, int i) {
        // createContextMenu fills this menu with the items a long press on the row would show.
        ContextMenuBuilder menu = new ContextMenuBuilder(grid);
        ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(i).createContextMenu(menu);
        return menu;
    }

    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
    public void gridShowsEachPhotoInColumnsFromTheDisplay() throws Exception {
        Gallery219236 grid = shownGrid();
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        assertEquals(3, recycler.getChildCount());
        // 1920x1080: a third of 1080 is 360, 1920/360 rounds up to 6 columns of 320 px
        assertEquals(6, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(320, thumb(grid, 0).getLayoutParams().width);
        for (int i = 0; i < 3; i++) {
            Bitmap b = ((BitmapDrawable) thumb(grid, i).getDrawable()).getBitmap();
            // Samples the centre pixel of the bitmap.
            int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
            // Splits the packed ARGB int into its red, green and blue bytes.
            int[] rgb = {(c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff};
            for (int k = 0; k < 3; k++)
                if (k != i) assertTrue(FILES[i] + Arrays.toString(rgb), rgb[i] > rgb[k] + 50);
        }
    }

    @Test
    public void tapSecondThumbnailAsksForItsPhoto() throws Exception {
        Gallery219236 grid = shownGrid();
        ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(1).performClick();
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery219236_Content.class.getName(), started.getComponent().getClassName());
        // The viewer learns which photo to open from index_position; -1 is only the default for a
        // missing extra.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressOffersWallpaperAndShare() throws Exception {
        Gallery219236 grid = shownGrid();
        Menu menu = contextMenu(grid, 0);
        // Wallpaper comes first and share second; the share test relies on index 1.
        assertEquals(2, menu.size());
        assertEquals(grid.getString(R.string.photo_context_menu_wallpaper), menu.getItem(0).getTitle());
        assertEquals(grid.getString(R.string.photo_context_menu_share), menu.getItem(1).getTitle());
    }

    @Test
    public void shareSendsThePhotoThroughTheProvider() throws Exception {
        Gallery219236 grid = shownGrid();
        // Chooses share for the third photo; true means the activity handled the item.
        assertTrue(grid.onContextItemSelected(contextMenu(grid, 2).getItem(1)));
        Intent chooser = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI is the provider's authority followed by the asset path.
        assertEquals("content://com.mivorio.dev660523.app791842.provider.FileAssetProvider/" + AppFlow.DIR + FILES[2], stream.toString());
        try (InputStream shared = grid.getContentResolver().openInputStream(stream);
             InputStream asset = grid.getAssets().open(AppFlow.DIR + FILES[2])) {
            // Reading the URI back must give exactly the asset's bytes.
            assertArrayEquals(asset.readAllBytes(), shared.readAllBytes());
        }
    }

    @Test
    public void staleTargetKeepsTheViewsDrawableAndCacheAnswersAtOnce() throws Exception {
        Gallery219236 grid = shownGrid();
        ImageView view = thumb(grid, 0);
        BitmapDrawable red = (BitmapDrawable) view.getDrawable(), green = (BitmapDrawable) thumb(grid, 1).getDrawable();
        // The view now wants the second file.
        view.setTag(AppFlow.DIR + FILES[1]);
        // A target for the first file is now stale, so onLoaded must leave the red drawable in
        // place.
        new ThumbnailTarget(view, AppFlow.DIR + FILES[0]).onLoaded(green);
        assertSame(red, view.getDrawable());
        // A target whose file matches the tag sets the drawable.
        new ThumbnailTarget(view, AppFlow.DIR + FILES[1]).onLoaded(green);
        assertSame(green, view.getDrawable());
        // The first file is already cached from the grid, so getDrawable returns that same
        // drawable at once rather than null and starts no load.
        assertSame(red, ImageCache.getInstance(grid).getDrawable(AppFlow.DIR + FILES[0], new ThumbnailTarget(view, AppFlow.DIR + FILES[0])));
    }
}
