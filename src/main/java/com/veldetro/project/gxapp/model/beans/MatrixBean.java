/*
 * Plain holder for one account record: user id, nickname, description, avatar image and an
 * attention flag, each reached through a getter/setter pair with no validation.
 */
package com.veldetro.project.gxapp.model.beans;

/**
 * A CMS account (findPage, myAttention, findAttributePage by name).
 */
public class MatrixBean {
    private String userId;
    private String userNickName;
    private String description;
    private String userImage;
    /**
     * A primitive boolean, so an absent value reads as false; the getter follows the bean
     * convention as isAttention.
     */
    private boolean attention;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public boolean isAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }
}
