/*
 * Shows a list of names in a popup and leaves the meaning of a tap to subclasses: they pass
 * display strings to setNames and get the tapped row back in choose. The list comes from the
 * popup_list layout and is looked up right after the base constructor returns.
 */
package com.veldetro.project.gxapp.view.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.veldetro.project.gxapp.R;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Drop-down list of names (RealName, TypeName); a tap reports the position and closes the popup.
 */
public abstract class ListPopup extends BasePopupWindow {

    private ListView lvPopup;

    public ListPopup(Context context) {
        super(context);
        lvPopup = (ListView) findViewById(R.id.lv_popup_list);
        lvPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the row's index in the list last given to setNames, so
                // subclasses can use it as an index into the list they built that from.
                choose(position);
                dismiss();
            }
        });
    }

    protected abstract void choose(int position);

    protected void setNames(List<String> names) {
        lvPopup.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_popup_list, R.id.tv_popup_item, names));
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
}
