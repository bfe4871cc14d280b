/*
 * Pages through a list of strings, showing each as one large, centred, black TextView and using
 * the strings as page titles. getItemPosition maps a page back to its index by looking up its text
 * in the list.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class ExamplePagerAdapter extends PagerAdapter {

  private List<String> mDataList;

  public ExamplePagerAdapter(List<String> dataList) {
    this.mDataList = dataList;
  }

  @Override
  public int getCount() {
    // A null list counts as zero pages.
    return mDataList == null ? 0 : mDataList.size();
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    TextView textView = new TextView(container.getContext());
    textView.setText(mDataList.get(position));
    textView.setGravity(Gravity.CENTER);
    textView.setTextColor(Color.BLACK);
    textView.setTextSize(24);
    container.addView(textView);
    return textView;
  }

  @Override public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  // 当调用notifyDataSetChanged时，让视图重新加载数据

  @Override public int getItemPosition(Object object) {
    // indexOf returns the first match, so duplicate titles map to the earliest page. A title no
    // longer in the list returns POSITION_NONE, and the ViewPager then removes that page.
    String title = ((TextView)object).getText().toString();
    int index = mDataList.indexOf(title);
    if (index >= 0) {
      return index;
    }
    return POSITION_NONE;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return mDataList.get(position);
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // The key object is the TextView itself, because instantiateItem returns the view it added.
    return view == object;
  }

}
