/*
 * Content provider that serves app assets by URI, taking the path after its leading slash as the
 * asset name. A query returns a single row with the last path segment as display name and data, a
 * fixed JPEG type, and the asset size when it can be read. Opening goes through
 * AssetManager.openFd, and failures surface as FileNotFoundException with a localized message.
 * Insert, update and delete change nothing.
 */
package com.mivorio.dev660523.app791842;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    public FileAssetProvider() {
        super();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports JPEG, whatever the asset really holds.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        this.assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        long length;
        // Drops the leading slash, so path /images/a.jpg gives asset name images/a.jpg.
        String assetName = uri.getPath().substring(1);
        if (assetName != null) {
            try {
                // openFd throws for assets it cannot map to a descriptor, such as compressed ones,
                // and the length then falls back to 0.
                AssetFileDescriptor descriptor = assetManager.openFd(assetName);
                if (descriptor != null) {
                    length = descriptor.getLength();
                    try {
                        descriptor.close();
                    } catch (IOException e) {
                        // The size has already been read
                    }
                } else {
                    length = 0;
                }
            } catch (IOException e) {
                length = 0;
            }
        } else {
            length = 0;
        }
        // A length of 0 counts as unknown, so the SIZE column is left out; a truly empty asset is
        // treated the same way.
        String[] columns = length == 0 ?
                new String[]{OpenableColumns.DISPLAY_NAME, "mime_type", "_data"} :
                new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, "mime_type", "_data"};
        MatrixCursor cursor = new MatrixCursor(columns);
        if (length == 0)
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        else
            cursor.addRow(new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String assetName = uri.getPath().substring(1);
        if (assetName != null) {
            try {
                return assetManager.openFd(assetName);
            } catch (IOException e) {
                // Wrapped because this method may throw only FileNotFoundException.
                throw new FileNotFoundException(buildOpenErrorMessage(uri));
            }
        } else {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // mimeTypeFilter and opts are ignored, and the asset opens just as in openAssetFile.
        String assetName = uri.getPath().substring(1);
        if (assetName != null) {
            try {
                return assetManager.openFd(assetName);
            } catch (IOException e) {
                throw new FileNotFoundException(buildOpenErrorMessage(uri));
            }
        } else {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
    }

    private static String buildOpenErrorMessage(Uri uri) {
        // Builds the message from the application instance, since this static method has no
        // context of its own.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return null;
    }
}
