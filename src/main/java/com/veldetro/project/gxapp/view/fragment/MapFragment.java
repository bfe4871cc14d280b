/*
 * Shows recent articles as clustered markers on a Baidu map, with a scrolling marquee of their
 * titles above it. initData centres the map, starts location updates through myListener, and
 * requests articles dated from TimeUtils.getPastDate(6) up to now. The success callback turns each
 * article with coordinates into a MyItem for the cluster manager, and keeps at most the first 30
 * articles in listBeans for the marquee. Cluster, marker, marquee and TextViewEventBus taps each
 * open a screen for the article they point at: the live screen for types 3 and 15, the video
 * screen otherwise. marqueeIndex, advanced by onRollOver, links the title on screen to the article
 * a tap opens, and listBeans must be loaded before either of them is used.
 */
package com.veldetro.project.gxapp.view.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.api.BaseApi;
import com.veldetro.project.gxapp.model.beans.MapListResponse;
import com.veldetro.project.gxapp.model.beans.MapResponse;
import com.veldetro.project.gxapp.model.database.FootPrint;
import com.veldetro.project.gxapp.model.event.LoginEventBus;
import com.veldetro.project.gxapp.model.event.TextViewEventBus;
import com.veldetro.project.gxapp.model.utils.DialogUtils;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.model.utils.TimeUtils;
import com.veldetro.project.gxapp.view.activity.MapListActivity;
import com.veldetro.project.gxapp.view.activity.VideoActivity;
import com.veldetro.project.gxapp.view.activity.live.LiveInfoActivity;
import com.veldetro.project.gxapp.view.activity.personal.UploadVideoActivity;
import com.veldetro.project.gxapp.view.base.BaseFragment;
import com.veldetro.project.gxapp.view.base.MapService;
import com.veldetro.project.gxapp.view.defindview.MarqueeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MapFragment extends BaseFragment implements BaiduMap.OnMapLoadedCallback, View.OnClickListener ,MarqueeView.OnMargueeListener{

    /**
     * Created in initData and stopped in onDestroy; it is null until initData runs, which the
     * check in onDestroy allows for.
     */
    LocationClient mLocClient;
    private GeoCoder mSearch;
    public MyLocationListenner myListener = new MyLocationListenner();
    boolean isFirstLoc = true;// 是否首次定位

    /**
     * Receives location fixes from mLocClient and writes each one into mBaiduMap as the user's own
     * location.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mapView == null) {
                return;
            }
            // The fix's radius becomes the accuracy value, and its latitude and longitude become
            // the position.
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Only the first fix recentres the camera, at zoom 8, the same zoom as the default
            // view; later fixes move only the location display.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(8f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }

        public void onConnectHotSpotMessage(String s, int i) {


        }
    }

    /**
     * Built anew on each successful article response and null before the first one.
     */
    private ClusterManager<MyItem> mClusterManager;
    private MyLocationData locData;
    MapStatus ms;
    BaiduMap mBaiduMap;
    MapView mapView;
    MarqueeView mMarqueeView;
    ImageView ivLive;
    RelativeLayout rl_mar;

    @Override
    protected int getLayout() {
        return R.layout.fragment_map;
    }

    /**
     * Registers with EventBus before any data loads. The live-upload button shows only when
     * MyUtils.getUser returns a user, and Event(LoginEventBus) keeps it in step after that.
     */
    @Override
    protected void initView(View view) {

        mapView = (MapView) view.findViewById(R.id.mapView);
        mMarqueeView = (MarqueeView) view.findViewById(R.id.mMarqueeView);
        ivLive = (ImageView) view.findViewById(R.id.iv_live);
        rl_mar = (RelativeLayout) view.findViewById(R.id.rl_mar);
        ivLive.setOnClickListener(this);
        EventBus.getDefault().register(this);
        mMarqueeView.setOnMargueeListener(this);
        if (MyUtils.getUser(getContext()) == null)
            ivLive.setVisibility(View.GONE);
        else
            ivLive.setVisibility(View.VISIBLE);

    }

    /**
     * Opens the article at the event's position in listBeans, so listBeans must be loaded and the
     * position must fall within its at most 30 entries. The id is parsed to an Integer for the
     * extra.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TextViewEventBus eventBus) {
        int position = eventBus.getPosition();
        if (listBeans.get(position).getType() == 3||listBeans.get(position).getType() == 15) {
            Intent intent = new Intent(getActivity(), LiveInfoActivity.class);
            intent.putExtra("xiaomi",Integer.valueOf(listBeans.get(position).getId()));
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), VideoActivity.class);
            intent.putExtra("xiaomi",Integer.valueOf(listBeans.get(position).getId()));
            startActivity(intent);
        }
    }

    /**
     * Map items rebuilt on each response; articles lacking either coordinate are left out.
     */
    List<MyItem> list;
    private List<MapResponse.ReturnDataBean.ArticleListBean> listBeans;//轮播数据源


    @Override
    protected void initData() {

        mBaiduMap = mapView.getMap();
        mBaiduMap.getUiSettings().setCompassEnabled(false);
        //此处默认为广西
        ms = new MapStatus.Builder().target(new LatLng(22.806493, 108.297234)).zoom(8f).build();
        // Keeps zoom between levels 4 and 21, so zoom 8, used for the default view and the first
        // fix, is inside the range.
        mBaiduMap.setMaxAndMinZoomLevel(21, 4);
        mBaiduMap.setOnMapLoadedCallback(this);

        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
        // 隐藏缩放控件
        mapView.showZoomControls(false);
        // Locates the user with the options MapService uses; myListener puts each fix on the map.
        mLocClient = new LocationClient(getContext().getApplicationContext());
        mLocClient.registerLocationListener(myListener);
        MapService.start(mLocClient);
        // The dialog is dismissed in onSuccess and again in onFinished, so it also closes after an
        // error or a cancel.
        DialogUtils.showWithStatus(getActivity());
        // Asks for page 1 with pageSize 300, so one request can supply up to 300 markers.
        RequestParams params = new RequestParams(BaseApi.base_map+"cmsapi/api/articles/getArticleList");
        params.addParameter("page",1);
        params.addParameter("pageSize",300);
        params.addParameter("tenantId","gxapp");
        params.addParameter("localeFlag","Y");
        params.addParameter("startTime",TimeUtils.getPastDate(6));
        params.addParameter("endTime",TimeUtils.getNowTime());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                DialogUtils.disMissDialog();
                list = new ArrayList<>();
                MapResponse response = JSONObject.parseObject(result, MapResponse.class);
                // A response without a list puts nothing on the map; the check further down then
                // leaves the marquee empty.
                for (int i = 0; response.getReturnData().getNewsList() != null && i < response.getReturnData().getNewsList().size(); i++) {
                    MapResponse.ReturnDataBean.ArticleListBean bean = response.getReturnData().getNewsList().get(i);
                    // Both coordinate strings must be non-empty; Double.valueOf throws
                    // NumberFormatException on text that is not a number.
                    if (!TextUtils.isEmpty(bean.getLatitude()) && !TextUtils.isEmpty(bean.getLongitude())) {
                        LatLng lng = new LatLng(Double.valueOf(bean.getLatitude()), Double.valueOf(bean.getLongitude()));
                        list.add(new MyItem(lng,bean));
                    }
                }

                // Registering the manager as the map's status-change and marker-click listener
                // lets it recluster on zoom and route taps to the two listeners set below.
                mClusterManager = new ClusterManager<MyItem>(getActivity(), mBaiduMap);
                // 向集合中添加数据
                mClusterManager.addItems(list);
                 /*
                  * 将点击事件交给ClusterManger处理
                  */
                mClusterManager.cluster();
                mBaiduMap.setOnMapStatusChangeListener(mClusterManager);
                mBaiduMap.setOnMarkerClickListener(mClusterManager);
                // 设置聚合点击事件
                mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MyItem>() {
                    @Override
                    public boolean onClusterClick(Cluster<MyItem> cluster) {
                        // Collects the bean of every item in the tapped cluster into a
                        // MapListResponse and opens MapListActivity with show set to true.
                        if (cluster.getItems() != null && cluster.getItems().size() > 0) {
                            List<MapResponse.ReturnDataBean.ArticleListBean> list = new ArrayList<>();
                            for (MyItem item : cluster.getItems()) {
                                list.add(item.getBean());
                            }
                            MapListResponse beans = new MapListResponse();
                            beans.setListBeans(list);

                            Intent intent = new Intent(getActivity(), MapListActivity.class);
                            Bundle b = new Bundle();
                            b.putBoolean("show", true);
                            b.putParcelable("xiaomi", beans);
                            intent.putExtras(b);
                            startActivity(intent);
                        }
                        return false;
                    }
                });
                // 设置每个Item点击事件
                mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MyItem>() {
                    // A single marker opens the same list screen with a one-entry list and without
                    // the show flag.
                    public boolean onClusterItemClick(MyItem myItem) {

                        List<MapResponse.ReturnDataBean.ArticleListBean> list = new ArrayList<>();
                        list.add(myItem.getBean());
                        MapListResponse beans = new MapListResponse();
                        beans.setListBeans(list);
                        Intent intent = new Intent(getActivity(), MapListActivity.class);
                        Bundle b = new Bundle();
                        b.putParcelable("xiaomi", beans);
                        intent.putExtras(b);
                        startActivity(intent);
                        return false;
                    }
                });
                // listBeans is capped with subList(0, 30), a view backed by the response list:
                // with 45 articles the marquee cycles through 30 titles, with 12 it cycles through
                // all 12.
                if (response.getReturnData().getNewsList() != null && response.getReturnData().getNewsList().size() != 0) {
                    if (response.getReturnData().getNewsList().size() > 30) {
                        listBeans =response.getReturnData().getNewsList().subList(0, 30);
                    } else {
                        listBeans =response.getReturnData().getNewsList();
                    }
                    List<String> list= new ArrayList<>();
                    for (MapResponse.ReturnDataBean.ArticleListBean bean:response.getReturnData().getNewsList()){
                        list.add(bean.getTitle());
                    }
                    // Shows the first title at once; marqueeIndex starts at 0, which matches it,
                    // and onRollOver supplies the titles after it.
                    mMarqueeView.setText(response.getReturnData().getNewsList().get(0).getTitle());
                    mMarqueeView.startScroll();
                    rl_mar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                mMarqueeView.reset();

                            }
                            // marqueeIndex is the index of the title on screen. onRollOver advances it,
                            // so a tap opens the article whose title is showing. The tap is recorded
                            // as a footprint before the screen opens.
                            addFootPrint(listBeans.get(marqueeIndex).getId()+"",listBeans.get(marqueeIndex).getType(),listBeans.get(marqueeIndex).getTitle());
                            if (listBeans.get(marqueeIndex).getType()==3||listBeans.get(marqueeIndex).getType()==15) {
                                openActivity(LiveInfoActivity.class,Integer.valueOf(listBeans.get(marqueeIndex).getId()));
                            }else
                                openActivity(VideoActivity.class,Integer.valueOf(listBeans.get(marqueeIndex).getId()));

                        }
                    });

                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                DialogUtils.disMissDialog();
            }
        });

    }

    @Override
    public void onMapLoaded() {

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Stops location updates before releasing the map view, then halts and hides the marquee.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocClient != null)
            mLocClient.stop();
        if (mapView != null)
            mapView.onDestroy();
        if (mMarqueeView != null) {
            mMarqueeView.stopScroll();
            mMarqueeView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (mMarqueeView != null)
            mMarqueeView.stopScroll();

    }

    /**
     * Forwards the resume to the MapView and restarts the marquee that onStop halted.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null)
            mapView.onResume();
        if (mMarqueeView != null)
            mMarqueeView.startScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null)
            mapView.onPause();
        if (mMarqueeView != null)
            mMarqueeView.startScroll();
    }

    /**
     * Index into listBeans of the title on screen; read by the marquee tap handler and advanced by
     * onRollOver.
     */
    private int marqueeIndex = 0;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_live:
                openActivity(UploadVideoActivity.class);
                break;

        }
    }


    /**
     * Pairs an article with its map position for the cluster manager; the position is fixed at
     * construction, while the bean can be replaced.
     */
    public class MyItem implements ClusterItem {
        private final LatLng mPosition;
        public MapResponse.ReturnDataBean.ArticleListBean bean;

        public MapResponse.ReturnDataBean.ArticleListBean getBean() {
            return bean;
        }

        public void setBean(MapResponse.ReturnDataBean.ArticleListBean bean) {
            this.bean = bean;
        }

        public MyItem(LatLng latLng,MapResponse.ReturnDataBean.ArticleListBean bean) {
            mPosition = latLng;
            this.bean = bean;
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }


        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            View view = View.inflate(getContext(), R.layout.map_icon, null);
             TextView tvIcon = (TextView) view.findViewById(R.id.tv_icon);
                if (bean.getType() == 3 || bean.getType() == 15) {
                    tvIcon.setBackgroundResource(R.mipmap.red);
                } else
                    tvIcon.setBackgroundResource(R.mipmap.blue);


            tvIcon.setText("1");
            return BitmapDescriptorFactory.fromView(view);
        }


    }


    /**
     * Called when a scroll pass ends. It advances marqueeIndex and wraps it past the last title back
     * to 0, so with 5 titles the marquee rolls 0, 1, 2, 3, 4, 0, … and a single title rolls onto itself.
     */
    @Override
    public void onRollOver() {
        // Because listBeans holds at most 30 entries, index 30 resets to 0 in the first branch. A
        // shorter list resets when the index reaches its size: with 12 titles the index goes 11
        // and then 0.
        marqueeIndex++;
        if (marqueeIndex >= 30) {
            if (marqueeIndex == 30) {
                marqueeIndex = 0;
            }
        } else
        if (marqueeIndex == listBeans.size()) {
            marqueeIndex = 0;
        }
        // Setting the new title and restarting the scroll makes the next pass end in another
        // onRollOver.
        mMarqueeView.setText(listBeans.get(marqueeIndex).getTitle());
        mMarqueeView.startScroll();
    }

    /**
     * Shows the live-upload button on login and hides it on logout, the same rule initView applies
     * at start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(LoginEventBus eventBus) {
        if (eventBus.isLogin)
            ivLive.setVisibility(View.VISIBLE);
        else
            ivLive.setVisibility(View.GONE);

    }

    /**
     * Any event of the app's own EventBus type reruns onResume, which resumes the map and restarts
     * the marquee.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(com.veldetro.project.gxapp.model.event.EventBus eventBus) {
        onResume();

    }

    /**
     * Records the tapped article keyed by id.hashCode(), so repeated taps on the same article
     * produce the same key.
     */
    private void addFootPrint(String id, int type, String title) {
        FootPrint footPrint = new FootPrint(id.hashCode(), id, type, title);
        MyUtils.mySql(footPrint);
    }
}
