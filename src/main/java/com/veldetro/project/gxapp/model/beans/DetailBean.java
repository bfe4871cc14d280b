/*
 * Binds the detail reply for one content item. Its meta holds the type, title, body text in
 * content, prop4, publish date and source name, plus the author's nickname in spider, the link,
 * summary and logo. Video data comes either as a single video or as a video_arr list. Each
 * VideoArrBean pairs a poster image with a list of VideoBean.Mp4Address entries.
 */
package com.veldetro.project.gxapp.model.beans;

import java.util.List;

/**
 * 内容详情 (api/content/show/{id}). Note the author key is spider here, not spider_user.
 */
public class DetailBean {
    private MetaBean meta;

    public MetaBean getMeta() {
        return meta;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    public static class MetaBean {
        /**
         * type is bound as a plain int. The bean does not check it, so a screen that branches on
         * it sees exactly what the server sent.
         */
        private int type;
        private String title;
        private String content;
        private String prop4;
        private String publishdate;
        private String referName;
        /**
         * spider is bound from the key "spider", so a reply that has only "spider_user" leaves it
         * null.
         */
        private SpiderBean spider;
        private String url;
        private String summary;
        private String logo;
        /**
         * video and video_arr are separate keys, and either or both may be present or absent. The
         * bean does not choose between them.
         */
        private VideoBean video;
        private List<VideoArrBean> video_arr;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getProp4() {
            return prop4;
        }

        public void setProp4(String prop4) {
            this.prop4 = prop4;
        }

        public String getPublishdate() {
            return publishdate;
        }

        public void setPublishdate(String publishdate) {
            this.publishdate = publishdate;
        }

        public String getReferName() {
            return referName;
        }

        public void setReferName(String referName) {
            this.referName = referName;
        }

        public SpiderBean getSpider() {
            return spider;
        }

        public void setSpider(SpiderBean spider) {
            this.spider = spider;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public VideoBean getVideo() {
            return video;
        }

        public void setVideo(VideoBean video) {
            this.video = video;
        }

        /**
         * getVideo_arr and setVideo_arr keep the underscore so that the property matches the JSON
         * key video_arr.
         */
        public List<VideoArrBean> getVideo_arr() {
            return video_arr;
        }

        public void setVideo_arr(List<VideoArrBean> video_arr) {
            this.video_arr = video_arr;
        }

        /**
         * SpiderBean keeps only the nickname, so no author image is bound in this reply.
         */
        public static class SpiderBean {
            private String userNickName;

            public String getUserNickName() {
                return userNickName;
            }

            public void setUserNickName(String userNickName) {
                this.userNickName = userNickName;
            }
        }

        public static class VideoArrBean {
            private String poster;
            /**
             * vodAddress reuses the nested VideoBean.Mp4Address type, so any change to that class
             * also changes how this list binds.
             */
            private List<VideoBean.Mp4Address> vodAddress;

            public String getPoster() {
                return poster;
            }

            public void setPoster(String poster) {
                this.poster = poster;
            }

            public List<VideoBean.Mp4Address> getVodAddress() {
                return vodAddress;
            }

            public void setVodAddress(List<VideoBean.Mp4Address> vodAddress) {
                this.vodAddress = vodAddress;
            }
        }
    }
}
