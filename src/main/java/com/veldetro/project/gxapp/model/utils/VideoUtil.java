/*
 * Queries the MediaStore for the file paths of external videos and wraps each path in a VideoInfo.
 */
package com.veldetro.project.gxapp.model.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.veldetro.project.gxapp.model.beans.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Local videos from the MediaStore.
 */
public class VideoUtil {

    /**
     * Every video the MediaStore knows, newest first; an empty list when there is none.
     */
    public static List<VideoInfo> getAllVideo(Context context) {
        List<VideoInfo> list = new ArrayList<>();
        // Only the DATA column is projected, so index 0 in the loop is the file path; no selection
        // means every row is returned.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, null, null,
                MediaStore.Video.Media.DATE_ADDED + " DESC");
        // query can return null when the provider is unavailable; the empty list is returned then.
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            VideoInfo info = new VideoInfo();
            info.setPath(cursor.getString(0));
            list.add(info);
        }
        cursor.close();
        return list;
    }
}
