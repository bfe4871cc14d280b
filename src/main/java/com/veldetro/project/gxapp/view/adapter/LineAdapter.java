/*
 * Draws a row of equal-width bars, one per ComponentBean.ElementBean, colouring a checked element
 * with theme_color and the others with blue_middle.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.ComponentBean;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.model.utils.SizeUtils;

import java.util.List;

public class LineAdapter extends SimpleBaseAdapter<ComponentBean.ElementBean> {

	public LineAdapter(List<ComponentBean.ElementBean> mList, Context context){
		super(mList, context);
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
		// adapter_line is inflated only when no recycled view is given. The bar is looked up again
		// on each call because no holder is cached.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_line, null);
		}

		View line = convertView.findViewById(R.id.line);
		ComponentBean.ElementBean data = mList.get(position);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Each bar's width is the screen width minus 16dp, divided by the number of elements. For
		// example, a 1080px screen at density 3 with 4 elements gives (1080 - 48) / 4 = 258px. The
		// cast requires the context to be an Activity.
		lp.width = (MyUtils.getWidth((Activity) context)-MyUtils.dip2px(context,8)*2)/mList.size();
		// An 8dp right margin follows every bar.
		lp.setMargins(0, 0, MyUtils.dip2px(context,8), 0);
		line.setLayoutParams(lp);
		// After the params are set, SizeUtils sets the bar's height to 6.
		SizeUtils.setLayoutSizeHeight(line,6);
		line.setBackgroundColor(ContextCompat.getColor(context,data.isCheck()? R.color.theme_color:R.color.blue_middle));

		return convertView;
	}

}
