package com.ixnevex.umeng_social_sdk_res_lib;

/**
 * What to share, read by {@link SocialShareControl#share(android.app.Activity,
 * com.umeng.socialize.bean.SHARE_MEDIA, SocialShareInfo)}. SHARE_TYPE picks the kind of share:
 * 1 web, 2 text, 3 image, 4 image list, 5 video, 6 music, 7 emoji, 8 mini program.
 */
public class SocialShareInfo {
    public int SHARE_TYPE;

    public String shareUrl;
    public String shareTitle;
    public String shareContent;
    public String imageUrl;

    public String videoUrl;
    public String videoThumb;
    public String videoDescription;
    public String videoTitle;

    public String musicUrl;
    public String musicThumb;
    public String musicDescription;
    public String musicTargetUrl;

    /**
     * A web link share (SHARE_TYPE 1): the link, its title, its summary and its thumbnail URL.
     */
    public SocialShareInfo(String shareUrl, String shareTitle, String shareContent, String imageUrl) {
        // Always 1 here, since this constructor only builds web shares. For any other kind, set
        // SHARE_TYPE and that kind's public fields on the object afterwards.
        this.SHARE_TYPE = 1;
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.imageUrl = imageUrl;
    }
}
