/*
 * Turns FeedBackBean items into their names for the ListPopup and passes each tap on to the
 * AdapterClickListener.
 */
package com.veldetro.project.gxapp.view.popup;

import android.content.Context;

import com.veldetro.project.gxapp.model.beans.FeedBackBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of feedback types.
 */
public class TypeName extends ListPopup {

    private AdapterClickListener adapterClickListener;

    public TypeName(Context context) {
        super(context);
    }

    @Override
    protected void choose(int position) {
        // Without a listener, a tap only closes the popup.
        if (adapterClickListener != null) {
            adapterClickListener.choose(position);
        }
    }

    public void setData(List<FeedBackBean> list) {
        // Names keep the list's order, so the reported position is also an index into this list; a
        // null list throws NullPointerException in the loop.
        List<String> names = new ArrayList<>();
        for (FeedBackBean bean : list) {
            names.add(bean.getName());
        }
        setNames(names);
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    public interface AdapterClickListener {
        void choose(int pos);
    }
}
