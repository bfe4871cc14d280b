package com.veldetro.project.gxapp.view.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.FeedBackBean;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Drop-down list of feedback types; a tap reports the position and closes the popup.
 */
public class TypeName extends BasePopupWindow {

    private ListView lvPopup;
    private AdapterClickListener adapterClickListener;

    public TypeName(Context context) {
        super(context);
        lvPopup = (ListView) findViewById(R.id.lv_popup_list);
        lvPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapterClickListener != null) {
                    adapterClickListener.choose(position);
                }
                dismiss();
            }
        });
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_list);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.lv_popup_list);
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    public void setData(List<FeedBackBean> list) {
        List<String> names = new ArrayList<>();
        for (FeedBackBean bean : list) {
            names.add(bean.getName());
        }
        lvPopup.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_popup_list, R.id.tv_popup_item, names));
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    public interface AdapterClickListener {
        void choose(int pos);
    }
}
