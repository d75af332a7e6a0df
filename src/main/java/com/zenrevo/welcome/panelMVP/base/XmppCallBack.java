/*
 * Abstract reply handler for panel XMPP requests. It can show a loading dialog on the current
 * activity from construction until a reply or exception arrives. It parses replies with Gson into
 * PanelBaseResponse and routes them by status to onSuccess, onFail or onError, with the subclass's
 * type argument deciding what onSuccess receives.
 */
package com.zenrevo.welcome.panelMVP.base;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.LoadingDialog;
import com.zenrevo.welcome.util.ActivityUtil;
import com.zenrevo.welcome.wifipanelBean.PanelBaseResponse;
import com.zenrevo.welcome.xmpp.IQResponseCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;


/**
 * 解析xmppreqsponse
 *
 */

public abstract class XmppCallBack <Result>  implements IQResponseCallback {

    /**
     * Captured once when the callback is created; hideProgress later checks this same activity,
     * even if another one is in front by then.
     */
    private Activity activity = ActivityUtil.getCurrentActivity();
    protected XmppCallBack()
    {
    }

    /**
     * Passing true shows the dialog at once unless the captured activity is already destroyed;
     * false behaves like the no-argument constructor.
     */
    public XmppCallBack(boolean isshowProgress)
    {
        if(isshowProgress)
        {
            if (mProgress == null && !activity.isDestroyed()) {
                mProgress = LoadingDialog.createLoading(activity, activity.getResources().getString(R.string.alert_request));
                mProgress.show();
            }
        }
    }


    /**
     * Field initializers run before any constructor body, so this null is set first and does not
     * overwrite the dialog the constructor creates.
     */
    private KProgressHUD mProgress = null;
    @Override
    public void onResponse(String response) {
        // Closes the dialog first so it also goes away for replies that are dropped below.
        hideProgress();

        PanelBaseResponse panelBaseResponse = null;
        //解析对象有异常就直接回调
        try {
            // Not posted to EventBus here: IQResponseReceiver already posts every panel reply once.
            // A null or empty response parses to null and returns without any callback.
            panelBaseResponse = new Gson().fromJson(response, PanelBaseResponse.class);
        }catch (JsonSyntaxException e){
            Log.e("czb","json Exception");
            onError(e);
        }
        // After a syntax error, onError has already run, and this return keeps the reply from also
        // being dispatched.
        if(null==panelBaseResponse)
        {
            return;
        }

        if (TextUtils.isEmpty(panelBaseResponse.getMethod())) {
            Log.e("czb", "panelBaseResponse null");
            return;
        }

        //根据状态分发: 0 成功, 1 不处理, 其他为失败
        switch (panelBaseResponse.getStatus()) {
            case 0://成功
                //获取泛型
                Type type = this.getClass().getGenericSuperclass();
                if (type instanceof ParameterizedType)
                {
                    ParameterizedType rawType = new ParameterizedTypeImpl(PanelBaseResponse.class, new Type[]{((ParameterizedType) type).getActualTypeArguments()[0]});
                    PanelBaseResponse<Result> parsePanelBaseResponse = new Gson().fromJson(response, rawType);

                    // With no data, onSuccess gets the whole PanelBaseResponse; the cast is
                    // unchecked, so nothing converts it to Result.
                    if (panelBaseResponse.getData()==null)
                    {
                        //没有data时用父类数据
                        onSuccess((Result) new Gson().fromJson(response, panelBaseResponse.getClass()));
                    }else {
                        //带data
                        onSuccess(parsePanelBaseResponse.getData());
                    }
                } else
                {
                    onSuccess((Result) new Gson().fromJson(response, panelBaseResponse.getClass()));
                }
                break;
            case 1:
                break;
            default://失败
                onFail(new Gson().fromJson(response, panelBaseResponse.getClass()));
                break;
        }
    }


    @Override
    public void onException(Exception e) {
        hideProgress();
        Log.e("czb", "Exception===>" + e.getMessage());
        onError(e);
    }

    /**
     * Clears the reference even when the dismiss is skipped, so any later call does nothing.
     */
    public void hideProgress()
    {
        if (mProgress != null) {
            if (mProgress.isShowing() && !activity.isDestroyed()) {
                mProgress.dismiss();
            }
            mProgress = null;
        }
    }

    public abstract void onSuccess(Result data);
    public abstract void onFail(PanelBaseResponse response);
    public abstract void onError(Exception e);
}
