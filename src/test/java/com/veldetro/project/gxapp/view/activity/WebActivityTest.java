/*
 * Robolectric test that H5Activity and WebActivity, built from the same Intent, each load the
 * "data" extra's address into their R.id.h5 WebView; H5Activity also shows the "title" extra as
 * its title.
 */
package com.veldetro.project.gxapp.view.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.veldetro.project.gxapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Both web screens load the address they are given (a type-4 item's url). */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void webScreensLoadTheGivenAddress() {
        Intent page = new Intent().putExtra("title", "一图读懂政府工作报告").putExtra("data", "http://127.0.0.1/pages/105.html")
                .putExtra("logo", "http://127.0.0.1/files/logo105.png").putExtra("content", "数说这一年。");
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class, page).setup().get();
        // getLastLoadedUrl records the last loadUrl call; nothing is fetched.
        assertEquals("http://127.0.0.1/pages/105.html", shadowOf((WebView) h5.findViewById(R.id.h5)).getLastLoadedUrl());
        assertEquals("一图读懂政府工作报告", ((TextView) h5.findViewById(R.id.tv_base_title)).getText().toString());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        assertEquals("http://127.0.0.1/pages/105.html", shadowOf((WebView) web.findViewById(R.id.h5)).getLastLoadedUrl());
    }
}
