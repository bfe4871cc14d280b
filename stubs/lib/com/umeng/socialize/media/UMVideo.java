// Stand-in for Umeng U-Share's video media (com.umeng.socialize.media.UMVideo).
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {
    public UMVideo(String url) {
        super(url);
    }
}
