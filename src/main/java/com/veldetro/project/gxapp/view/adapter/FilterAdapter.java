/*
 * Shows FilterBean entries as rows with the filter's icon resource and a check mark that is
 * visible only for checked entries. Recycled rows keep their FilterViewHolder in the view tag. A
 * nested AsyncTask can decode an entry's icon from the same list in the background and give the
 * bitmap to an ImageView when done.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.FilterBean;

import java.util.List;

public class FilterAdapter extends SimpleBaseAdapter<FilterBean> {

	public FilterAdapter(List<FilterBean> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FilterViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_filter, null);
			holder = new FilterViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (FilterViewHolder) convertView.getTag();
		}

		FilterBean filter = mList.get(position);
		holder.ivFilter.setImageResource(filter.getIcon());
		// GONE also frees the check mark's space, and setting it on every bind clears a stale mark
		// on recycled rows.
		holder.ivCheck.setVisibility(filter.isCheck()? View.VISIBLE:View.GONE);
		return convertView;
	}

	static class FilterViewHolder {
		ImageView ivFilter,ivCheck;

		public FilterViewHolder(View v) {
			ivFilter = (ImageView) v.findViewById(R.id.iv_filter);
			ivCheck = (ImageView) v.findViewById(R.id.iv_check);
		}
	}

	// Decodes the filter icon at half size off the UI thread
	private class MyTask extends AsyncTask<Integer, Void, Void> {
		/**
		 * bitmap is written in doInBackground and read in onPostExecute, and AsyncTask runs the
		 * two in that order.
		 */
		private ImageView imageView;
		private int position;
		private Bitmap bitmap;

		public MyTask(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Void doInBackground(Integer... params) {
			// The first parameter is the list position whose icon is decoded, and it is looked up
			// in mList when the task runs, so that position must still exist then.
			position = params[0];
			BitmapFactory.Options options = new BitmapFactory.Options();
			// An inSampleSize of 2 halves both width and height, so a 200x200 icon decodes as
			// 100x100, a quarter of the pixels.
			options.inSampleSize =2;
			bitmap = BitmapFactory.decodeResource(context.getResources(),
					mList.get(position).getIcon(),options);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// onPostExecute runs on the UI thread, so the ImageView is updated here rather than in
			// doInBackground.
			imageView.setImageBitmap(bitmap);
		}
	}

}
