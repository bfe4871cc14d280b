/*
 * Turns RealNameTypeBean items into their author type names for the ListPopup and passes each tap
 * on to the AdapterClickListener.
 */
package com.veldetro.project.gxapp.view.popup;

import android.content.Context;

import com.veldetro.project.gxapp.model.beans.RealNameTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of author types.
 */
public class RealName extends ListPopup {

    private AdapterClickListener adapterClickListener;

    public RealName(Context context) {
        super(context);
    }

    @Override
    protected void choose(int position) {
        // Without a listener, a tap only closes the popup.
        if (adapterClickListener != null) {
            adapterClickListener.choose(position);
        }
    }

    public void setData(List<RealNameTypeBean> list) {
        // Names keep the list's order, so the reported position is also an index into this list; a
        // null list throws NullPointerException in the loop.
        List<String> names = new ArrayList<>();
        for (RealNameTypeBean bean : list) {
            names.add(bean.getAuthorTypeName());
        }
        setNames(names);
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    public interface AdapterClickListener {
        void choose(int position);
    }
}
