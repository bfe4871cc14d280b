/*
 * Lists recommended accounts and, for a logged-in user, the accounts that user follows, switching
 * between a no-follows layout and a has-follows layout. getData asks httpCent for the
 * recommendations under request code 1. When both a user and a token exist, it also asks for the
 * followed accounts of the current page under code 2, and dataBack sorts the answers by those
 * codes. Pull-down resets page to 1 and pull-up increments it, so page decides whether code-2
 * results replace or extend myAttentionList. Several EventBus events rerun getData, and the add
 * and find buttons pass the followed user ids to the search screen.
 */
package com.veldetro.project.gxapp.view.fragment;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.MatrixBean;
import com.veldetro.project.gxapp.model.event.ClearEventBus;
import com.veldetro.project.gxapp.model.event.MatrixEventBus;
import com.veldetro.project.gxapp.model.utils.EventBusUtils;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.model.utils.SizeUtils;
import com.veldetro.project.gxapp.view.activity.SearchMatrixActivity;
import com.veldetro.project.gxapp.view.adapter.HaveMatrixAdapter;
import com.veldetro.project.gxapp.view.adapter.NoMatrixAdapter;
import com.veldetro.project.gxapp.view.base.BaseFragment;
import com.veldetro.project.gxapp.view.defindview.HorizontalListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MatrixFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {

    GridView gridView;
    LinearLayout linNo;
    LinearLayout linHave;
    HorizontalListView listView;
    PullToRefreshListView listView1;
    TextView addOrder;
    TextView tvMore;
    ImageView ivAdd;
    private NoMatrixAdapter noMatrixAdapter;
    private HaveMatrixAdapter haveMatrixAdapter;
    /**
     * Recommended accounts, shared by noMatrixAdapter across the grid and the horizontal list;
     * refilled in place so the adapter keeps the same list object.
     */
    private List<MatrixBean> list = new ArrayList<>();
    /**
     * Followed accounts backing haveMatrixAdapter; page 1 clears the list and later pages append
     * to it.
     */
    private List<MatrixBean> myAttentionList = new ArrayList<>();
    /**
     * Page of followed accounts last requested; starts at 1.
     */
    private int page = 1;
    LinearLayout linFind;
    private List<String> idList = new ArrayList<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
            case R.id.lin_find:
                // idList is rebuilt from the followed accounts on each tap.
                idList.clear();
                for (int i = 0; i < myAttentionList.size(); i++) {
                    idList.add(myAttentionList.get(i).getUserId());
                }
                startActivity(new Intent(getActivity(), SearchMatrixActivity.class).putExtra("list", (Serializable) idList));
                break;
        }

    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_matrix;
    }

    @Override
    protected void initView(View view) {
        EventBus.getDefault().register(this);
        gridView = (GridView) view.findViewById(R.id.gridView);
        linNo = (LinearLayout) view.findViewById(R.id.lin_no);
        linHave = (LinearLayout) view.findViewById(R.id.lin_have);
        listView = (HorizontalListView) view.findViewById(R.id.listView);
        linFind = (LinearLayout) view.findViewById(R.id.lin_find);
        listView1 = (PullToRefreshListView) view.findViewById(R.id.listView1);
        addOrder = (TextView) view.findViewById(R.id.add_order);
        tvMore = (TextView) view.findViewById(R.id.tv_more);
        ivAdd = (ImageView) view.findViewById(R.id.iv_add);
        linFind = (LinearLayout) view.findViewById(R.id.lin_find);

        ivAdd.setOnClickListener(this);
        linFind.setOnClickListener(this);
        // Both adapters wrap the field lists directly, so dataBack only changes those lists and
        // calls notifyDataSetChanged.
        noMatrixAdapter = new NoMatrixAdapter(getActivity(), list);
        haveMatrixAdapter = new HaveMatrixAdapter(getActivity(), myAttentionList);
        gridView.setAdapter(noMatrixAdapter);
        listView.setAdapter(noMatrixAdapter);
        listView1.setAdapter(haveMatrixAdapter);
        listView1.setOnRefreshListener(this);
        SizeUtils.setTextSize(tvMore, 22);
        SizeUtils.setTextSize(addOrder, 22);
        SizeUtils.setLayoutSizeHeight(listView, 240);

    }

    @Override
    protected void initData() {
        getData();

    }

    private void getData() {
        // Without both a user and a token, only the recommendations are requested, and
        // myAttentionList and the layouts keep their last state.
        if (MyUtils.getUser(getActivity()) != null && MyUtils.getToken(getActivity()) != null) {
            getMyAttention();

        }
        httpCent.findPage(this, 1);
    }

    private void getMyAttention() {
        httpCent.myAttention(page, this, 2);
    }

    @Override
    public void dataBack(Object data, int what) {
        switch (what) {
            case 1:
                //推荐大咖
                try {
                    // Cleared before parsing, so a JSONException leaves the recommendations empty
                    // rather than stale.
                    list.clear();
                    JSONObject json = new JSONObject((String) data);
                    List<MatrixBean> list1 = JSON.parseArray(json.getJSONArray("pageRecords").toString(), MatrixBean.class);
                    list.addAll(list1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                noMatrixAdapter.notifyDataSetChanged();

                break;

            case 2:
                //我的关注
                try {

                    // Only page 1 clears the list and switches the layout, so an empty later page
                    // keeps the has-follows layout showing.
                    if (page == 1)
                        myAttentionList.clear();
                    JSONObject json = new JSONObject((String) data);
                    List<MatrixBean> list1 = JSON.parseArray(json.getJSONArray("pageRecords").toString(), MatrixBean.class);

                    myAttentionList.addAll(list1);
                    Log.e("x_log", "myAttentionList:" + myAttentionList.size());
                    if (page == 1)
                        if (myAttentionList.size() > 0) {
                            linNo.setVisibility(View.GONE);
                            linHave.setVisibility(View.VISIBLE);
                        } else {
                            linNo.setVisibility(View.VISIBLE);
                            linHave.setVisibility(View.GONE);
                        }
                    noMatrixAdapter.notifyDataSetChanged();


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                haveMatrixAdapter.notifyDataSetChanged();
                break;
        }
        super.dataBack(data, what);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        // Fetches the next page, which dataBack appends to the followed accounts.
        page++;
        getMyAttention();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        page = 1;
        getMyAttention();
    }

    @Override
    public void finishBack() {
        super.finishBack();
        if (listView1 != null)
            listView1.onRefreshComplete();
    }


    @Subscribe
    public void Event(EventBusUtils<String> eventBus) {
        switch (eventBus.getWhat()) {
            case 10002:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        getData();

                    }
                }, 200);
                break;
            case 10003:
            case 10004:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        getData();

                    }
                }, 200);
                break;

        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MatrixEventBus eventBus) {
        getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClearEventBus evenBus) {
        linNo.setVisibility(View.VISIBLE);
        linHave.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
