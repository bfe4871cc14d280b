/*
 * Binds one comment: its id, the writer's uid, nickname and avatar, the text, the creation time as
 * the server sends it, and the replies under it in replays.
 */
package com.veldetro.project.gxapp.model.beans;

import java.util.List;

/**
 * 评论
 */
public class CommentBean {
    private long commentid;
    private int uid;
    private String nickname;
    private String avatar;
    private String content;
    /**
     * created stays the server's string, and nothing here parses it as a date.
     */
    private String created;
    private List<RepalaysBean> replays;

    public long getCommentid() {
        return commentid;
    }

    public void setCommentid(long commentid) {
        this.commentid = commentid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    /**
     * Each property matches the JSON key of the same name through its getter and setter, so
     * renaming getReplays or setReplays changes which key is read.
     */
    public List<RepalaysBean> getReplays() {
        return replays;
    }

    public void setReplays(List<RepalaysBean> replays) {
        this.replays = replays;
    }
}
