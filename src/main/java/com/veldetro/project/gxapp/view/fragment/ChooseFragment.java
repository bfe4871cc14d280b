/*
 * Shows a pull-to-refresh list of items for the navigation entry passed in the arguments, with an
 * image banner header built from the response. initView sends the first request for page 1;
 * dataBack parses each response with request code 1, merges it into the paged list through
 * MyUtils.findPage and builds or refreshes the banner. Pull-up asks for the page after the one the
 * server last reported, and pull-down asks for page 1 again. pageNo, pageData and bannerCount
 * carry state between these callbacks, and finishBack closes the refresh indicator.
 */
package com.veldetro.project.gxapp.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.ComponentBean;
import com.veldetro.project.gxapp.model.beans.DataList;
import com.veldetro.project.gxapp.model.beans.HomeListResponse;
import com.veldetro.project.gxapp.model.beans.NavigateBean;
import com.veldetro.project.gxapp.model.tag.NewsType;
import com.veldetro.project.gxapp.model.utils.GlideCircleTransform;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.model.utils.SizeUtils;
import com.veldetro.project.gxapp.view.activity.H5Activity;
import com.veldetro.project.gxapp.view.activity.SelectAllActivity;
import com.veldetro.project.gxapp.view.activity.VideoActivity;
import com.veldetro.project.gxapp.view.activity.live.LiveInfoActivity;
import com.veldetro.project.gxapp.view.adapter.LineAdapter;
import com.veldetro.project.gxapp.view.adapter.PoliticsAdapter;
import com.veldetro.project.gxapp.view.base.BaseFragment;
import com.veldetro.project.gxapp.view.defindview.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class ChooseFragment extends BaseFragment {
    PullToRefreshListView lvChoose;
    View head;
    HorizontalListView lvLine;
    ConvenientBanner banner;
    private PoliticsAdapter politicsAdapter;
    /**
     * Never read or filled in the code shown; banner pages come from the component's own element
     * list.
     */
    private List<String> bannerList = new ArrayList<>();
    /**
     * Page number of the request in flight, passed to MyUtils.findPage when the response arrives.
     */
    private int pageNo = 1;
    /**
     * Paging data from the latest response, null until the first one arrives.
     */
    DataList pageData;
    /**
     * Counts banner components across all responses, so the header view is inflated and added to
     * the list only on the first one.
     */
    int bannerCount = 0;
    NavigateBean navigateBean;

    @Override
    protected void initView(View v) {
        // The arguments must hold a parcelable under "xiaomi"; its id is sent with every page
        // request.
        navigateBean = getArguments().getParcelable("xiaomi");
        lvChoose = (PullToRefreshListView) v.findViewById(R.id.lv_choose);
        politicsAdapter = new PoliticsAdapter(getActivity());
        MyUtils.initListViewFragment(lvChoose, politicsAdapter, this);
        lvChoose.setFocusable(false);
        // The first page is requested as soon as the view is set up, and initData adds nothing to
        // this.
        findPage(1);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_choose;
    }

    @Override
    public void dataBack(Object data, int requestCode) {
        super.dataBack(data, requestCode);
        // Only request code 1, the code findPage uses, is handled; other codes only reach the base
        // class.
        if (requestCode == 1) {
            HomeListResponse response = JSONObject.parseObject((String) data, HomeListResponse.class);
            // MyUtils.findPage receives the previous pageData with page size 10, and its return
            // value replaces pageData for the next pull-up.
            pageData = MyUtils.findPage(pageData, pageNo, 10, lvChoose, politicsAdapter, response);
            // Runs on every successful page, not just the first; a null component list would make
            // the loop in banner throw NullPointerException.
            banner(response.getComponents());
        }
    }

    @Override
    public void errorBack(String message, int requestCode) {
        super.errorBack(message, requestCode);
    }

    /**
     * Uses only the first component whose widget is 14: the break at the end of the branch ends
     * the loop after it. Later responses reuse the header views created on the first pass and just
     * reset their adapter, size and pages.
     */
    private void banner(final List<ComponentBean> list) {
        for (final ComponentBean bean : list) {
            if (bean.getWidget() == 14) {
                bannerCount++;
                if (bannerCount == 1) {
                    head = getActivity().getLayoutInflater().inflate(R.layout.header_banner, null);
                    lvLine = (HorizontalListView) head.findViewById(R.id.lv_line);
                    banner = (ConvenientBanner) head.findViewById(R.id.banner);
                    lvChoose.getRefreshableView().addHeaderView(head);
                }
                // Marks element 0 as checked so the line indicator matches the banner's first page
                // before any page change.
                if (bean.getElement() != null && bean.getElement().size() > 0) {
                    bean.getElement().get(0).setCheck(true);
                }
                // The adapter shares bean's element list, which onPageSelected below edits in
                // place.
                final LineAdapter lineAdapter = new LineAdapter(bean.getElement(), getActivity());
                lvLine.setAdapter(lineAdapter);
                // Height keeps the banner component's aspect ratio; for a 1080 wide screen and a
                // 750x375 component it gives 1080*375/750 = 540.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MyUtils.getWidth(getActivity()) * bean.getHeight() / bean.getWidth());
                banner.setLayoutParams(layoutParams);
                // Any is_loop value other than 0 turns looping on.
                boolean isLoop = bean.getOther_field().getIs_loop() == 0 ? false : true;
                banner.setCanLoop(isLoop);
                banner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView(bean.getElement());
                    }
                }, bean.getElement()).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                // keep_time is in seconds and is multiplied by 1000L into milliseconds, so a
                // keep_time of 3 turns pages every 3000 ms; an is_auto of 0 stops turning instead.
                if (bean.getOther_field().getIs_auto() == 0) {
                    banner.stopTurning();
                } else {
                    banner.startTurning(bean.getOther_field().getKeep_time() * 1000L);
                }
                banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        for(int i=0;i<bean.getElement().size();i++){
                            if(i==position){
                                bean.getElement().get(i).setCheck(true);
                            }else{
                                bean.getElement().get(i).setCheck(false);
                            }
                            lineAdapter.replace(bean.getElement());
                            lineAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {

                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                    }
                });

                break;
            }
        }
    }

    //点击图片轮播的hodle
    public class LocalImageHolderView implements Holder<ComponentBean.ElementBean> {
        private ImageView iv_home_banner, iv_banner_type, iv_banner_head,iv_banner_bg;
        private TextView tv_hint_count, tv_banner_title;
        private LinearLayout ll_banner_title;

        List<ComponentBean.ElementBean> list;

        public LocalImageHolderView(List<ComponentBean.ElementBean> list) {
            this.list = list;
        }

        @Override
        public View createView(final Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.home_banner, null);
            iv_home_banner = (ImageView) view.findViewById(R.id.iv_home_banner);
            iv_home_banner.setScaleType(ImageView.ScaleType.FIT_XY);
            iv_banner_type = (ImageView) view.findViewById(R.id.iv_banner_type);
            tv_hint_count = (TextView) view.findViewById(R.id.tv_hint_count);
            iv_banner_head = (ImageView) view.findViewById(R.id.iv_banner_head);
            tv_banner_title = (TextView) view.findViewById(R.id.tv_banner_title);
            iv_banner_bg=(ImageView)view.findViewById(R.id.iv_banner_bg);
            ll_banner_title=(LinearLayout)view.findViewById(R.id.ll_banner_title);
            return view;
        }

        @Override
        public void UpdateUI(final Context context, final int position, final ComponentBean.ElementBean data) {
            // The title bar, its background and the title text are resized through SizeUtils on
            // every update, not once in createView.
            SizeUtils.setLayoutSizeHeight(ll_banner_title, 100.0);
            SizeUtils.setLayoutSizeHeight(iv_banner_bg, 100.0);
            SizeUtils.setTextSize(tv_banner_title,22);
            Glide.with(context).load(data.getLogo()).into(iv_home_banner);
            // The round avatar is loaded only when the element has a spider user; otherwise
            // iv_banner_head is left as it was.
            if (data.getSpider_user() != null) {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.default_logo)
                        .error(R.mipmap.default_logo)
                        .priority(Priority.HIGH)
                        .transform(new GlideCircleTransform());
                Glide.with(getActivity())
                        .load(data.getSpider_user().getUserImage())
                        .apply(options)
                        .into(iv_banner_head);
            }
            // NewsType.getTag maps the element type to a drawable resource id for the type badge.
            iv_banner_type.setImageResource(NewsType.getTag(data.getType()));
            tv_banner_title.setText(data.getTitle());
            tv_hint_count.setText(MyUtils.getCount(data.getHitCount()));
            iv_home_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Routes by element type: 3 or 15 open LiveInfoActivity and 8 opens
                    // SelectAllActivity, each with the id under "xiaomi"; 4 opens H5Activity with
                    // title, url, logo and summary in a bundle; any other type opens VideoActivity
                    // with the id.
                    if (data.getType() == 3 || data.getType() == 15) {
                        Intent intent1 = new Intent(context, LiveInfoActivity.class);
                        intent1.putExtra("xiaomi", data.getId());
                        context.startActivity(intent1);
                    } else if (data.getType() == 8) {
                        Intent intent = new Intent(context, SelectAllActivity.class);
                        intent.putExtra("xiaomi", data.getId());
                        intent.putExtra("icon", data.getLogo());
                        intent.putExtra("title", data.getTitle());
                        intent.putExtra("url", data.getUrl());
                        intent.putExtra("des", data.getSummary());
                        intent.putExtra("img", data.getLogo());
                        context.startActivity(intent);
                    } else if (data.getType() == 4) {
                        Intent intent = new Intent(context, H5Activity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", data.getTitle());
                        bundle.putString("data", data.getUrl());
                        bundle.putString("logo", data.getLogo());
                        bundle.putString("content",data.getSummary());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, VideoActivity.class);
                        intent.putExtra("xiaomi", data.getId());
                        context.startActivity(intent);
                    }

                }
            });
        }
    }

    /**
     * Asks for 10 items per page with request code 1, which is the code dataBack checks for.
     */
    private void findPage(int pageNo) {
        httpCent.getLiveList(navigateBean.getId(), pageNo, 10, this, 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        // Before the first page has arrived there is no paging data to read, so pull-up only
        // closes the refresh, and a pull-down can still retry.
        if (pageData == null) {
            MyUtils.closeRefresh(lvChoose);
            return;
        }
        // The next page comes from the server's reported current page, not the local counter; a
        // reported current page of 2 gives a request for page 3.
        pageNo = pageData.getPaging().getCurrentPage() + 1;
        // MyUtils.pageHasNext decides from pageData and the page size of 10 whether another page
        // exists; only then is it requested.
        if (MyUtils.pageHasNext(pageData, 10, lvChoose)) {
            findPage(pageNo);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Resets to page 1; pageData keeps the old paging until the new response replaces it.
        pageNo = 1;
        findPage(pageNo);
    }

    @Override
    public void finishBack() {
        super.finishBack();
        // Ends the pull-to-refresh animation once the base class reports the request cycle
        // finished.
        MyUtils.closeRefresh(lvChoose);
    }
}
