package com.veldetro.project.gxapp.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.pgc.flive.model.Room;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: holds the rows, the context and an inflater; getView is left to
 * the subclass.
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> mList;
    protected LayoutInflater mInflater;

    public SimpleBaseAdapter(List<T> list, Context context) {
        this.mList = list;
        this.context = context;
        // The inflater is built once from the constructor's context, and subclasses inflate their
        // rows with it.
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Starts with an empty list.
     */
    public SimpleBaseAdapter(Context context) {
        // The empty list is the adapter's own ArrayList until replace swaps in another.
        this(new ArrayList<T>(), context);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Shows list; the adapter keeps this list itself, not a copy.
     */
    public void replace(List<T> list) {
        // The list must not be null, because getCount reads its size directly; pass an empty list
        // to clear the rows.
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    /**
     * The Room travels under "xiaomi", the key the live screens read it from.
     */
    public void openActivity(Class<?> cls, Room room) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("xiaomi", room);
        context.startActivity(intent);
    }
}
