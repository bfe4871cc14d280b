package com.veldetro.project.gxapp.model.tag;

import com.veldetro.project.gxapp.R;

/**
 * Content types: 2 video, 3 and 15 live, 4 web page (H5), 8 topic; everything else is an article.
 */
public class NewsType {

    /**
     * The badge drawn on a row for its type.
     */
    public static int getTag(int type) {
        // Types 3 and 15 share the live badge; any unlisted type falls to the article badge.
        switch (type) {
            case 2:
                return R.drawable.tag_video;
            case 3:
            case 15:
                return R.drawable.tag_live;
            case 4:
                return R.drawable.tag_link;
            case 8:
                return R.drawable.tag_special;
            default:
                return R.drawable.tag_news;
        }
    }

    /**
     * Video items play video.mp4Address; others play the first video_arr entry, if any.
     */
    public static boolean isVideo(int type) {
        // Only type 2 counts; live types 3 and 15 do not.
        return type == 2;
    }
}
