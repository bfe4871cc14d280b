/*
 * Binds the third-party login reply, whose meta object carries the nickname, openid and platform
 * name. MetaBean is Parcelable so that it can travel in an Intent, writing and reading its three
 * strings in one fixed order.
 */
package com.veldetro.project.gxapp.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 第三方登录 reply. MetaBean goes to BindActivity as the Parcelable "xiaomi" extra.
 */
public class AuthLogin {
    private MetaBean meta;

    public MetaBean getMeta() {
        return meta;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    public static class MetaBean implements Parcelable {
        private String nickname;
        private String openid;
        private String platforms;

        /**
         * A no-argument constructor is kept beside the Parcel one, so the bean can still be built
         * empty and filled through its setters.
         */
        public MetaBean() {
        }

        /**
         * This must read the fields in exactly the order writeToParcel writes them: nickname,
         * openid, platforms. A new field has to be added at the same place in both methods.
         */
        protected MetaBean(Parcel in) {
            nickname = in.readString();
            openid = in.readString();
            platforms = in.readString();
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getPlatforms() {
            return platforms;
        }

        public void setPlatforms(String platforms) {
            this.platforms = platforms;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(nickname);
            dest.writeString(openid);
            dest.writeString(platforms);
        }

        /**
         * Android finds this field by the name CREATOR when it rebuilds a MetaBean from a Parcel,
         * so the name and the static modifier must stay.
         */
        public static final Creator<MetaBean> CREATOR = new Creator<MetaBean>() {
            @Override
            public MetaBean createFromParcel(Parcel in) {
                return new MetaBean(in);
            }

            @Override
            public MetaBean[] newArray(int size) {
                return new MetaBean[size];
            }
        };
    }
}
