/*
 * Tests FileAssetProvider only through the ContentResolver, using the provider's authority and
 * asset paths under AppFlow.DIR. Each answer is compared with the same asset read straight from
 * AssetManager: the query columns, the MIME type, the bytes from each open method, and the
 * FileNotFoundException message for a missing file. The last test checks the pixel format of a
 * gallery thumbnail decoded by Glide.
 */
package com.mivorio.dev660523.app791842;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import java.io.FileNotFoundException;
import java.io.InputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    private Uri uri(String path) {
        // Everything after the authority is the asset path, passed on unchanged.
        return Uri.parse("content://com.mivorio.dev660523.app791842.provider.FileAssetProvider/" + path);
    }

    private String photo() {
        // Uses the second entry of Gallery219236_photo_files with AppFlow.DIR in front.
        return AppFlow.DIR + app.getResources().getStringArray(R.array.Gallery219236_photo_files)[1];
    }

    private static byte[] bytes(InputStream in) throws Exception {
        // try-with-resources closes the stream even if reading fails.
        try (InputStream s = in) { return s.readAllBytes(); }
    }

    @Test
    public void queryGivesNameSizeTypeAndData() throws Exception {
        Uri shared = uri(photo());
        try (Cursor c = resolver.query(shared, null, null, null, null)) {
            // moveToFirst puts the cursor on its first row before the reads.
            c.moveToFirst();
            // DISPLAY_NAME and _data both hold the file name without the folder.
            String name = photo().substring(AppFlow.DIR.length());
            assertEquals(name, c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            // SIZE must equal the length that openFd reports for the stored asset.
            assertEquals(app.getAssets().openFd(photo()).getLength(), c.getLong(c.getColumnIndexOrThrow(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", c.getString(c.getColumnIndexOrThrow("mime_type")));
            assertEquals(name, c.getString(c.getColumnIndexOrThrow("_data")));
        }
    }

    @Test
    public void getTypeIsJpeg() {
        assertEquals("image/jpeg", resolver.getType(uri(photo())));
    }

    @Test
    public void openersReadThePhotoBytes() throws Exception {
        byte[] asset = bytes(app.getAssets().open(photo()));
        // All three open paths must return the asset byte for byte.
        assertArrayEquals(asset, bytes(resolver.openInputStream(uri(photo()))));
        assertArrayEquals(asset, bytes(resolver.openAssetFileDescriptor(uri(photo()), "r").createInputStream()));
        assertArrayEquals(asset, bytes(resolver.openTypedAssetFileDescriptor(uri(photo()), "image/*", null).createInputStream()));
    }

    @Test
    public void missingAssetFailsWithUnableToOpenAndHasNoSize() throws Exception {
        Uri missing = uri(AppFlow.DIR + "none.jpg");
        // The expected message is unable_to_open_file formatted with the whole URI.
        String message = app.getString(R.string.unable_to_open_file, missing);
        // Each round tries one open method; reaching fail means that method returned instead of
        // throwing.
        for (int i = 0; i < 3; i++) {
            try {
                if (i == 0) resolver.openInputStream(missing);
                if (i == 1) resolver.openAssetFileDescriptor(missing, "r");
                if (i == 2) resolver.openTypedAssetFileDescriptor(missing, "image/*", null);
                fail("opened " + i);
            } catch (FileNotFoundException e) {
                assertEquals(message, e.getMessage());
            }
        }
        try (Cursor c = resolver.query(missing, null, null, null, null)) {
            // For a missing file the cursor has no SIZE column, so getColumnIndex returns -1.
            assertEquals(-1, c.getColumnIndex(OpenableColumns.SIZE));
        }
    }

    @Test
    public void glideDecodesThumbnailsAsArgb8888ThroughGlideConfiguration() throws Exception {
        // The first thumbnail of the grid after a normal start from the dashboard.
        ImageView thumb = ((RecyclerView) AppFlow.openGallery(AppFlow.startDashboard())
                .findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.thumbnail);
        // Waits until Glide has delivered a BitmapDrawable, because decoding runs off the main
        // thread.
        AppFlow.idleUntil(() -> thumb.getDrawable() instanceof BitmapDrawable);
        // The bitmap must be ARGB_8888, four bytes per pixel.
        assertEquals(Bitmap.Config.ARGB_8888, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getConfig());
    }
}
