/*
 * Shows the bundled gallery photos as a grid of thumbnails and lets the user open, share or set
 * one as wallpaper. PhotoAdapter reads thumbnail names from a string array and loads them through
 * ImageCache. A tap passes the adapter position to onItemClick, which opens the content activity.
 * A long press opens a context menu whose item id is that same position. onContextItemSelected
 * either builds a share chooser or asks for storage permission before setAsWallpaper.
 * setAsWallpaper sets wallpaperPending, which WallpaperReceiver reads to confirm the change with a
 * toast.
 */
package com.mivorio.dev660523.app791842;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Acts as its own ItemClickListener: each view holder forwards taps to onItemClick through the
 * adapter it builds in onCreate.
 */
public class Gallery219236 extends MivorioActivity implements ItemClickListener {

    /**
     * Read by the activity and by the static nested view holder, which is why these flags are
     * static; share has no switch and stays on.
     */
    private static boolean shareEnabled = true;
    /**
     * Evaluated once, when the class loads, so later changes to ShareIntents are not picked up by
     * this activity.
     */
    private static boolean wallpaperEnabled = !ShareIntents.isWallpaperDisabled();
    private static MivorioActivity.OptionHelper helper = new MivorioActivity.OptionHelper();
    /**
     * -1 means not yet resolved; onCreate fills it from IndexHelper only while it is still -1.
     */
    int photoIndex = -1;
    private int pendingIndex = -1;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    /**
     * Request code for the storage permission prompt; the wallpaper path sets it to 2, the value
     * onRequestPermissionsResult handles.
     */
    int pendingRequestCode;
    /**
     * Adapter position of the photo chosen for wallpaper, kept across the asynchronous permission
     * request so the result callback can act on it.
     */
    private int selectedItemId;
    /**
     * Set true just before a direct WallpaperManager write and cleared on failure or by
     * WallpaperReceiver once the change broadcast arrives.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only listens while this activity
     * instance exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * 1 selects a GridLayoutManager with spacing; any other value gives a single-column list.
     */
    private int layoutType = 1;
    /**
     * Binds one thumbnail per entry of the photo index array, each sized as a square of thumbSize
     * pixels.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        /**
         * Thumbnail names come from this array, while full-size paths come from
         * Gallery219236_photo_files; positions are shared between them, so both arrays must list
         * photos in the same order.
         */
        int photoFilesRes = R.array.Gallery219236_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private int thumbSize;
        private ItemClickListener clickListener;
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The cast assumes every holder came from onCreateViewHolder below; the null checks
            // cover a layout without R.id.thumbnail.
            ThumbnailViewHolder h = (ThumbnailViewHolder)holder;
            if(h != null && h.thumbnail!= null) {
                // Asset path relative to the APK assets root, built from the shared gallery folder
                // and the array entry at this position.
                String fileName = "Gallery219236/gallery_791842_660523_219236/" + photoFiles[position];
                ThumbnailTarget target = new ThumbnailTarget(h.thumbnail, fileName);
                // The tag records which file this recycled view currently expects while its image
                // is pending.
                h.thumbnail.setTag(fileName);
                // When the cache returns null, the view keeps its current drawable and the tag set
                // above; otherwise the cached image is applied right away.
                BitmapDrawable bd = imageCache.getDrawable(fileName, target);
                if(bd != null){
                    h.thumbnail.setImageDrawable(bd);
                    // Cleared because the image is already in place and nothing is pending for
                    // this view.
                    h.thumbnail.setTag(null);
                }
            }
        }
        /**
         * Resolves the thumbnail name array once here; getItemCount and binding read this same
         * array.
         */
        public PhotoAdapter(Context context, int thumbSize, ItemClickListener clickListener){
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            // The array length fixes the item count for the adapter's whole life.
            this.photoFiles = resources.getStringArray(this.photoFilesRes);
            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }
        @Override
        public int getItemCount() { return photoFiles.length; }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without attaching, as RecyclerView attaches the row itself.
            View view = inflater.inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(view, thumbSize, clickListener);
        }
        /**
         * Routes taps to the shared ItemClickListener and builds the long-press menu for wallpaper
         * and share.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener{
            private ItemClickListener clickListener;
            ImageView thumbnail = null;
            public ThumbnailViewHolder(View itemView, int thumbSize, ItemClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // The context menu listener is only attached when at least one menu action is
                // enabled, so long presses do nothing otherwise.
                if(wallpaperEnabled || shareEnabled){
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if(thumbnail != null){
                    // Forces a square thumbnail of thumbSize, which onCreate sets to the computed
                    // column width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }
            @Override
            public void onClick(View view) {
                if(clickListener != null){
                    // getAdapterPosition may return RecyclerView.NO_POSITION (-1) during a layout
                    // change, and that value is passed on unchanged.
                    clickListener.onItemClick(getAdapterPosition());
                }
            }
            /**
             * Menu item ids carry the adapter position; group 1 marks wallpaper and group 3 marks
             * share, matching the cases in onContextItemSelected.
             */
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if(wallpaperEnabled){ menu.add(1, position, 0, R.string.photo_context_menu_wallpaper); }
                if(shareEnabled){ menu.add(3, position, 0, R.string.photo_context_menu_share); }
            }
        }
    }
    /**
     * Registers the wallpaper receiver, builds the grid and then shows the content ad.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(this.wallpaperReceiver, filter);
        // Kept when already set, so a value assigned before onCreate survives.
        if(this.photoIndex == -1){
            this.photoIndex = IndexHelper.getIndex(this);
        }
        // The recycler is looked up only after initActivity(), and the grid setup is skipped when
        // the layout has no R.id.recycler.
        initActivity();
        this.recyclerView = findViewById(R.id.recycler);
        if(this.recyclerView != null) {
            Display defaultDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Starts from a third of the shorter screen side, so at least three columns fit across
            // the width.
            columnWidth = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            // Example on 1000x1920: columnWidth = min(333, 640) = 333 and spanCount = 1000 / 333 =
            // 3.
            spanCount = defaultDisplay.getWidth() / columnWidth;
            // Adds a column when integer division dropped a remainder: 1000 / 333.0 is about
            // 3.003, so spanCount becomes 4. On 1080x1920 it is exactly 3 and stays.
            if(spanCount < ((double)defaultDisplay.getWidth() / columnWidth)){
                spanCount++;
            }
            // Spreads the width evenly over the final span count, for example 1000 / 4 = 250
            // pixels per square thumbnail.
            columnWidth = defaultDisplay.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);
            switch(layoutType) {
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutType == 1) {
                // Spacing is only added for the grid layout.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }
        AdManager.showAd(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }
    /**
     * The receiver registered in onCreate is released here; unregistering twice or without
     * registering would throw.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }
    @Override
    protected void onStart(){
        super.onStart();
    }
    @Override
    protected void onStop() {super.onStop();}
    @Override
    protected void onPause() {super.onPause();}
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on the menu group: 1 sets wallpaper, 2 is consumed with no action, 3 shares, and
     * any other group goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // getAdapterPosition() returns RecyclerView.NO_POSITION when the holder was detached before
        // the menu opened. In that case no photo is acted on.
        if(itemId != RecyclerView.NO_POSITION) {
            switch(item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Stores the request code and position before any prompt, because the
                        // permission result arrives later in a separate callback.
                        pendingRequestCode = 2;
                        selectedItemId = itemId;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // When the system asks for a rationale, a dialog explains the need
                            // first; only its OK button requests the permission, and Cancel drops
                            // the request.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                final String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener permissionListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery219236.this,
                                                                                  new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                                  pendingRequestCode);
                                                break;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, permissionListener)
                                        .setNegativeButton(android.R.string.cancel, permissionListener)
                                        .create()
                                        .show();
                            } else {
                                // The literal 2 matches pendingRequestCode and the case in
                                // onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(this,
                                                                  new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                  2);
                            }
                        } else {
                            // Permission already granted, so the wallpaper is set at once.
                            setAsWallpaper(selectedItemId);
                        }
                    }
                    return true;
                // Group 2 is consumed so the superclass never sees it.
                case 2: return true;
                case 3:
                    if (shareEnabled) {
                        Intent intent = null;
                        if (shareEnabled) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            // Shares the full-size asset path, not the thumbnail.
                            String fileName = getPhotoAssetPath(itemId);
                            if (fileName != "") {
                                // The photo is exposed through a content URI whose path is the
                                // asset path under the app's FileAssetProvider authority, so the
                                // receiving app reads it from the provider rather than from a
                                // file.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev660523.app791842.provider.FileAssetProvider/" + fileName));
                                intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            }
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    return true;
                default: return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }
    /**
     * Only request code 2 is handled, resuming the wallpaper action for the position saved in
     * selectedItemId. A denial or an empty result, as when the prompt is interrupted, does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode){
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedItemId);
                }
                break;
            default: super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps an adapter position to the full-size asset path, or an empty string when the array
     * entry is empty.
     */
    private String getPhotoAssetPath(int position){
        String filePath = "";
        String[] fileNames = this.getResources().getStringArray(R.array.Gallery219236_photo_files);
        if(fileNames[position] != ""){
            filePath = "Gallery219236/gallery_791842_660523_219236/" + fileNames[position];
        }
        return filePath;
    }
    /**
     * Sets the photo at position as wallpaper, either by writing the asset stream to
     * WallpaperManager or by copying it to shared storage and offering an ATTACH_DATA chooser.
     */
    private void setAsWallpaper(int position){
        if(wallpaperEnabled) {
            // Below API 9, unless WallpaperSupport prefers a chooser, the asset stream is written
            // straight to WallpaperManager. Otherwise the photo is copied to shared storage and
            // offered through an ATTACH_DATA chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.prefersChooser()) {
                //Load the image file from assets as a stream to use WallpaperManager.setStream
                String fileName = getPhotoAssetPath(position);
                if (fileName != "") {
                    try {
                        // Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast that
                        // follows is reported as a success.
                        wallpaperPending = true;
                        InputStream inputStream = this.getResources().getAssets().open(fileName);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        //set wallpaper
                        wm.setStream(inputStream);
                        inputStream.close();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (wallpaperEnabled) {
                    String fileName = getPhotoAssetPath(position);
                    if (fileName != "") {
                        // The file is copied into the public Pictures folder because other apps
                        // handling ATTACH_DATA need a media URI they can read.
                        Uri returnedPath = copyAssetToGallery(position, true);
                        File file = new File(returnedPath.getPath());
                        String filePath = file.getAbsolutePath();
                        // Looks for an existing MediaStore row whose DATA column equals the copied
                        // file's absolute path.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
                        Uri uri = null;
                        if (cursor != null && cursor.moveToFirst()) {
                            // An existing row gives the content URI as EXTERNAL_CONTENT_URI plus
                            // its _ID.
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (file.exists()) {
                            // Without a matching row, the file is registered by inserting a row
                            // with only its path, and insert returns the new content URI.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // The cursor is closed only after the id has been read, whichever branch
                        // ran.
                        if (cursor != null)
                            cursor.close();
                        if (uri != null) {
                            // The mimeType extra repeats the type for handlers that read it from
                            // extras instead of from the intent type.
                            Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            attachIntent.setDataAndType(uri, "image/*");
                            attachIntent.putExtra("mimeType", "image/*");
                            // Lets the chosen app read, and write, the MediaStore URI without
                            // holding storage permission itself.
                            attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chosen app start in its own task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException ex) {
                                // The chooser throws when no app handles ATTACH_DATA. In that case
                                // the WallpaperSupport fallback runs, or the wallpaper is set
                                // directly from the asset.
                                if (WallpaperSupport.hasFallbackHandler()) {
                                    // The fallback replaces the direct write entirely when it
                                    // exists.
                                    WallpaperSupport.runFallbackHandler(this);
                                } else {
                                    try {
                                        if (fileName != "") {
                                            try {
                                                // Same direct write as the older-platform branch,
                                                // with the same flag handling for the receiver
                                                // toast.
                                                wallpaperPending = true;
                                                InputStream inputStream = this.getResources().getAssets().open(fileName);
                                                WallpaperManager wm = WallpaperManager.getInstance(this);
                                                //set wallpaper
                                                wm.setStream(inputStream);
                                                inputStream.close();
                                            } catch (IOException e) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException ex2) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    private Uri copyAssetToGallery(int position, boolean isFullSize){
        String assetFileName = getPhotoAssetPath(position);
        if (assetFileName != "") {
            Uri parsedUri = Uri.parse(assetFileName);
            if (parsedUri != null) {
                // Last segment of the asset path, for example "beach.jpg" from
                // "Gallery219236/gallery_791842_660523_219236/beach.jpg".
                String assetFileNameMinusPath = parsedUri.getLastPathSegment();
                String filePrefix = assetFileNameMinusPath;
                String fileExtension = assetFileNameMinusPath.substring(assetFileNameMinusPath.lastIndexOf("."));
                // Full-size copies are named "wallpaper" plus the asset's extension, so
                // "beach.jpg" becomes "wallpaper.jpg"; other copies keep the asset's own name.
                if (isFullSize) {
                    if (assetFileNameMinusPath == null || "".equals(assetFileNameMinusPath)) {
                        filePrefix = "wallpaper";
                        fileExtension = ".jpg";

                    } else {
                        filePrefix = "wallpaper";
                        fileExtension = assetFileNameMinusPath.substring(assetFileNameMinusPath.lastIndexOf("."));
                    }
                } else {
                    if (assetFileNameMinusPath == null || "".equals(assetFileNameMinusPath)) {
                        filePrefix = "image";
                        fileExtension = ".jpg";
                    }
                }

                File galDir = null;
                // API 8 and later use the platform's public Pictures directory; older versions
                // build the same Pictures path under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    galDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Red Wallpaper KZL");
                } else {
                    galDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator
                            + "Red Wallpaper KZL");
                }
                // mkdirs also creates missing parent folders; its result is not checked, so a
                // failure shows up later as an IOException while copying.
                if (!galDir.exists()) {
                    galDir.mkdirs();
                }

                String filePath = galDir.getAbsolutePath();
                if (filePath != null) {
                    filePath = uniqueFilePath(filePath, filePrefix, fileExtension);
                }
                Uri fileUri = null;
                File file = null;

                if (filePath != null) {
                    fileUri = Uri.parse(filePath);
                    if (fileUri != null) {
                        file = new File(fileUri.getPath());
                    }
                }
                if (file != null) {
                    try {

                        // openFd only works for assets stored uncompressed in the package.
                        // Otherwise it throws IOException, which is logged and shown here.
                        copyStream(this.getResources().getAssets().openFd(assetFileName), file);

                        // Asks the media scanner to index the new file so it shows in gallery
                        // apps.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException ex) {
                        // Failures are logged and shown, but fileUri is still returned, so callers
                        // get a path that may point to a missing or partial file.
                        ex.printStackTrace();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return fileUri;

            }
        }
        return null;
    }
    // Appends a growing counter to the prefix until no file of that name exists in the directory
    private static String uniqueFilePath(String fileDirectory, String filePrefix, String fileExtension){
        // Example: with "wallpaper.jpg" and "wallpaper1.jpg" present, the loop stops at version 2
        // and "wallpaper2.jpg" is chosen.
        String fileName = filePrefix + fileExtension;
        File file = new File(fileDirectory, fileName);
        int version=0;
        while (file.exists()) {
            version++;
            fileName = filePrefix + version + fileExtension;
            file = new File(fileDirectory, fileName);
        }
        return "file://" + fileDirectory + File.separator + fileName;
    }
    /**
     * Copies the asset's bytes into saveFile, overwriting it, and closes both streams whether or
     * not the copy succeeds.
     */
    private static void copyStream(AssetFileDescriptor assetFileDescriptor, File saveFile) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            try {
                // 8 KB chunks; the loop writes only the bytes each read returned, so the last
                // partial chunk is not padded.
                final byte[] buffer = new byte[8192];
                // The descriptor's input stream covers only this asset's range within the package,
                // not the whole APK.
                input = new BufferedInputStream(assetFileDescriptor.createInputStream());
                output = new BufferedOutputStream(new FileOutputStream(saveFile));
                for (int read; (read = input.read(buffer)) != -1; ) {
                    output.write(buffer, 0, read);
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        } finally {
            // Closing the output flushes the BufferedOutputStream, so a write error can first
            // appear here and is rethrown like a copy error.
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Supplies the activity class list from resources for use by the shared activity base.
     */
    @Override
    public final String[] getActivityClasses() { return this.getResources().getStringArray(R.array.activity_000_classes); }
    @Override
    protected final String getActivityType() { return "Photo Index"; }
    @Override
    protected final String getActivityTitle() { return this.getString(R.string.Gallery219236_activity_title); }
    /**
     * The option check uses the key "none" through the shared static helper.
     */
    @Override
    protected final boolean checkActivityOption() { return helper.check(this, "none"); }
    @Override
    protected final void setContentLayout() { setContentView(R.layout.photo_index_main); }
    /**
     * Marks this activity as a non-root screen for the shared base activity.
     */
    @Override
    protected final boolean isRootActivity() { return false; }
    /**
     * Reloads the content ad after the superclass refresh, matching the placement shown in
     * onCreate.
     */
    @Override
    public final void refreshAds() {
        super.refreshAds();
        AdManager.showAd(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }
    /**
     * Opens the content screen for the tapped photo; if the class cannot be loaded by name, the
     * tap is silently ignored.
     */
    @Override
    public final void onItemClick(int position) {
        try {
            Class<?> cls = null;
            cls = Class.forName("com.mivorio.dev660523.app791842.Gallery219236_Content");
            Intent intent = new Intent(Gallery219236.this, cls);
            // CLEAR_TOP reuses an existing content activity in the back stack, closing the screens
            // above it instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The content screen receives the same position used to index the photo arrays here.
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) { }
    }
    /**
     * Turns the system's wallpaper-changed broadcast into a success toast for changes this screen
     * started.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast fires for any wallpaper change, so the toast is shown only while a
            // direct write from this screen is pending.
            if(wallpaperPending){
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared so a single attempt produces at most one toast.
                wallpaperPending = false;
            }
        }
    }
}
