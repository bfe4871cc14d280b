/*
 * Holds one reply of the picture-text live endpoint: a refresh interval plus a MetaBean that
 * splits the payload into two lists, livesType3 entries with only a video path and a cover image,
 * and lives entries carrying full posts. Every member is a plain field behind a getter/setter pair
 * with no checks, so unset objects stay null and refresh_time stays 0.
 */
package com.veldetro.project.gxapp.model.beans;

import java.util.List;

/**
 * 图文直播 (api/content/micro-live/{id}): livesType3 is the live stream, lives the picture-text
 * posts; refresh_time is the poll interval in seconds.
 */
public class LiveResponse {
    /**
     * A primitive int, so a missing value reads as 0 rather than null; code that uses it as a
     * delay cannot tell "absent" from zero.
     */
    private int refresh_time;
    private MetaBean meta;

    public int getRefresh_time() {
        return refresh_time;
    }

    public void setRefresh_time(int refresh_time) {
        this.refresh_time = refresh_time;
    }

    public MetaBean getMeta() {
        return meta;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    public static class MetaBean {
        /**
         * Each element has only videopath and imagepath, unlike LiveBean, which adds author, date,
         * text and an image list.
         */
        private List<LivesType3Bean> livesType3;
        private List<LiveBean> lives;

        public List<LivesType3Bean> getLivesType3() {
            return livesType3;
        }

        public void setLivesType3(List<LivesType3Bean> livesType3) {
            this.livesType3 = livesType3;
        }

        public List<LiveBean> getLives() {
            return lives;
        }

        public void setLives(List<LiveBean> lives) {
            this.lives = lives;
        }

        /**
         * Nested inside MetaBean, so outside code refers to it as
         * LiveResponse.MetaBean.LivesType3Bean.
         */
        public static class LivesType3Bean {
            private String videopath;
            private String imagepath;

            public String getVideopath() {
                return videopath;
            }

            public void setVideopath(String videopath) {
                this.videopath = videopath;
            }

            public String getImagepath() {
                return imagepath;
            }

            public void setImagepath(String imagepath) {
                this.imagepath = imagepath;
            }
        }
    }

    /**
     * Declared directly in LiveResponse, not inside MetaBean, even though only MetaBean's lives
     * list holds it.
     */
    public static class LiveBean {
        private String avatar;
        private String realname;
        /**
         * Kept as raw text; nothing here parses or checks the date format.
         */
        private String publishdate;
        private String content;
        private String videopath;
        /**
         * May be null when unset, which is distinct from an empty list, so callers iterating it
         * must handle both.
         */
        private List<String> image;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getPublishdate() {
            return publishdate;
        }

        public void setPublishdate(String publishdate) {
            this.publishdate = publishdate;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getVideopath() {
            return videopath;
        }

        public void setVideopath(String videopath) {
            this.videopath = videopath;
        }

        public List<String> getImage() {
            return image;
        }

        public void setImage(List<String> image) {
            this.image = image;
        }
    }
}
