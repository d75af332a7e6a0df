/*
 * Base class for fragments that inflate their layout once and keep it for the fragment's lifetime,
 * with helpers for toasts and for opening activities. Subclasses supply the layout ID and two
 * setup hooks. onCreateView inflates the layout and caches it in view, stores the activity as
 * mContext and gets the input method service, then calls initView and then initData.
 */
package com.zenrevo.welcome.fragment.wifipanel;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.nostra13.universalimageloader.utils.L;

import java.util.Map;

public abstract class BaseFragment extends Fragment {
    protected View view;
    protected Context mContext;
    protected Bundle mBundle;
    protected Map mMap;
    protected InputMethodManager inputMethodManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later onCreateView calls return the cached view, so initView and initData run only once
        // per fragment instance. Both hooks run after mContext and inputMethodManager are set, so
        // they can use those fields.
        if (view == null) {
            // Inflating with a null parent means the layout's root layout params are not resolved
            // against container.
            view = View.inflate(getActivity(), getLayoutId(), null);
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            mContext = getActivity();
            initView();
            initData();
        }
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    public void toastNotifyShort(Object str) {
        // A String is shown as it is and an Integer is read as a string resource ID. Any other
        // type, including null, passes null to ToastUtil.show.
        ToastUtil.show(str instanceof String ? str.toString() : str instanceof Integer ?
                getResources().getString((Integer) str) : null);
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /**
     * A null bd adds no extras. This helper and the ones below use mContext, so they work only
     * after onCreateView has run.
     */
    public void startActivity(Class<?> cls, Bundle bd) {
        Intent i = new Intent();
        i.setClass(mContext, cls);
        if (bd != null) {
            i.putExtras(bd);
        }
        // The intent is started only if it resolves with MATCH_DEFAULT_ONLY. Otherwise the class
        // name is logged and nothing is launched, so startActivity never sees an unresolvable
        // intent.
        if (mContext.getPackageManager().resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            startActivity(i);
        } else {
            L.e("activity not found for " + cls.getSimpleName());
        }
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(cls, null, requestCode);
    }

    public void startActivityForResult(Class<?> cls, Bundle bd, int requestCode) {
        Intent i = new Intent();
        i.setClass(mContext, cls);
        if (bd != null) {
            i.putExtras(bd);
        }
        // This uses the same resolve check as startActivity, so an unresolved class logs and
        // returns without a result request.
        if (mContext.getPackageManager().resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            startActivityForResult(i, requestCode);
        } else {
            L.e("activity not found for " + cls.getSimpleName());
        }
    }
}
