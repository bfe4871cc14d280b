/*
 * Holds the sign-in reply as a top-level description plus a MetaBean with the account's id, token,
 * nickname, avatar, mobile number and platforms. Every member is a plain accessor with no checks,
 * so an unset field reads as null, or as 0 for userid.
 */
package com.veldetro.project.gxapp.model.beans;

/**
 * 登录/注册 reply; stored as JSON by MyUtils.saveUser and read back by MyUtils.getUser.
 */
public class UserBean {
    private String description;
    private MetaBean meta;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public MetaBean getMeta() {
        return meta;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    public static class MetaBean {
        /**
         * A primitive int, so an absent id reads as 0 and cannot be told apart from an actual id
         * of 0.
         */
        private int userid;
        /**
         * The session token is kept as plain text in this bean, and whatever stores the bean
         * stores it with it.
         */
        private String token;
        private String nickname;
        private String avatar;
        private String mobile;
        /**
         * A single String as given; nothing here splits or interprets it.
         */
        private String platforms;

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPlatforms() {
            return platforms;
        }

        public void setPlatforms(String platforms) {
            this.platforms = platforms;
        }
    }
}
