/*
 * Shows a paged live list for the navigation entry passed in the arguments, ten items per page.
 * Each request goes through httpCent.getLiveList with code 1, and dataBack hands the response and
 * the current pageNo to MyUtils.findPage, whose returned paging data is kept in pageData.
 * Pull-down resets to page 1; pull-up derives the next page from pageData and requests it only
 * when MyUtils.pageHasNext allows. finishBack closes the refresh after each request.
 */
package com.veldetro.project.gxapp.view.fragment;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.DataList;
import com.veldetro.project.gxapp.model.beans.HomeListResponse;
import com.veldetro.project.gxapp.model.beans.NavigateBean;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.adapter.LiveAdapter;
import com.veldetro.project.gxapp.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class LiveFragment extends BaseFragment {
    PullToRefreshListView lvLive;
    private LiveAdapter liveAdapter;
    private List<String> list = new ArrayList<>();
    /**
     * The page the next response belongs to; it is set before each request so dataBack can pass it
     * on.
     */
    private int pageNo = 1;
    NavigateBean navigateBean;
    /**
     * Stays null until the first response arrives.
     */
    DataList pageData;

    @Override
    protected int getLayout() {
        return R.layout.fragment_live;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        navigateBean = getArguments().getParcelable("xiaomi");
        lvLive = (PullToRefreshListView) view.findViewById(R.id.lv_live);
        liveAdapter = new LiveAdapter(getActivity());
        MyUtils.initListViewFragment(lvLive, liveAdapter, this);
        lvLive.setFocusable(false);
        findPage(1);
        httpCent.getLiveList(navigateBean.getId(), 1, 10, this, 1);
    }

    /**
     * 分页加载最新内容
     *
     * @param cPage
     */
    private void findPage(int cPage) {
        httpCent.getLiveList(navigateBean.getId(), cPage, 10, this, 1);
    }

    @Override
    public void dataBack(Object data, int requestCode) {
        super.dataBack(data, requestCode);
        if (requestCode ==1){
                HomeListResponse homeListResponse = JSONObject.parseObject((String) data, HomeListResponse.class);
            // pageData is replaced by what MyUtils.findPage returns, so later pull-ups read the
            // newest paging state.
            pageData=MyUtils.findPage(pageData, pageNo, 10, lvLive, liveAdapter, homeListResponse);
        }
    }
    /*
上拉加载
 */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        // Before the first page has arrived there is no paging data to read, so pull-up only
        // closes the refresh, and a pull-down can still retry.
        if (pageData == null) {
            MyUtils.closeRefresh(lvLive);
            return;
        }
        // The next page number comes from the last response's paging data.
        pageNo = pageData.getPaging().getCurrentPage()+ 1;
        // The size 10 matches the page size used in every request.
        if (MyUtils.pageHasNext("暂无更多直播", pageData, 10,lvLive)){
            findPage(pageNo);
        }
    }
    /*
 下拉刷新
  */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Resetting to 1 makes dataBack treat the next response as the first page.
        pageNo = 1;
        findPage(pageNo);
    }
    @Override
    public void finishBack(){
        super.finishBack();
        // Runs after a request ends, so the header or footer closes on failure as well as on
        // success.
        MyUtils.closeRefresh(lvLive);
    }

}
