/*
 * Shows a list of image URLs one per page and keeps a "current/total" label in step with the
 * visible page. initView reads the list from the intent and replaces null with an empty list.
 * initData attaches a PagerAdapter that builds an ImageView per page, clamps the start position
 * and shows its index. Page changes then update the label through the listener.
 */
package com.veldetro.project.gxapp.view.activity.live;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.view.base.BaseActivity;

import java.util.ArrayList;

/**
 * Full-screen pager over the "imgurls" images, starting at "position", with an index such as
 * "2/5". A tap on an image closes the screen.
 */
public class BigImagePagerActivity extends BaseActivity {

    ViewPager vpBigImage;
    TextView tvIndex;
    private ArrayList<String> imgUrls;

    @Override
    protected int getLayout() {
        return R.layout.activity_big_image_pager;
    }

    @Override
    public void initView() {
        hideTitleBar();
        vpBigImage = (ViewPager) findViewById(R.id.vp_big_image);
        tvIndex = (TextView) findViewById(R.id.tv_big_image_index);
        // Replacing null with an empty list lets getCount, the clamp and showIndex run without
        // null checks.
        imgUrls = getIntent().getStringArrayListExtra("imgurls");
        if (imgUrls == null) {
            imgUrls = new ArrayList<>();
        }
    }

    @Override
    public void initData() {
        vpBigImage.setAdapter(new ImagePagerAdapter());
        vpBigImage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // The requested start is clamped into 0..size-1. With five images, 7 becomes min(7, 4) =
        // 4, the fifth page, and -2 becomes 0. With no images, min(x, -1) = -1 and max(0, -1) = 0.
        int position = Math.max(0, Math.min(getIntent().getIntExtra("position", 0), imgUrls.size() - 1));
        // The page change listener only reports changes, and page 0 is already current, so the
        // label is set directly after the jump instead of waiting for a callback.
        vpBigImage.setCurrentItem(position, false);
        showIndex(position);
    }

    private void showIndex(int position) {
        // Shows a 1-based index: position 1 of 5 shows "2/5", and an empty list shows "0/0".
        tvIndex.setText((imgUrls.isEmpty() ? 0 : position + 1) + "/" + imgUrls.size());
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page's ImageView itself as its key, so a plain identity
            // check matches a view to its page.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a fresh ImageView, and destroyItem removes it when the pager drops
            // that page. Tapping any page closes the screen.
            ImageView imageView = new ImageView(BigImagePagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon)
                    .fitCenter();
            Glide.with(BigImagePagerActivity.this).load(imgUrls.get(position)).apply(options).into(imageView);
            // The view is added to the container at full size, and the same view is returned as
            // the page key.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
