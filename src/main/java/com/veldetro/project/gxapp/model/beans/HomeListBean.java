/*
 * Binds one row of a channel's content list: id and type, title, logo, link, summary, prop4 and
 * hit count. It also holds the author's image and nickname in spider_user, topic items in speical,
 * two publish date keys and a source name. Every field is bound by name, so the getters and
 * setters follow the JSON keys exactly, underscores and spellings included.
 */
package com.veldetro.project.gxapp.model.beans;

import java.util.List;

/**
 * A row of a channel list (api/content/list/{catId}). Type 8 rows carry their topic items in
 * speical. publishdate and publishDate are two keys, read by different adapters.
 */
public class HomeListBean {
    private int id;
    private int type;
    private String title;
    private String logo;
    private String url;
    private String summary;
    private String prop4;
    /**
     * hitCount reads 0 when the reply leaves it out.
     */
    private int hitCount;
    private SpiderUserBean spider_user;
    /**
     * speical stays null for a row whose reply has no speical key, so code reading it for other
     * row types gets null, not an empty list.
     */
    private List<SpeicalBean> speical;
    /**
     * The two date fields bind independently, so a reply that sends only one of the keys leaves
     * the other null.
     */
    private String publishdate;
    private String publishDate;
    /**
     * refername is all lower case, unlike referName in DetailBean, so the two beans read different
     * keys.
     */
    private String refername;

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

    public String getProp4() {
        return prop4;
    }

    public void setProp4(String prop4) {
        this.prop4 = prop4;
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

    public List<SpeicalBean> getSpeical() {
        return speical;
    }

    public void setSpeical(List<SpeicalBean> speical) {
        this.speical = speical;
    }

    public String getPublishdate() {
        return publishdate;
    }

    public void setPublishdate(String publishdate) {
        this.publishdate = publishdate;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getRefername() {
        return refername;
    }

    public void setRefername(String refername) {
        this.refername = refername;
    }

    /**
     * This SpiderUserBean binds both userImage and userNickName, while ComponentBean's class of
     * the same name binds only the image.
     */
    public static class SpiderUserBean {
        private String userImage;
        private String userNickName;

        public String getUserImage() {
            return userImage;
        }

        public void setUserImage(String userImage) {
            this.userImage = userImage;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public void setUserNickName(String userNickName) {
            this.userNickName = userNickName;
        }
    }
}
