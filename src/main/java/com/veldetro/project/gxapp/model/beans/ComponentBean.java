/*
 * Binds one component of a channel page: a widget code, its width and height, a list of elements,
 * and an other_field object of display settings. Each element is a content item with an id, type,
 * title, logo, link, summary, hit count and the author's image in spider_user. Field names with
 * underscores follow the JSON keys, so their getters and setters keep the underscore.
 */
package com.veldetro.project.gxapp.model.beans;

import java.util.List;

/**
 * A page component of a channel: widget 14 is the banner (element), 15 the picture-text header.
 * ElementBean.check is client state for the banner indicator.
 */
public class ComponentBean {
    /**
     * widget is bound as a plain int. The bean does not check it, so whatever code the server
     * sends is kept.
     */
    private int widget;
    /**
     * width and height are stored as sent, with no unit conversion or scaling here.
     */
    private int width;
    private int height;
    /**
     * element stays null, not an empty list, when the reply has no "element" key.
     */
    private List<ElementBean> element;
    private OtherFieldBean other_field;

    public int getWidget() {
        return widget;
    }

    public void setWidget(int widget) {
        this.widget = widget;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public List<ElementBean> getElement() {
        return element;
    }

    public void setElement(List<ElementBean> element) {
        this.element = element;
    }

    public OtherFieldBean getOther_field() {
        return other_field;
    }

    public void setOther_field(OtherFieldBean other_field) {
        this.other_field = other_field;
    }

    public static class ElementBean {
        /**
         * check starts false after binding and changes only through setCheck.
         */
        private boolean check;
        private int id;
        private int type;
        private String title;
        private String logo;
        private String url;
        private String summary;
        private int hitCount;
        /**
         * Only the author's image is bound from spider_user, and any other keys in that object are
         * not kept.
         */
        private SpiderUserBean spider_user;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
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

        public int getHitCount() {
            return hitCount;
        }

        public void setHitCount(int hitCount) {
            this.hitCount = hitCount;
        }

        public SpiderUserBean getSpider_user() {
            return spider_user;
        }

        public void setSpider_user(SpiderUserBean spider_user) {
            this.spider_user = spider_user;
        }

        /**
         * This SpiderUserBean carries only userImage, unlike the one in HomeListBean, which also
         * has userNickName.
         */
        public static class SpiderUserBean {
            private String userImage;

            public String getUserImage() {
                return userImage;
            }

            public void setUserImage(String userImage) {
                this.userImage = userImage;
            }
        }
    }

    public static class OtherFieldBean {
        /**
         * is_loop and is_auto are kept as the ints sent, not as booleans, so callers test them by
         * value.
         */
        private int is_loop;
        private int is_auto;
        /**
         * keep_time is an int in whatever unit the server uses, and nothing here converts it.
         */
        private int keep_time;
        private String bg_img;
        private String title;

        public int getIs_loop() {
            return is_loop;
        }

        public void setIs_loop(int is_loop) {
            this.is_loop = is_loop;
        }

        public int getIs_auto() {
            return is_auto;
        }

        public void setIs_auto(int is_auto) {
            this.is_auto = is_auto;
        }

        public int getKeep_time() {
            return keep_time;
        }

        public void setKeep_time(int keep_time) {
            this.keep_time = keep_time;
        }

        public String getBg_img() {
            return bg_img;
        }

        public void setBg_img(String bg_img) {
            this.bg_img = bg_img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
