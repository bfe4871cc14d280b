package com.veldetro.project.gxapp.view.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.MapListResponse;
import com.veldetro.project.gxapp.model.beans.MapResponse;
import com.veldetro.project.gxapp.view.adapter.MapAdapter;
import com.veldetro.project.gxapp.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The articles of a map marker ("xiaomi", a MapListResponse). A cluster tap also sets "show", which
 * shows how many articles the cluster holds.
 */
public class MapListActivity extends BaseActivity {

    TextView tvCount;
    ListView lvMapList;

    @Override
    protected int getLayout() {
        return R.layout.activity_map_list;
    }

    @Override
    public void initView() {
        setTitle("相关新闻");
        tvCount = (TextView) findViewById(R.id.tv_map_list_count);
        lvMapList = (ListView) findViewById(R.id.lv_map_list);
    }

    @Override
    public void initData() {
        // A missing extra or a null article list falls back to an empty list, so the count reads
        // "0" and the adapter never gets null.
        MapListResponse response = getIntent().getParcelableExtra("xiaomi");
        List<MapResponse.ReturnDataBean.ArticleListBean> list = response == null || response.getListBeans() == null
                ? new ArrayList<MapResponse.ReturnDataBean.ArticleListBean>() : response.getListBeans();
        // Without "show" the count view keeps the visibility its layout gives it.
        if (getIntent().getBooleanExtra("show", false)) {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText("共" + list.size() + "条");
        }
        // MapAdapter finishes this screen after opening a live or video item.
        lvMapList.setAdapter(new MapAdapter(this, list));
    }
}
