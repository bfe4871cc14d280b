/*
 * Sets up process-wide state once, when the app process starts. It initialises xUtils, opens the
 * LiteOrm database "gxapp.db" into sDb and registers the social SDK keys. It then loads the saved
 * WebView text size and two switches from the "setting_name" preferences into static fields, which
 * other code reads directly and which hold their defaults until onCreate has run.
 */
package com.veldetro.project.gxapp;

import android.app.Application;
import android.content.SharedPreferences;
import android.webkit.WebSettings;

import com.ixnevex.umeng_social_sdk_res_lib.SocialShareControl;
import com.litesuits.orm.LiteOrm;
import com.veldetro.project.gxapp.model.beans.ShootingBean;

import org.xutils.x;

import java.util.ArrayList;

public class MyApplication extends Application {
    /**
     * WebView text size; restored from "setting_name" key "size" (0 largest .. 3 smaller).
     */
    public static WebSettings.TextSize size = WebSettings.TextSize.NORMAL;
    public static boolean isNotify;
    public static boolean isPaly;
    //扫一扫入口: 1 = show, with its title
    public static int isQR;
    public static String QRStr;
    //二维码入口: 1 = show, with its title and image
    public static int isQRCode;
    public static String QRCodeStr;
    public static String isQRUrl;
    public static LiteOrm sDb;
    public static ArrayList<ShootingBean> shootingBeanList;

    @Override
    public void onCreate() {
        super.onCreate();
        // xUtils has to be initialised before any x.http() request, such as the ones
        // HandleResponseService sends.
        x.Ext.init(this);
        sDb = LiteOrm.newSingleInstance(this, "gxapp.db");
        // Must run before any share or social login.
        SocialShareControl.initAppKey(this);

        SharedPreferences sp = getSharedPreferences("setting_name", MODE_PRIVATE);
        // A missing "size" reads as 2 and maps to NORMAL. A stored value outside 0..3 matches no
        // case and leaves size at its NORMAL default.
        switch (sp.getInt("size", 2)) {
            case 0:
                size = WebSettings.TextSize.LARGEST;
                break;
            case 1:
                size = WebSettings.TextSize.LARGER;
                break;
            case 2:
                size = WebSettings.TextSize.NORMAL;
                break;
            case 3:
                size = WebSettings.TextSize.SMALLER;
                break;
        }
        // Missing keys read as false, so both switches start off on a fresh install.
        isNotify = sp.getBoolean("notify", false);
        isPaly = sp.getBoolean("play", false);
    }
}
