package com.ixnevex.umeng_social_sdk_res_lib.socialuserinfo;

import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * The profile a social platform returned after sign-in.
 */
public class SocialUserInfo {
    /** Gender labels, filled from the library's resources by SocialShareControl.initAppKey. */
    public static String MALE = "男";
    public static String FEFAMLE = "女";

    private String uid;

    /**
     * Builds the profile from the platform's answer. The UID is the map's "uid", or, when that
     * is empty, its "openid" and then its "unionid"; it stays empty when none is present.
     */
    public static SocialUserInfo getSocialUserInfo(Map<String, String> data, SHARE_MEDIA platform) {
        SocialUserInfo info = new SocialUserInfo();
        // Starts as "" so getUID never returns null, even for a null map or one with none of the
        // three keys.
        info.uid = "";
        if (data != null) {
            for (String key : new String[]{"uid", "openid", "unionid"}) {
                String value = data.get(key);
                // isEmpty skips null and "" alike, so an empty "uid" falls through to "openid".
                if (!TextUtils.isEmpty(value)) {
                    info.uid = value;
                    break;
                }
            }
        }
        return info;
    }

    public String getUID() {
        return uid;
    }
}
