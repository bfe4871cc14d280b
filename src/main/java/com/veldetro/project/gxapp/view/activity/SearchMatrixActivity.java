/*
 * Lists users in a sectioned view with a letter sidebar, marking the ones the logged-in user
 * follows. With a token, loading takes two requests in order: myAttention (code 5) fills idList,
 * then getData (code 1) fetches all users; without a token only code 1 runs. The code 1 reply
 * gives each nickname pinyin initials, sorts by them, sets attention flags from idList and passes
 * the list to the adapter and sidebar. Follow toggles use codes 2 and 3, and EventBus events keep
 * flags in step with the search screen.
 */
package com.veldetro.project.gxapp.view.activity;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.camnter.easyrecyclerview.widget.EasyRecyclerView;
import com.github.promeg.pinyinhelper.Pinyin;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.AllMatrixBean;
import com.veldetro.project.gxapp.model.beans.MatrixBean;
import com.veldetro.project.gxapp.model.event.MatrixEventBus;
import com.veldetro.project.gxapp.model.utils.EventBusUtils;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.activity.matrix.MatrixInfoActivity;
import com.veldetro.project.gxapp.view.activity.user.LoginActivity;
import com.veldetro.project.gxapp.view.adapter.CircleImageSectionAdapter;
import com.veldetro.project.gxapp.view.adapter.SectionAdapter;
import com.veldetro.project.gxapp.view.base.BaseActivity;
import com.veldetro.project.gxapp.view.sidebar.EasyFloatingImageView;
import com.veldetro.project.gxapp.view.sidebar.EasyImageSection;
import com.veldetro.project.gxapp.view.sidebar.EasyRecyclerViewSidebar;
import com.veldetro.project.gxapp.view.sidebar.EasySection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class SearchMatrixActivity extends BaseActivity implements EasyRecyclerViewSidebar.OnTouchSectionListener, SectionAdapter.AdapterClickListener {

    private List<AllMatrixBean> allMatrixBeans = new ArrayList<>();
    private CircleImageSectionAdapter adapter;
    EasyRecyclerView imageSectionRv;
    EasyRecyclerViewSidebar imageSidebar;
    EasyFloatingImageView imageFloatingIv;
    TextView imageFloatingTv;
    RelativeLayout imageFloatingRl;
    EditText ev_content;
    ImageView imgBack;
    PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * Index of the row whose follow request is in flight; the code 2 and 3 branches of dataBack
     * read it.
     */
    private int position;
    private List<MatrixBean> myAttentionList;
    /**
     * User ids the logged-in user follows, rebuilt from each code 5 reply; the code 1 branch
     * matches rows against it.
     */
    private List<String> idList;

    @Override
    protected int getLayout() {
        return R.layout.activity_search_matrix;
    }

    @Override
    public void initData() {

    }

    private void init() {
        imageSectionRv = (EasyRecyclerView) findViewById(R.id.section_rv);
        imageSidebar = (EasyRecyclerViewSidebar) findViewById(R.id.section_sidebar);
        imageFloatingIv = (EasyFloatingImageView) findViewById(R.id.section_floating_iv);
        imageFloatingTv = (TextView) findViewById(R.id.section_floating_tv);
        imageFloatingRl = (RelativeLayout) findViewById(R.id.section_floating_rl);
        imgBack = (ImageView) findViewById(R.id.img_back);
        ev_content = (EditText) findViewById(R.id.ev_content);
        // Tapping the box opens the separate search screen instead of filtering this list.
        ev_content.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ev_content:
                openActivity(SearchContentMatrixActivity.class);
                break;
        }
    }

    @Override
    public void initView() {
        setCenterTitle("发现更多");
        init();

        // Registered before any request goes out and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // When logged in, code 5 has to finish before code 1, because the code 1 branch reads
        // idList; its reply therefore starts getData itself.
        if (MyUtils.getToken(SearchMatrixActivity.this)==null){
            getData();
        }else {
            httpCent.myAttention(1,this,5);
        }
        adapter = new CircleImageSectionAdapter(this);
        // The floating layout shows the touched letter beside the sidebar; onTouchLetterSection
        // fills it.
        imageSidebar.setFloatView(imageFloatingRl);
        // 2. Set OnTouchSectionListener
        imageSidebar.setOnTouchSectionListener(this);
        // 3. Set your adapter
        imageSectionRv.setAdapter(adapter);
        adapter.setAdapterClickListener(this);
    }


    @Override
    public void onTouchLetterSection(int position, EasySection section) {
        imageFloatingTv.setVisibility(View.VISIBLE);
        imageFloatingIv.setVisibility(View.INVISIBLE);
        imageFloatingTv.setText(section.letter);
        // The sidebar index is turned into the adapter position of that section's first row before
        // scrolling.
        smoothMoveToPosition(imageSectionRv, adapter.getPositionForSection(position));
    }

    private void setData() {
        // Sections are read from the adapter only after it has the new list, so the sidebar
        // letters match the current rows.
        adapter.setList(allMatrixBeans);
        // 4. Notify data to update adapter view.
        adapter.notifyDataSetChanged();
        // 5. Notify sidebar sections to update sidebar view.
        imageSidebar.setSections(adapter.getSections());
    }

    private void getData() {
        httpCent.getUserInfoPage(this,1);
    }
    @Override
    public void dataBack(Object data, int requestCode) {
        switch (requestCode) {
            case 5:
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject((String) data);
                    String j = jsonObject.getJSONArray("pageRecords").toString();
                    List<MatrixBean> matrixBeens = JSON.parseArray(j, MatrixBean.class);
                    // A new list is built on each code 5 reply, so the refetch after a
                    // MatrixEventBus event replaces the old followed set.
                    myAttentionList = new ArrayList<>();
                    myAttentionList.addAll(matrixBeens);
                    idList=new ArrayList<>();
                    for (int i = 0; i < myAttentionList.size(); i++) {
                        idList.add(myAttentionList.get(i).getUserId());
                    }
                    // The full list is requested only once idList is ready.
                    getData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                if (pullToRefreshScrollView != null) {
                    pullToRefreshScrollView.onRefreshComplete();
                }
                try {
                    // Cleared before parsing; if parsing fails, setData is never reached.
                    allMatrixBeans.clear();
                    org.json.JSONObject jsonObject = new org.json.JSONObject((String) data);
                    String j = jsonObject.getJSONArray("pageRecords").toString();
                    List<AllMatrixBean> matrixBeens = JSON.parseArray(j, AllMatrixBean.class);
                    allMatrixBeans.addAll(matrixBeens);
                    for (int i = 0; i < allMatrixBeans.size(); i++) {
                        // Each row gets resId 0, its nickname as display name and pinyin initials
                        // as sort key; a three-character nickname yields a three-letter key.
                        allMatrixBeans.get(i).setResId(0);
                        allMatrixBeans.get(i).setName(allMatrixBeans.get(i).getUserNickName());
                        allMatrixBeans.get(i).setPinyin(getPY(allMatrixBeans.get(i).getUserNickName()));
                    }
                    // String.compareTo goes char by char, so "BX" sorts before "CA" and a key that
                    // is a prefix of another comes first, e.g. "Z" before "ZA".
                    Collections.sort(allMatrixBeans, new Comparator<AllMatrixBean>() {
                        @Override
                        public int compare(AllMatrixBean lhs, AllMatrixBean rhs) {
                            return lhs.getPinyin().compareTo(rhs.getPinyin());
                        }
                    });
                    // Flags are set only with a token; with n followed ids and m rows this makes
                    // n×m comparisons, and every row whose id matches gets attention true.
                    if (MyUtils.getToken(SearchMatrixActivity.this)!=null){
                        for (int i = 0; i < idList.size(); i++) {
                            for (int j1 = 0; j1 < allMatrixBeans.size(); j1++) {
                                if (idList.get(i).equals(allMatrixBeans.get(j1).getUserId())) {
                                    allMatrixBeans.get(j1).setAttention(true);
                                }
                            }
                        }
                    }

                    setData();
                    Log.e("x_log", "allMatrixBeans:" + allMatrixBeans.size());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                mToast("已取消订阅");
                // Uses the index saved in Subscribe; event 10004 carries no user id, only the
                // code.
                allMatrixBeans.get(position).setAttention(false);
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new EventBusUtils<String>("",10004));
                break;
            case 3:
                mToast("订阅成功");
                allMatrixBeans.get(position).setAttention(true);
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new EventBusUtils<String>("",10004));
                break;
        }
        super.dataBack(data, requestCode);
    }

    @Override
    public void onTouchImageSection(int position, EasyImageSection section) {

    }

    /**
     * Jumps without animation, putting the row at the top with zero offset.
     */
    private void scrollToPosition(int position) {
        imageSectionRv.getLinearLayoutManager().scrollToPositionWithOffset(position, 0);
    }

    public String getPY(String source) {
        String py = "";
        for (int i = 0; i < source.length(); i++) {
            // Each character is converted on its own and only the first letter of its pinyin is
            // kept; readings zhang and san give "zs", uppercased below to "ZS". An empty nickname
            // gives an empty key.
            py += Pinyin.toPinyin(source.substring(i, i + 1).toCharArray()[0]).substring(0, 1);
        }
        return py.toUpperCase();
    }

    @Override
    public void Subscribe(int position) {
        if (MyUtils.getToken(getActivity()) != null) {
            // The index is stored for dataBack; the row's current flag picks unfollow (code 2) or
            // follow (code 3).
            this.position = position;
            if (allMatrixBeans.get(position).isAttention()) {
                httpCent.unAttention(allMatrixBeans.get(position).getUserId(), this, 2);
            } else {
                httpCent.attention(allMatrixBeans.get(position).getUserId(), this, 3);
            }
        } else {
            openActivity(LoginActivity.class);
        }
    }

    @Override
    public void onItemClick(int position) {
        openActivity(MatrixInfoActivity.class, allMatrixBeans.get(position).getUserId());
    }

    /**
     * Handles event 10003 from the search screen: the row whose user id matches has its attention
     * flag inverted, mirroring the toggle made there.
     */
    @Subscribe
    public void Event(EventBusUtils<String> busUtils) {
        if (busUtils.getWhat() == 10003) {
            for (int i = 0; i < allMatrixBeans.size(); i++) {
                if (allMatrixBeans.get(i).getUserId().equals(busUtils.getData())) {
                    if (allMatrixBeans.get(i).isAttention()) {
                        allMatrixBeans.get(i).setAttention(false);
                    } else {
                        allMatrixBeans.get(i).setAttention(true);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 指定位置滚动到顶部
     * 参数1  要滚动的recyclerView
     * 参数2  position
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // First and last visible positions come from the children currently laid out.
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        // A target above or below the visible range is brought into view by
        // smoothScrollToPosition; a visible one is scrolled by its child's top so it lands at the
        // top. E.g. firstItem 10 and target 13 give child index 3, whose top in pixels is the
        // scroll distance.
        if (position < firstItem) {
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                mRecyclerView.smoothScrollBy(0, mRecyclerView.getChildAt(movePosition).getTop());
            }
        } else {
            mRecyclerView.smoothScrollToPosition(position);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super so no event reaches the activity during teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MatrixEventBus event) {
        // Refetches the followed list with code 5, which then leads to a full reload through
        // getData.
        httpCent.myAttention(1,this,5);
    }
}
