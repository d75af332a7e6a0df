/*
 * Binds the fragment_panel_config_wifi_list layout to typed fields so callers can reach its
 * ImageButton, RecyclerView and ConfigStatusTitleLayout without their own lookups. Both inflate
 * methods inflate the layout and end in bind, which can also be called on a tree that is already
 * inflated. bind checks each child lookup before building the object and throws on the first one
 * that is absent, and the finished instance only holds references.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.panelconfig.view.ui.main.view.ConfigStatusTitleLayout;

public final class FragmentPanelConfigWifiListBinding implements ViewBinding {
    /**
     * Same object as panelConfigNew, because bind passes the one root view for both.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton btnRefresh;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final ConstraintLayout panelConfigNew;

    @NonNull
    public final ConfigStatusTitleLayout statusTitleWifilist;

    private FragmentPanelConfigWifiListBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton btnRefresh, @NonNull RecyclerView list,
            @NonNull ConstraintLayout panelConfigNew,
            @NonNull ConfigStatusTitleLayout statusTitleWifilist) {
        this.rootView = rootView;
        this.btnRefresh = btnRefresh;
        this.list = list;
        this.panelConfigNew = panelConfigNew;
        this.statusTitleWifilist = statusTitleWifilist;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPanelConfigWifiListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false, so the parent only supplies layout parameters; the
     * view is added by hand afterwards when attachToParent is true, then handed to bind.
     */
    @NonNull
    public static FragmentPanelConfigWifiListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_panel_config_wifi_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPanelConfigWifiListBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.btn_refresh;
            ImageButton btnRefresh = ViewBindings.findChildViewById(rootView, id);
            if (btnRefresh == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            // The root itself, not a child lookup; the cast runs before the last lookup, so a root
            // that is not a ConstraintLayout fails with ClassCastException even when
            // status_title_wifilist is missing.
            ConstraintLayout panelConfigNew = (ConstraintLayout) rootView;

            id = R.id.status_title_wifilist;
            ConfigStatusTitleLayout statusTitleWifilist = ViewBindings.findChildViewById(rootView, id);
            if (statusTitleWifilist == null) {
                break missingId;
            }

            return new FragmentPanelConfigWifiListBinding((ConstraintLayout) rootView, btnRefresh,
                    list, panelConfigNew, statusTitleWifilist);
        }
        // id still holds the value set just before the failed lookup, so the message names that
        // view; e.g. with btn_refresh found but list absent, it reports the resource name of
        // R.id.list.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
