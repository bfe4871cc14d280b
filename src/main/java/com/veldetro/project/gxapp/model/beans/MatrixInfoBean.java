/*
 * Plain holder for another account's page: avatar, background image, description, nickname, an
 * attention flag and a home-page URL, all stored as given with no validation or URL checking.
 */
package com.veldetro.project.gxapp.model.beans;

/**
 * heHome reply: another account's page.
 */
public class MatrixInfoBean {
    private String userImage;
    private String backgroundImageUrl;
    private String description;
    private String userNickName;
    /**
     * A primitive boolean defaulting to false; because the field starts with "has", the getter
     * becomes isHasAttention.
     */
    private boolean hasAttention;
    /**
     * Kept as a plain String; nothing here checks that it is a well-formed URL.
     */
    private String personHomePageUrl;

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public boolean isHasAttention() {
        return hasAttention;
    }

    public void setHasAttention(boolean hasAttention) {
        this.hasAttention = hasAttention;
    }

    public String getPersonHomePageUrl() {
        return personHomePageUrl;
    }

    public void setPersonHomePageUrl(String personHomePageUrl) {
        this.personHomePageUrl = personHomePageUrl;
    }
}
