package com.veldetro.project.gxapp.view.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veldetro.project.gxapp.model.api.HttpCent;
import com.veldetro.project.gxapp.model.api.myinterface.DataCallBack;
import com.veldetro.project.gxapp.model.utils.MyUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of every fragment: inflates getLayout() once, sets httpCent, then initView(root) and initData().
 * The root view is kept, so a fragment whose view is asked for again (for example by a pager) does not
 * run initView a second time (several subclasses register with EventBus there); they are
 * unregistered when the fragment is destroyed.
 */
public abstract class BaseFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2, DataCallBack {

    protected HttpCent httpCent;
    private View root;

    protected abstract int getLayout();

    protected abstract void initView(View root);

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later calls reuse root. It is first detached from its old parent, since a view that
        // already has a parent cannot be added to another container.
        if (root != null) {
            ViewGroup parent = (ViewGroup) root.getParent();
            if (parent != null) {
                parent.removeView(root);
            }
            return root;
        }
        // attachToRoot is false because the fragment adds the returned view to container itself.
        root = inflater.inflate(getLayout(), container, false);
        // This is set before initView so subclasses can use httpCent there.
        httpCent = HttpCent.getInstance(getActivity());
        initView(root);
        initData();
        return root;
    }

    public void mToast(String msg) {
        MyUtils.mToast(getActivity(), msg);
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void openActivity(Class<?> cls, int id) {
        // The receiver reads this back with getIntExtra("xiaomi", ...).
        startActivity(new Intent(getActivity(), cls).putExtra("xiaomi", id));
    }

    @Override
    public void dataBack(Object data, int requestCode) {
    }

    @Override
    public void errorBack(String message, int requestCode) {
    }

    @Override
    public void finishBack() {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onDestroy() {
        // Unregistering happens here rather than when the view is destroyed, to match initView
        // running only once per instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
