/*
 * Searches users by text as it is typed and lets each result be opened or followed. Each edit that
 * leaves text in the box sends a query with request code 1, and dataBack replaces the shared list
 * with the reply's pageRecords and redraws. Subscribe sends an unfollow (code 2) or follow (code
 * 3) request for a row; the reply sets that row's attention flag, posts event 10003 with its user
 * id and redraws. The list view is shown only while the box holds text.
 */
package com.veldetro.project.gxapp.view.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.MatrixBean;
import com.veldetro.project.gxapp.model.utils.EventBusUtils;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.activity.matrix.MatrixInfoActivity;
import com.veldetro.project.gxapp.view.activity.user.LoginActivity;
import com.veldetro.project.gxapp.view.adapter.SearchContentMatrixAdapter;
import com.veldetro.project.gxapp.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class SearchContentMatrixActivity extends BaseActivity implements SearchContentMatrixAdapter.AdapterClickListener {
    private List<MatrixBean> list = new ArrayList<>();
    private SearchContentMatrixAdapter searchContentMatrixAdapter;
    ListView listSearch;
    EditText ev_content;
    ImageView ivDelete;
    TextView tv_cancel;
    /**
     * Row whose subscribe state is being toggled; the replies for codes 2 and 3 read it, and it
     * stays that user's row even if a new search replaces the list meanwhile.
     */
    private MatrixBean row;

    @Override
    protected int getLayout() {
        return R.layout.activity_search_matrix_content;
    }

    @Override
    public void initView() {
        hideTitleBar();
        setTitleBarColor(R.color.white);
        listSearch = (ListView) findViewById(R.id.list_search);
        ev_content = (EditText) findViewById(R.id.ev_content);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        ivDelete.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        listSearch.setVisibility(View.GONE);
        searchContentMatrixAdapter = new SearchContentMatrixAdapter(SearchContentMatrixActivity.this, list);
        listSearch.setAdapter(searchContentMatrixAdapter);
        searchContentMatrixAdapter.setAdapterClickListener(this);
        ev_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Visibility follows the text alone: any character shows the results, an empty box
                // hides them, whatever the last reply held.
                int length = s.toString().length();
                if (length != 0) {
                    listSearch.setVisibility(View.VISIBLE);
                } else {
                    listSearch.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // A query goes out only for non-empty text, so clearing the box hides the list
                // without asking the server; each keystroke sends its own request, and whichever
                // reply arrives last fills the list.
                if (!MyUtils.isNullOrEmpty(getEditString(ev_content))) {
                    getData(getEditString(ev_content));
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // Empty text passes through the watcher, which hides the list and sends no query.
                ev_content.setText("");
                break;
            case R.id.tv_cancel:
                closeEV();
                finish();
                break;
        }
    }

    private void getData(String str) {
        // Request code 1 routes the reply to the search branch of dataBack.
        httpCent.getUserInfoPage(str,this,1);
    }
    @Override
    public void dataBack(Object data, int requestCode) {
        switch (requestCode) {
            case 1:
                try {
                    // Cleared before parsing, so a reply that fails to parse leaves the list empty
                    // rather than showing old results; the adapter is redrawn either way.
                    list.clear();
                    org.json.JSONObject jsonObject = new org.json.JSONObject((String) data);
                    String j = jsonObject.getJSONArray("pageRecords").toString();
                    List<MatrixBean> matrixBeens = JSON.parseArray(j, MatrixBean.class);
                    list.addAll(matrixBeens);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                searchContentMatrixAdapter.notifyDataSetChanged();
                break;
            case 2:
                mToast("已取消订阅");
                row.setAttention(false);
                // Event 10003 carries the user id so other screens can update the matching user;
                // SearchMatrixActivity inverts that user's flag when it receives it.
                EventBus.getDefault().post(new EventBusUtils<String>(row.getUserId(), 10003));
                searchContentMatrixAdapter.notifyDataSetChanged();
                break;
            case 3:
                mToast("订阅成功");
                row.setAttention(true);
                EventBus.getDefault().post(new EventBusUtils<String>(row.getUserId(), 10003));
                searchContentMatrixAdapter.notifyDataSetChanged();
                break;
        }
        super.dataBack(data, requestCode);
    }

    /**
     * Hides the soft keyboard attached to the search box's window; the cancel button calls it
     * before finishing.
     */
    public void closeEV() {
        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.ev_content.getWindowToken(), 0);
    }

    @Override
    public void Subscribe(int position) {
        // Without a stored token the user is sent to login and no request goes out.
        if (MyUtils.getToken(getActivity()) != null) {
            row = list.get(position);
            // The row's current flag picks the request: a followed row gets an unfollow with code
            // 2, any other row a follow with code 3.
            if (list.get(position).isAttention()) {
                httpCent.unAttention(list.get(position).getUserId(), this, 2);
            } else {
                httpCent.attention(list.get(position).getUserId(), this, 3);
            }
        } else {
            openActivity(LoginActivity.class);
        }
    }

    @Override
    public void onItemClick(int position) {
        // Opens the detail screen, passing that row's user id.
        openActivity(MatrixInfoActivity.class, list.get(position).getUserId());
    }
}
