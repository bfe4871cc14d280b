/*
 * Holds a poster image and a list of Mp4Address entries, each wrapping one URL; the list may be
 * null or empty, so callers must check it before reading the first entry.
 */
package com.veldetro.project.gxapp.model.beans;

import java.util.List;

/**
 * The video of a detail (meta.video); Mp4Address is also the element of video_arr[].vodAddress.
 */
public class VideoBean {
    private String poster;
    /**
     * The order of entries is kept as given, and nothing here picks a preferred stream.
     */
    private List<Mp4Address> mp4Address;

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public List<Mp4Address> getMp4Address() {
        return mp4Address;
    }

    public void setMp4Address(List<Mp4Address> mp4Address) {
        this.mp4Address = mp4Address;
    }

    public static class Mp4Address {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
