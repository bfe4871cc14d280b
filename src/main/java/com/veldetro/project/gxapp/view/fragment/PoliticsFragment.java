/*
 * Shows a paged, pull-to-refresh list of live entries for the NavigateBean passed in the
 * arguments, topped by a header with a background image and a title. findPage asks
 * httpCent.getLiveList for one page of 10. Every reply arrives in dataBack with type 1, where
 * MyUtils.findPage is given the reply, the list and its adapter and returns the paging data kept
 * in pageData. Pull-up reads that data to request the next page, pull-down starts again from page
 * 1, and finishBack closes the refresh header. banner refills the header from the components of
 * each reply.
 */
package com.veldetro.project.gxapp.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.ComponentBean;
import com.veldetro.project.gxapp.model.beans.DataList;
import com.veldetro.project.gxapp.model.beans.HomeListResponse;
import com.veldetro.project.gxapp.model.beans.NavigateBean;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.model.utils.SizeUtils;
import com.veldetro.project.gxapp.view.adapter.PoliticsAdapter;
import com.veldetro.project.gxapp.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class PoliticsFragment extends BaseFragment {
    PullToRefreshListView lvPolitics;
    NavigateBean navigateBean;

    private PoliticsAdapter politicsAdapter;
    private List<String> list = new ArrayList<>();
    /**
     * Page number passed to MyUtils.findPage along with each reply.
     */
    private int pageNo = 1;
    /**
     * Paging data returned by MyUtils.findPage for the last reply; it stays null until the first
     * reply arrives.
     */
    DataList pageData;
    ImageView iv_pic_text;
    TextView tv_tile;

    @Override
    protected int getLayout() {
        return R.layout.fragment_politics;
    }

    @Override
    protected void initView(View rootView) {
        lvPolitics = (PullToRefreshListView) rootView.findViewById(R.id.lv_politics);
        navigateBean = getArguments().getParcelable("xiaomi");
        politicsAdapter = new PoliticsAdapter(getActivity());
        MyUtils.initListViewFragment(lvPolitics, politicsAdapter, this);
        lvPolitics.setFocusable(false);
        // Requests page 1 with 10 items.
        findPage(1);
        //这是图文直播的头布局
        getHeader();
    }

    //这是图文直播的头布局
    private void getHeader() {
        // iv_pic_text and tv_tile are kept in fields so banner can fill them on every reply.
        View view = getActivity().getLayoutInflater().inflate(R.layout.header_politics, null);
        ListView listView = lvPolitics.getRefreshableView();
        iv_pic_text = (ImageView) view.findViewById(R.id.iv_pic_text);
        tv_tile = (TextView) view.findViewById(R.id.tv_tile);
        // The header sits above the items of the ListView inside the pull-to-refresh wrapper.
        listView.addHeaderView(view);
    }

    @Override
    protected void initData() {
    }

    //图文直播背景图
    private void banner(HomeListResponse contentHome) {
        // Only the first component with widget 15 is used; if none matches, the header keeps its
        // earlier image and text.
        for (ComponentBean item : contentHome.getComponents()) {
            if (item.getWidget() == 15) {
                // The height keeps this component's aspect ratio at full screen width; for
                // example, width 1080 with a 750x375 component gives 540.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        MyUtils.getWidth(getActivity()) * item.getHeight() / item.getWidth());
                iv_pic_text.setLayoutParams(layoutParams);
                Glide.with(getActivity()).load(item.getOther_field().getBg_img()).into(iv_pic_text);
                // {$total} in the title is replaced by the size of meta; for example "Live
                // {$total}" with 12 entries in meta reads "Live 12".
                tv_tile.setText(item.getOther_field().getTitle().replace("{$total}", contentHome.getMeta().size() + ""));
                SizeUtils.setTextSize(tv_tile, 24);
                break;
            }
        }
    }

    @Override
    public void dataBack(Object backData, int type) {
        super.dataBack(backData, type);
        switch (type) {
            case 1:
                HomeListResponse contentHome = JSONObject.parseObject((String) backData, HomeListResponse.class);
                // Page size 10 here must match the size used by findPage and pageHasNext.
                pageData = MyUtils.findPage(pageData, pageNo, 10, lvPolitics, politicsAdapter, contentHome);
                // The header is refilled from every page's reply, not only from page 1.
                banner(contentHome);
                break;
        }
    }

    private void findPage(int page) {
        httpCent.getLiveList(navigateBean.getId(), page, 10, this, 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        // Before the first page has arrived there is no paging data to read, so pull-up only
        // closes the refresh, and a pull-down can still retry.
        if (pageData == null) {
            MyUtils.closeRefresh(lvPolitics);
            return;
        }
        // The next page follows the current page of the last reply; for example after page 2 it
        // asks for page 3.
        pageNo = pageData.getPaging().getCurrentPage() + 1;
        // pageHasNext decides from the last paging data and a size of 10; when it returns false no
        // request is sent.
        if (MyUtils.pageHasNext(pageData, 10, lvPolitics)) {
            findPage(pageNo);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // pageNo returns to 1, so the reply is handed to MyUtils.findPage as page 1.
        pageNo = 1;
        findPage(pageNo);
    }

    @Override
    public void finishBack() {
        super.finishBack();
        // Closes the refresh header whenever finishBack is called.
        MyUtils.closeRefresh(lvPolitics);
    }

}
