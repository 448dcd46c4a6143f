/*
 * Tests the set-as-wallpaper flow from the grid thumbnail's context menu and from the viewer's
 * options and context menus. A successful pick copies the red circle asset into a Pictures
 * subfolder and registers the copy with the media provider. It then fires a chooser wrapping
 * ATTACH_DATA with the media URI. Other cases cover the storage permission request with code 2 and
 * its rationale dialog, the fallbacks when no activity resolves, a single success toast, and
 * hiding the item when setting a wallpaper is not allowed.
 */
package com.mivorio.dev660523.app791842;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.DialogInterface.*;
import static android.content.Intent.*;
import static android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
import static com.mivorio.dev660523.app791842.AppFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.database.*;
import android.net.Uri;
import static android.os.Environment.*;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.*;
import android.view.*;
import com.android.internal.view.menu.ContextMenuBuilder;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    // Robolectric's own fake MediaStore refuses rows given by _data.
    public static final class Media extends ContentProvider {
        /**
         * Stored _data paths; a row's _id is its position plus one, so the first insert answers
         * with id 1.
         */
        final List<String> rows = new ArrayList<>();
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"_id"});
            // Only the first selection argument is read, and it is taken as a path; a known path
            // yields one row with the id of its first occurrence, an unknown path yields an empty
            // cursor.
            if (rows.contains(a[0])) c.addRow(new Object[] {rows.indexOf(a[0]) + 1});
            return c;
        }
        public Uri insert(Uri u, ContentValues v) {
            rows.add(v.getAsString("_data"));
            // Returns the given URI with the new row count appended, which matches the _id that
            // query later reports for that path.
            return Uri.withAppendedPath(u, "" + rows.size());
        }
        public String getType(Uri u) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Registered under the "media" authority, so the MediaStore calls made by the code under test
     * land in this provider's rows.
     */
    final Media media = Robolectric.setupContentProvider(Media.class, "media");
    /**
     * The location where a successful pick is expected to write its copy.
     */
    final File copy = new File(getExternalStoragePublicDirectory(DIRECTORY_PICTURES), "Red Wallpaper KZL/wallpaper.jpg");

    static MenuItem wallpaperItem(Activity a, View v) {
        ContextMenuBuilder menu = new ContextMenuBuilder(a);
        v.createContextMenu(menu);
        // The wallpaper entry is recognised by group id 1 on the first menu item; anything else
        // gives null, which lets tests assert that it is absent.
        return menu.getItem(0).getGroupId() == 1 ? menu.getItem(0) : null;
    }

    static void pick(Activity a, View v) {
        a.onContextItemSelected(wallpaperItem(a, v));
    }

    static View thumb(Activity grid) {
        return ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(0);
    }

    static View photo(Activity a) {
        return a.findViewById(R.id.photo);
    }

    static Uri attached(Activity a) {
        Intent attach = shadowOf(a).getNextStartedActivity().getParcelableExtra(EXTRA_INTENT);
        assertEquals(ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        return attach.getData();
    }

    void assertCopied(File f) throws Exception {
        byte[] photo = app.getAssets().open(DIR + "red_circle.jpg").readAllBytes();
        assertArrayEquals(photo, Files.readAllBytes(f.toPath()));
    }

    @Test
    public void gridCopiesAndOffersChooser() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        var grid = openGallery(startDashboard());
        pick(grid, thumb(grid));
        assertCopied(copy);
        assertEquals(List.of(copy.getPath()), media.rows);
        assertEquals(Uri.withAppendedPath(EXTERNAL_CONTENT_URI, "1"), attached(grid));
        pick(grid, thumb(grid));
        // wallpaper.jpg already exists after the first pick, so the second copy goes to
        // wallpaper1.jpg beside it.
        assertCopied(new File(copy.getParent(), "wallpaper1.jpg"));
    }

    @Test
    public void viewerOptionsItemOffersChooser() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        var viewer = startAtPhoto(0);
        // Pre-seeding the row for the copy path means the app finds it by query: the row count
        // stays at one, and the attached URI reuses id 1.
        media.rows.add(copy.getPath());
        viewer.onOptionsItemSelected(optionsMenu(viewer).findItem(R.id.set_as_wallpaper));
        assertCopied(copy);
        assertEquals(1, media.rows.size());
        assertEquals(Uri.withAppendedPath(EXTERNAL_CONTENT_URI, "1"), attached(viewer));
    }

    @Test
    public void permissionAskedFirst() throws Exception {
        String[] write = {WRITE_EXTERNAL_STORAGE};
        var grid = openGallery(startDashboard());
        pick(grid, thumb(grid));
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
        shadowOf(grid).clearNextStartedActivities();
        // A denial must start nothing and leave no copy behind.
        grid.onRequestPermissionsResult(2, write, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(grid).getNextStartedActivity());
        assertFalse(copy.exists());
        shadowOf(app).grantPermissions(write);
        // Granting afterwards resumes the pending pick, which then attaches.
        grid.onRequestPermissionsResult(2, write, new int[] {PackageManager.PERMISSION_GRANTED});
        attached(grid);

        shadowOf(app).denyPermissions(write);
        // With permission denied and a rationale wanted, the viewer shows a dialog instead of
        // requesting straight away.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(write[0], true);
        var viewer = openPhoto(grid, 0);
        for (int button : new int[] {BUTTON_NEGATIVE, BUTTON_POSITIVE}) {
            // Checked on each pass, so the negative button is shown to request nothing; only the
            // positive button leads to the request asserted after the loop.
            assertNull(shadowOf(viewer).getLastRequestedPermission());
            pick(viewer, photo(viewer));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            idle();
        }
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    }

    @Test
    public void noChooserFallbackOrStreamThenOneToast() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        var viewer = startAtPhoto(0);
        // In this mode Robolectric refuses to start intents with no matching activity, so neither
        // the chooser nor a wallpaper screen can open.
        shadowOf(app).checkActivities(true);
        Intent changed = new Intent(ACTION_WALLPAPER_CHANGED);
        // A change broadcast sent before the pick must not cause a toast.
        app.sendBroadcast(changed);
        idle();
        pick(viewer, photo(viewer));
        // With nothing to start, the pick falls back to setting the system wallpaper bitmap
        // directly.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        app.sendBroadcast(changed);
        app.sendBroadcast(changed);
        idle();
        // Two broadcasts after the pick still give exactly one toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        ResolveInfo screen = new ResolveInfo();
        screen.activityInfo = new ActivityInfo();
        screen.activityInfo.packageName = screen.activityInfo.name = "w";
        // Registering an activity for ACTION_SET_WALLPAPER makes it resolvable, so the next pick
        // starts that intent instead.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(ACTION_SET_WALLPAPER), screen);
        pick(viewer, photo(viewer));
        assertEquals(ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
    }

    @Test
    public void forbiddenWallpaperNotOffered() throws Exception {
        var grid = openGallery(startDashboard());
        // This is set before the viewer opens, so its menus are built without the wallpaper entry;
        // the captions item shows that the options menu itself still exists.
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        var viewer = openPhoto(grid, 0);
        assertNotNull(optionsMenu(viewer).findItem(R.id.captions));
        assertNull(optionsMenu(viewer).findItem(R.id.set_as_wallpaper));
        assertNull(wallpaperItem(viewer, photo(viewer)));
    }
}
