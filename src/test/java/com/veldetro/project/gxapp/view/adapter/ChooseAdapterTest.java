/*
 * Fetches a live-list page from the stub server through HttpCent, parses it with fastjson into
 * HomeListResponse, builds ChooseAdapter on its meta, then clicks one row's view. The row must
 * start VideoActivity with the id of that row's article under the extra "xiaomi".
 */
package com.veldetro.project.gxapp.view.adapter;

import android.app.Activity;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.veldetro.project.gxapp.Stub;
import com.veldetro.project.gxapp.model.api.HttpCent;
import com.veldetro.project.gxapp.model.beans.HomeListResponse;
import com.veldetro.project.gxapp.view.Screens;
import com.veldetro.project.gxapp.view.activity.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** A channel row of ChooseAdapter opens its own article (it used to open article 0). */
@RunWith(RobolectricTestRunner.class)
public class ChooseAdapterTest {

    @Test
    public void rowOpensItsArticle() throws Exception {
        Stub.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Stub.Reply page = new Stub.Reply();
        HttpCent.getInstance(activity).getLiveList(1, 1, 10, page, 1);
        // The request answers through page, and await holds the test until it has, so page.data
        // holds the server's JSON before fastjson parses it.
        page.await();
        ChooseAdapter adapter = new ChooseAdapter(activity, JSONObject.parseObject(page.data, HomeListResponse.class).getMeta());
        // Position 1 is used rather than 0, so a row that opened the list's first item would show
        // up as a wrong id instead of 102.
        adapter.getView(1, null, new ListView(activity)).performClick();
        assertEquals(102, Screens.next(activity, VideoActivity.class).getIntExtra("xiaomi", 0));
    }
}
