// Stand-in for Umeng U-Share's constants (com.umeng.socialize.common.SocializeConstants).
package com.umeng.socialize.common;

public class SocializeConstants {
    /** The app's Umeng key; the app assigns it. */
    public static String APPKEY;
}
