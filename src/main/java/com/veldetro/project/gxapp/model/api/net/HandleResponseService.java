/*
 * Each init call returns a new service that holds a context and a dialog switch. get and post can
 * show the loading dialog, then hand the request to xUtils with a ResponseCallback bound to the
 * caller's DataCallBack and requestCode. The callback parses the reply and sends state 200 to
 * dataBack and every other state to errorBack. In onFinished it closes the dialog it opened and
 * calls finishBack.
 */
package com.veldetro.project.gxapp.model.api.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veldetro.project.gxapp.model.api.myinterface.DataCallBack;
import com.veldetro.project.gxapp.model.api.params.MyRequestParams;
import com.veldetro.project.gxapp.model.utils.DialogUtils;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Sends HttpCent's requests through xUtils and unwraps the reply envelope
 * {"state":200,"message":"…","data":…} for the callback.
 */
public class HandleResponseService {
    private Context context;
    private boolean showDialog;

    /**
     * Shows the loading dialog while the request runs.
     */
    public static HandleResponseService init(Context context) {
        return init(context, true);
    }

    public static HandleResponseService init(Context context, boolean showDialog) {
        HandleResponseService service = new HandleResponseService();
        service.context = context;
        service.showDialog = showDialog;
        return service;
    }

    /**
     * @param type 1 for the outer API, 2 for the CMS; both answer in the same envelope
     */
    public void get(MyRequestParams params, DataCallBack callBack, int requestCode, int type) {
        if (showDialog) {
            DialogUtils.showWithStatus(context);
        }
        // The requestCode travels with the callback, so one DataCallBack can tell several of its
        // requests apart.
        x.http().get(params, new ResponseCallback(callBack, requestCode));
    }

    public void post(MyRequestParams params, DataCallBack callBack, int requestCode, int type) {
        if (showDialog) {
            DialogUtils.showWithStatus(context);
        }
        x.http().post(params, new ResponseCallback(callBack, requestCode));
    }

    private class ResponseCallback implements Callback.CommonCallback<String> {
        private final DataCallBack callBack;
        private final int requestCode;

        ResponseCallback(DataCallBack callBack, int requestCode) {
            this.callBack = callBack;
            this.requestCode = requestCode;
        }

        @Override
        public void onSuccess(String result) {
            JSONObject response = JSON.parseObject(result);
            // getIntValue yields 0 when "state" is absent, so a reply without it goes to
            // errorBack. For example, {"state":200,"data":{"id":3}} gives dataBack("{\"id\":3}"),
            // and {"state":500,"message":"busy"} gives errorBack("busy").
            if (response.getIntValue("state") == 200) {
                Object data = response.get("data");
                // data is handed on as JSON text, "" when the reply has none.
                callBack.dataBack(data == null ? "" : JSON.toJSONString(data), requestCode);
            } else {
                callBack.errorBack(response.getString("message"), requestCode);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // The throwable's message is passed on as it is, and it may be null.
            callBack.errorBack(ex.getMessage(), requestCode);
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
            // This reads the enclosing service's showDialog, so a service dismisses the dialog
            // only when it was set to show one.
            if (showDialog) {
                DialogUtils.disMissDialog();
            }
            callBack.finishBack();
        }
    }
}
