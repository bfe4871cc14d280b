/*
 * Holds one reply: the replier's nickName, the reply_nickname field and the text. All three are
 * plain Strings that stay null when unset.
 */
package com.veldetro.project.gxapp.model.beans;

/**
 * A reply of a comment (CommentBean.replays).
 */
public class RepalaysBean {
    private String nickName;
    private String reply_nickname;
    private String content;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getReply_nickname() {
        return reply_nickname;
    }

    public void setReply_nickname(String reply_nickname) {
        this.reply_nickname = reply_nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
