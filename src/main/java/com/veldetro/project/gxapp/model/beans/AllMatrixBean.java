package com.veldetro.project.gxapp.model.beans;

/**
 * A CMS account in the A-Z directory (findAttributePage). resId, top, name and pinyin are
 * filled on the client for the section index.
 */
public class AllMatrixBean {
    private String userId;
    private String userNickName;
    private String description;
    private String userImage;
    private boolean attention;
    private String name;
    /**
     * Set on the client, so getHeader returns "#" for every row until pinyin is filled.
     */
    private String pinyin;
    /**
     * resId and top are not part of the server reply. top has no accessor, so it is read and
     * written as a field.
     */
    public int resId;
    public boolean top;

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

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    /**
     * Section letter: the first letter of the pinyin, "#" when there is none.
     */
    public String getHeader() {
        // Only the first character, with its case kept: "zhang" gives "z", "Zhang" gives "Z", and
        // null or "" gives "#".
        return pinyin == null || pinyin.length() == 0 ? "#" : pinyin.substring(0, 1);
    }
}
