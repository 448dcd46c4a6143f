/*
 * Shows a swipeable pager of photos stored as app assets, each page with a title and caption, and
 * lets the user toggle captions, share the current photo, or set it as wallpaper. The pager
 * adapter builds one PhotoViewerFragment per entry of the photo file array and keeps weak
 * references to live fragments, so the activity can push the shared captionsVisible flag to them
 * on paging or toggling. Sharing copies the asset into internal storage and hands it out through a
 * file provider URI. Setting wallpaper first needs storage write permission, then either streams
 * the asset into WallpaperManager or copies it to the public Pictures folder, registers it in
 * MediaStore and offers an attach-data chooser. The caption flag survives recreation through the
 * saved instance state, and a broadcast receiver toasts only while a direct wallpaper set is
 * pending.
 */
package com.mivorio.dev660523.app791842;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery219236_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Serves pages from three parallel string arrays (files, titles, captions) indexed by
     * position, so the title and caption arrays need at least as many entries as the file array.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Weak reference to the fragment last instantiated at each position, read by the caption
         * toggle; destroyItem clears a reference but leaves its key, so a present key can still
         * yield null.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            // The page count comes from the file array alone; the title and caption arrays are not
            // checked against it.
            return getResources().getStringArray(R.array.Gallery219236_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
            Resources resources = getResources();
            Fragment fragment = null;
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Gallery219236_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery219236_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery219236_photo_captions);
                if (files == null || titles == null || captions == null) {
                    return null;
                }
                // Builds the full asset path, the same string getPhotoAssetPath returns for a
                // nonempty entry at this position.
                files[position] = "Gallery219236/gallery_791842_660523_219236/" + files[position];
                // The fragment takes the caption flag as it is at creation; later toggles reach it
                // through setCaptionVisible.
                fragment = PhotoViewerFragment.newInstance(files[position], titles[position], captions[position], captionsVisible, imageRequests);
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clearing the reference makes the caption loop in onOptionsItemSelected skip a page
            // whose fragment was destroyed.
            WeakReference<Fragment> ref = fragments.get(position);
            if (ref != null)
                ref.clear();
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class returns the fragment already attached at this position, or creates
            // one through getItem. Either way it is registered again here, so setFragmentCaptions
            // can call this method just to look a page up.
            Object result = super.instantiateItem(container, position);
            if (result != null) {
                // The cast holds because getItem only ever creates PhotoViewerFragment instances.
                PhotoViewerFragment frag = (PhotoViewerFragment) result;
                WeakReference<Fragment> ref = fragments.get(position);
                if (ref != null)
                    ref.clear();
                fragments.put(position, new WeakReference<Fragment>(frag));
            }
            return result;
        }
    }

    /**
     * Receive the wallpaper-changed notification
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast fires for wallpaper changes from any source; the flag limits the toast
            // to a set started by applyWallpaper's direct setStream path, and resetting it keeps
            // that to a single toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    protected final boolean checkActivityOption() {
        return activityHelper.check(this, "none");
    }

    @Override
    protected final int getThemeOverride() {
        // Maps each unpinned detail theme to its pinned counterpart; any other theme passes
        // through unchanged.
        int overrideTheme = super.getThemeOverride();
        if (overrideTheme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (overrideTheme == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return overrideTheme;
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery219236_activity_title);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    int photoIndex = -1;
    /**
     * Gates the start-page lookup in onCreate; while true, the index_position extra picks the
     * first page.
     */
    private boolean useIntentIndex = true;
    /**
     * Read once when the activity is constructed, so a later change in ShareIntents does not reach
     * this instance.
     */
    private boolean wallpaperEnabled = !ShareIntents.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set true just before a direct setStream and false on its failure or after the receiver has
     * shown its toast.
     */
    private boolean wallpaperPending = false;
    private boolean captionsVisible = captionsEnabled;
    /**
     * Static, so every instance of this activity shares one helper.
     */
    private static MivorioActivity.OptionHelper activityHelper = new MivorioActivity.OptionHelper();
    private ImageLoader imageRequests = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle extras;
        initActivity();
        if (savedInstanceState != null) {
            // Restores the caption state a user toggled before recreation, defaulting to shown
            // when the key is missing; a fresh start follows captionsEnabled.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsEnabled;
        }
        // Created before the adapter is attached, so every fragment built by getItem receives the
        // loader rather than null.
        imageRequests = ImageLoader.from(this);
        // Register for the wallpaper-set intent
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Pairs with the unregisterReceiver call in onDestroy; the receiver lives for the whole
        // activity lifetime.
        registerReceiver(wallpaperReceiver, filter);
        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // A 16 dp gap between pages, converted with the display density; at density 2.0 this gives
        // 32 pixels.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, getResources().getDisplayMetrics()));
        pager.setAdapter(adapter);
        // The activity itself listens, so onPageScrolled and onPageSelected keep the caption flag
        // in step across page changes.
        pager.setOnPageChangeListener(this);
        if (useIntentIndex && (extras = getIntent().getExtras()) != null) {
            // A missing extra gives -1, which leaves the pager on its first page.
            int index = extras.getInt("index_position", -1);

            // If we've got a valid index, then set the pager to it
            if (index != -1) {
                pager.setCurrentItem(index, false);
            }
        }
        LinearLayout llAdContent = findViewById(R.id.contentAdLayout);
        // refreshAds repeats this same call so the content ad can be reloaded later.
        AdManager.showAd(this, llAdContent, AdSettings.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister for the wallpaper-set intent
        unregisterReceiver(wallpaperReceiver);
    }

    /** {@inheritDoc} */
    @Override
    public final void refreshAds() {
        super.refreshAds();
        LinearLayout llAdContent = findViewById(R.id.contentAdLayout);
        AdManager.showAd(this, llAdContent, AdSettings.Placement.CONTENT);
    }

    /**
     * Copies the page's asset into the internal files folder under a millisecond-timestamp name
     * that keeps the asset's extension, then exposes it through the package's file provider
     * authority with a read grant; a disabled share, a bad page or any exception returns null.
     */
    private Intent buildShareIntent(int page) {
        if (!shareEnabled)
            return null;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        String path = getPhotoAssetPath(page);
        if (path == "")
            return null;

        // The extension keeps its dot, so a name ending in ".png" yields a file such as the
        // current time in milliseconds followed by ".png".
        String ext = path.substring(path.lastIndexOf("."));
        String filename = System.currentTimeMillis() + ext;
        File dest = new File(getFilesDir(), filename);
        try {
            InputStream in = getAssets().open(path);
            byte[] buff = new byte[1024];
            int read = 0;
            FileOutputStream out = new FileOutputStream(dest);
            // Copies in 1024-byte chunks until read returns no more bytes.
            while ((read = in.read(buff, 0, buff.length)) > 0)
                out.write(buff, 0, read);
            out.close();
            in.close();
            Uri attachment = FileProviderWrapper.getUriForFile(getApplicationContext(),
                getPackageName()+".provider", dest);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_STREAM, attachment);
            return share;
        }
        catch(Exception e)
        {
            return null;
        }
    }

    private Intent createShareChooser(int page) {
        if (!shareEnabled)
            return null;
        // A null share intent passes through, so callers skip startActivity.
        Intent share = buildShareIntent(page);
        if (share == null)
            return null;
        return Intent.createChooser(share, getString(R.string.share_using));
    }

    private String getPhotoAssetPath(int page) {
        String[] photos = getResources().getStringArray(R.array.Gallery219236_photo_files);
        // Out-of-range pages give "", which every caller treats as no photo; for a three-entry
        // array, page 3 and page -1 both return "".
        if (page < 0 || page >= photos.length || photos[page] == "")
            return "";
        return "Gallery219236/gallery_791842_660523_219236/" + photos[page];
    }

    private void setFragmentCaptions(int position, boolean visible, boolean animate) {
        // The bounds check lets onPageScrolled pass position + 1 on the last page without creating
        // a page.
        if (position >= 0 && position < adapter.getCount()) {
            // Goes through instantiateItem, which returns the attached fragment or builds one with
            // getItem, and refreshes its weak reference as a side effect.
            PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(visible, animate);
            }
        }
    }

    /**
     * Updates the page at position and the next one without animation, so a page sliding into view
     * already matches the caption state. setFragmentCaptions ignores the one past the last page.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        setFragmentCaptions(position, captionsVisible, false);
        setFragmentCaptions(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.currentView = null;
        // Reapplies the flag without animation, so a newly selected page shows the current caption
        // state at once.
        setFragmentCaptions(position, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Disabled features remove their items from the inflated menu, leaving only the
            // enabled actions.
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            // Share is added in code rather than inflated, and always shown as an action with its
            // icon.
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.captions:
                // The current page animates its change; the loop then updates every other live
                // fragment without animation and skips pos because it was already done.
                captionsVisible = !captionsVisible;
                int pos = pager.getCurrentItem();
                setFragmentCaptions(pos, captionsVisible, true);
                for (int i = 0, l = adapter.getCount(); i < l; i++) {
                    WeakReference<Fragment> ref = adapter.fragments.get(i);
                    PhotoViewerFragment frag = ref != null ? (PhotoViewerFragment) ref.get() : null;
                    if (i == pos)
                        continue;
                    // Fragments whose references are cleared are skipped; when rebuilt, getItem
                    // hands them the new flag.
                    if (frag != null)
                        frag.setCaptionVisible(captionsVisible, false);
                }
                return true;
            case R.id.share:
                Intent chooser = createShareChooser(pager.getCurrentItem());
                if (chooser != null)
                    startActivity(chooser);
                return true;
            case R.id.set_as_wallpaper:
                setAsWallpaper();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds the code the rationale dialog passes to requestPermissions; onRequestPermissionsResult
     * matches it against the literal 2.
     */
    private int permissionRequestCode;

    /**
     * With write permission already granted the wallpaper is applied at once; otherwise the
     * permission is requested, after a rationale dialog when the system asks for one, and
     * onRequestPermissionsResult continues the work.
     */
    private void setAsWallpaper() {
        permissionRequestCode = 2;
        if (!(ContextCompat.checkSelfPermission(this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String requestMsg = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button requests permission; cancel shares this
                        // listener and does nothing.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery219236_Content.this,
                                    new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    }, permissionRequestCode);
                                break;
                        }
                    }
                };
                new AlertDialog.Builder(this)
                    .setMessage(requestMsg)
                    .setPositiveButton(android.R.string.ok, clickListener)
                    .setNegativeButton(android.R.string.cancel, clickListener)
                    .create().show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 2);
            }
            return;
        }
        applyWallpaper(pager.getCurrentItem());
    }

    // Activity function overrides
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                applyWallpaper(pager.getCurrentItem());
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Group ids carry the action: 1 for wallpaper and 3 for share, which onContextItemSelected
        // switches on; item ids are all 0.
        int groupId = 1;
        // Are we allowed to set wallpapers?
        if (wallpaperEnabled) {
            menu.add(groupId, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        // Group 2 is reserved and never added
        groupId += 2;

        if (shareEnabled) {
            menu.add(groupId, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int pos = pager.getCurrentItem();
        if (pos != -1) {
            // Dispatches on the group id set in onCreateContextMenu rather than the item id.
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled)
                        setAsWallpaper();
                    return true;
                // Group 2 items are consumed with no action taken.
                case 2:
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent share = createShareChooser(pos);
                        if (share != null)
                            startActivity(share);
                    }
                    return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Picks between a direct WallpaperManager stream and a chooser over a MediaStore copy; the
     * chooser path falls back to the fallback handler or the direct stream when no activity can
     * handle it.
     */
    private void applyWallpaper(int page) {
        if (!wallpaperEnabled)
            return;
        // Very old versions set the wallpaper directly from the asset stream
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.prefersChooser()) {
            if (!wallpaperEnabled)
                return;
            String path = getPhotoAssetPath(page);
            if (path == "")
                return;
            try {
                // Set before setStream so the wallpaper-changed broadcast reaches the receiver
                // with the flag already true.
                wallpaperPending = true;
                InputStream is = getResources().getAssets().open(path);
                WallpaperManager wm = WallpaperManager.getInstance(this);
                wm.setStream(is);
                is.close();
            }
            catch (IOException ex)
            {
                wallpaperPending = false;

                // Notify user
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
            return;
        }
        if (!wallpaperEnabled)
            return;
        String path = getPhotoAssetPath(page);
        if (path == "")
            return;
        // Writes a copy to the public Pictures folder so other apps can read it through
        // MediaStore.
        Uri uri = copyAssetToGallery(page, wallpaperEnabled);
        File f = new File(uri.getPath());
        String filePath = f.getAbsolutePath();
        ContentResolver cr = getContentResolver();
        // Looks for an existing MediaStore row for this exact file path; when none exists but the
        // file does, a new row is inserted.
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
            MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
        Uri contentUri = null;
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // The content URI is the images collection URI with the row id appended, so id 42
            // gives the collection URI followed by "/42".
            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (f.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            contentUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cursor != null)
            cursor.close();
        // No MediaStore row means no chooser is shown; a failed copy has already said so.
        if (contentUri == null)
            return;
        // ACTION_ATTACH_DATA lets the user choose an app that can use the image, such as a
        // wallpaper setter; the read and write grants apply to that content URI.
        Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
        i.setDataAndType(contentUri, "image/*");
        i.putExtra("mimeType", "image/*");
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        i = Intent.createChooser(i, getString(R.string.set_as_chooser_title));
        // The chooser is started with a new-task flag added to the chooser intent itself.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(i);
        } catch (ActivityNotFoundException ex) {
            // With no app to handle the chooser, a registered fallback handler wins; otherwise the
            // asset is streamed straight into WallpaperManager as on the old-version path.
            if (WallpaperSupport.hasFallbackHandler()) {
                WallpaperSupport.runFallbackHandler(this);
                return;
            }
            try {
                if (!wallpaperEnabled)
                    return;
                String path2 = getPhotoAssetPath(page);
                if (path2 == "")
                    return;
                try {
                    wallpaperPending = true;
                    InputStream is = getResources().getAssets().open(path2);
                    WallpaperManager wm = WallpaperManager.getInstance(this);
                    wm.setStream(is);
                    is.close();
                }
                catch (IOException ioex)
                {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            } catch (NullPointerException ex2) {
            }
        }
    }

    private Uri copyAssetToGallery(int page, boolean asWallpaper) {
        String path = getPhotoAssetPath(page);
        if (path == "")
            return null;
        Uri shortUri = Uri.parse(path);
        if (shortUri == null)
            return null;

        File f = null;

        String name = shortUri.getLastPathSegment();
        String ext = name.substring(name.lastIndexOf("."));

        if (asWallpaper) {
            if (name != null && !"".equals(name)) {
                ext = name.substring(name.lastIndexOf("."));
                name = "wallpaper";
            } else {
                name = "wallpaper";
                ext = ".jpg";
            }
        } else {

            // Non-wallpaper copies keep the asset's own name unless it is empty, which falls back
            // to "image.jpg".
            if (name == null || "".equals(name)) {
                name = "image";
                ext = ".jpg";
            }
        }

        File folder;
        // Versions before FROYO lack the public pictures directory call, so the Pictures folder is
        // built under the external storage root instead; both cases use the same subfolder name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
            folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Red Wallpaper KZL");
        else
            folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Red Wallpaper KZL");

        if (!folder.exists()) {
            folder.mkdirs();
        }

        String filename = folder.getAbsolutePath();
        if (filename != null) {
            filename = uniqueFilePath(filename, name, ext);
        }
        Uri galleryUri = filename != null ? Uri.parse(filename) : null;
        if (galleryUri != null)
            f = new File(galleryUri.getPath());

        if (f != null) {
            try {
                // openFd reads assets stored uncompressed; any IOException from it or the copy
                // ends in the failure toast.
                copyStream(getResources().getAssets().openFd(path), f);
                // Asks the media scanner to index the new file so it appears in the gallery.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, galleryUri));
            } catch (IOException e1) {
                e1.printStackTrace();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        // The URI is returned even when the copy failed, so the MediaStore lookup in
        // applyWallpaper then finds no file and no row.
        return galleryUri;
    }
    private static String uniqueFilePath(String folder, String name, String ext) {
        String abs = name + ext;
        File f = new File(folder, abs);
        int i = 0;
        while (f.exists()) {
            i++;
            abs = name + i + ext;
            f = new File(folder, abs);
        }
        return "file://" + folder + File.separator + abs;
    }
    /**
     * Copies through buffered streams with an 8192-byte buffer; read or close errors are logged
     * and rethrown to the caller, and both streams are closed in the finally block.
     */
    private static void copyStream(AssetFileDescriptor descriptor, File dest) throws IOException {
        InputStream input = null;
        OutputStream out = null;
        try {
            int read = 0;
            byte[] buffer = new byte[8192];

            input = new BufferedInputStream(descriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));

            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null)
                    input.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null)
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null)
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
}
