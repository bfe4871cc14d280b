/*
 * Holds a member's nickname and avatar as two plain Strings, both null when unset.
 */
package com.veldetro.project.gxapp.model.beans;

/**
 * "meta" of api/member/{userid}
 */
public class UserInfoBean {
    private String nickname;
    private String avatar;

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
}
