/*
 * Plain holder for one article row published by an account, with id, type, title, logo, URL,
 * summary, hit count and publish date. It has the same shape as SpeicalBean but has no author
 * object.
 */
package com.veldetro.project.gxapp.model.beans;

/**
 * An article published by an account (the "meta" list of api/content/list-spider/{uid}).
 */
public class MatrixListBean {
    /**
     * An int, while MapResponse.ArticleListBean keeps its id as a String, so ids do not carry
     * between the two types without a conversion.
     */
    private int id;
    private int type;
    private String title;
    private String logo;
    private String url;
    private String summary;
    /**
     * A primitive int, so a missing count reads as 0.
     */
    private int hitCount;
    /**
     * Lower-case "publishdate", unlike publishDate in ArticleListBean, and kept as unparsed text.
     */
    private String publishdate;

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

    public String getPublishdate() {
        return publishdate;
    }

    public void setPublishdate(String publishdate) {
        this.publishdate = publishdate;
    }
}
