/*
 * Lists an article's comments in a pull-to-refresh list and posts new ones. Requests go out
 * through httpCent and come back in dataBack by request code: 1 carries a comment page as a JSON
 * array, and 2 confirms a posted comment, after which page 1 is reloaded. requestPage records
 * which page a reply belongs to, so the reply either replaces or extends list, and finishBack
 * closes the refresh spinner.
 */
package com.veldetro.project.gxapp.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.CommentBean;
import com.veldetro.project.gxapp.model.beans.UserBean;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.activity.user.LoginActivity;
import com.veldetro.project.gxapp.view.adapter.CommentsAdapter;
import com.veldetro.project.gxapp.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * All comments of the article whose id comes as the String "data", 10 per page: pull down reloads
 * page 1, pull up appends the next page. A comment can be written at the bottom once logged in.
 */
public class CommentAllActivity extends BaseActivity {

    private static final int PER_PAGE = 10;

    PullToRefreshListView lvComment;
    EditText edtComment;
    TextView tvSend;
    private CommentsAdapter adapter;
    private List<CommentBean> list = new ArrayList<>();
    private int id;
    /**
     * The last page shown, and the page of the request in flight.
     */
    private int page = 1;
    private int requestPage = 1;
    /**
     * A full last page means there may be another one.
     */
    private boolean hasMore;

    @Override
    protected int getLayout() {
        return R.layout.activity_comment_all;
    }

    @Override
    public void initView() {
        setTitle("全部评论");
        lvComment = (PullToRefreshListView) findViewById(R.id.lv_comment_all);
        edtComment = (EditText) findViewById(R.id.edt_comment_all);
        tvSend = (TextView) findViewById(R.id.tv_comment_all_send);
        tvSend.setOnClickListener(this);
        // parseInt throws NumberFormatException when the extra is missing or not numeric, so the
        // caller must pass the id as a decimal string.
        id = Integer.parseInt(getIntent().getStringExtra("data"));
        adapter = new CommentsAdapter(list, this);
        // The activity itself is the refresh listener, routing pulls to onPullDownToRefresh and
        // onPullUpToRefresh below.
        MyUtils.initListView(lvComment, adapter, this);
        MyUtils.setPullText(lvComment);
    }

    @Override
    public void initData() {
        getComment(1);
    }

    private void getComment(int p) {
        // Only the latest request's page is kept, so a reply is applied to whichever page was
        // asked for last.
        requestPage = p;
        // The last argument, 1, is the request code that dataBack switches on.
        httpCent.getComment(id, 1, p, PER_PAGE, this, 1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_comment_all_send) {
            String content = getEditString(edtComment);
            if (content.isEmpty()) {
                mToast("请输入评论内容");
                return;
            }
            MyUtils.hideSoftInput(this);
            // Not logged in: go to login and keep the text.
            if (MyUtils.getUser(this) == null) {
                openActivity(LoginActivity.class);
            } else {
                UserBean.MetaBean bean = MyUtils.getUser(this).getMeta();
                httpCent.comment(bean.getUserid(), bean.getNickname(), bean.getAvatar(), content, id, this, 2);
            }
        }
    }

    @Override
    public void dataBack(Object data, int requestCode) {
        super.dataBack(data, requestCode);
        switch (requestCode) {
            case 1:
                // parseArray can yield null for empty or null text; an empty list replaces it so
                // the size and addAll calls below work.
                List<CommentBean> beans = JSONObject.parseArray((String) data, CommentBean.class);
                if (beans == null) {
                    beans = new ArrayList<>();
                }
                if (requestPage == 1) {
                    list.clear();
                    if (beans.isEmpty()) {
                        mToast("暂无评论");
                    }
                }
                page = requestPage;
                // With PER_PAGE 10, a reply of 10 rows allows another pull-up and 7 rows ends
                // paging; a total that is an exact multiple of 10 takes one more, empty request.
                hasMore = beans.size() >= PER_PAGE;
                list.addAll(beans);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                mToast("评论提交成功，正在审核中");
                edtComment.setText("");
                // Reloading page 1 clears list before adding, so the fresh first page replaces
                // everything shown.
                getComment(1);
                break;
        }
    }

    @Override
    public void finishBack() {
        super.finishBack();
        MyUtils.closeRefresh(lvComment);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        getComment(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        // hasMore starts false, so a pull-up before the first reply arrives stops with the no-more
        // message.
        if (hasMore) {
            getComment(page + 1);
        } else {
            mToast("暂无更多评论");
            MyUtils.closeRefresh(lvComment);
        }
    }
}
