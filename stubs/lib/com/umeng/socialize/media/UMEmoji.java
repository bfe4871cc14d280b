// Stand-in for Umeng U-Share's emoji (animated image) media (com.umeng.socialize.media.UMEmoji).
package com.umeng.socialize.media;

import android.content.Context;

public class UMEmoji extends BaseMediaObject {
    public UMEmoji(Context context, String urlOrPath) {
        super(urlOrPath);
    }
}
