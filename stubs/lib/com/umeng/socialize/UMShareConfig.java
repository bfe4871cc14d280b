// Stand-in for Umeng U-Share's settings (com.umeng.socialize.UMShareConfig); the values are only kept.
package com.umeng.socialize;

public class UMShareConfig {
    boolean openShareEditActivity;
    int sinaAuthType;
    boolean needAuthOnGetUserInfo;

    public UMShareConfig isOpenShareEditActivity(boolean open) {
        openShareEditActivity = open;
        return this;
    }

    public UMShareConfig setSinaAuthType(int type) {
        sinaAuthType = type;
        return this;
    }

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
        return this;
    }
}
