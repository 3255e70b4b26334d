/*
 * getPath is the only entry point and tries three cases in order; getDataColumn does the
 * single-row lookup that both content cases share. The file case comes first because a file Uri
 * needs no resolver query.
 */
package com.telvezo.writetextonvideos;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns the Uri of a picked video into a file path: file: Uris give their path, MediaStore content
 * Uris and the picker's media documents ("video:ID") give their _data column. Anything else gives
 * null.
 */
public class ImageFilePath {

    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // A media document id such as "video:42" splits into the kind "video" and the row id
            // "42", and that id becomes the _id selection argument against MediaStore's video
            // table.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && "video".equals(split[0])) {
                return getDataColumn(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row counts, and an empty result gives null; finally closes the cursor
            // on both paths.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("_data")) : null;
        } finally {
            cursor.close();
        }
    }
}
