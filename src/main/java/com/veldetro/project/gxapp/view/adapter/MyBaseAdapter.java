package com.veldetro.project.gxapp.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the item_* list adapters: holds the context and the caller's list (the reference, not a
 * copy, so callers change the list and then call notifyDataSetChanged). getView is left to the
 * subclass.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    private Context context;
    protected List<T> dataList;
    // A cap on getCount; below 0 means every row is shown.
    private int count = -1;

    public MyBaseAdapter(Context context, List<T> dataList) {
        // Set here, so subclass field initialisers that read getContext() or getActivity() see it.
        this.context = context;
        this.dataList = dataList;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The context as an Activity; only valid when the adapter was built with one.
     */
    public Activity getActivity() {
        return (Activity) context;
    }

    /**
     * Shows at most count rows; a negative count removes the cap.
     */
    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int size = dataList == null ? 0 : dataList.size();
        // The cap only shortens the list. Count 3 over 5 rows shows 3, count 8 over 5 rows shows
        // 5, and count 0 shows none. A null list counts as 0 rows.
        return count >= 0 && count < size ? count : size;
    }

    @Override
    public T getItem(int position) {
        // This reads the list directly, so the list must be non-null and position below its size.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when rows before it are inserted
        // or removed.
        return position;
    }

    public void openActivity(Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * The String travels under "data", as BaseActivity.openActivity(Class, String) puts it.
     */
    public void openActivity(Class<?> cls, String data) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
