/*
 * Binds the avatar upload reply. Its meta object carries the uploaded avatar's address under the
 * key avatarURL.
 */
package com.veldetro.project.gxapp.model.beans;

/**
 * 上传头像 reply
 */
public class HeadBean {
    private MetaBean meta;

    public MetaBean getMeta() {
        return meta;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    public static class MetaBean {
        private String avatarURL;

        public String getAvatarURL() {
            return avatarURL;
        }

        public void setAvatarURL(String avatarURL) {
            this.avatarURL = avatarURL;
        }
    }
}
