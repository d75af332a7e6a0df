/*
 * Maps the fragment_gw_cctvsdk_surveilance_player layout, whose root must be a RelativeLayout,
 * onto public final fields. There are seventeen required children, namely nine Buttons, an
 * EventsView, two ImageViews, three LinearLayouts, a SurfaceView and a TextView, plus one field
 * holding the root itself. Callers go through an inflate overload, which hands the root to bind,
 * or they call bind on an existing root. bind resolves the children by ID in a fixed order and
 * builds an instance only when all are present. The first absent ID ends the lookups and is named
 * in the thrown exception.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.EventsView;

public final class FragmentGwCctvsdkSurveilancePlayerBinding implements ViewBinding {
    /**
     * Private and returned by getRoot. The public root field holds the same object.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btChgFluency;

    @NonNull
    public final Button btChgHigh;

    @NonNull
    public final Button btDevRecord;

    @NonNull
    public final Button btGetAlarmList;

    @NonNull
    public final Button btStartAlarm;

    @NonNull
    public final Button btStopAlarm;

    @NonNull
    public final Button btStopRec;

    @NonNull
    public final Button btnSnapshot;

    @NonNull
    public final EventsView event;

    @NonNull
    public final ImageView ivStart;

    @NonNull
    public final ImageView ivStopRecord;

    @NonNull
    public final LinearLayout llAlarm;

    @NonNull
    public final LinearLayout n;

    @NonNull
    public final SurfaceView playSurface;

    /**
     * Not filled by a child lookup: bind casts rootView itself into this field, so root and
     * getRoot() give the same RelativeLayout.
     */
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final Button sdksDevStop;

    @NonNull
    public final LinearLayout stream;

    @NonNull
    public final TextView tvRecordTime;

    /**
     * Private and reached only from bind. With nine Button parameters in this list, the argument
     * order in bind must follow it exactly, or buttons would land in the wrong fields with no
     * compile error.
     */
    private FragmentGwCctvsdkSurveilancePlayerBinding(@NonNull RelativeLayout rootView,
            @NonNull Button btChgFluency, @NonNull Button btChgHigh, @NonNull Button btDevRecord,
            @NonNull Button btGetAlarmList, @NonNull Button btStartAlarm,
            @NonNull Button btStopAlarm, @NonNull Button btStopRec, @NonNull Button btnSnapshot,
            @NonNull EventsView event, @NonNull ImageView ivStart, @NonNull ImageView ivStopRecord,
            @NonNull LinearLayout llAlarm, @NonNull LinearLayout n, @NonNull SurfaceView playSurface,
            @NonNull RelativeLayout root, @NonNull Button sdksDevStop,
            @NonNull LinearLayout stream, @NonNull TextView tvRecordTime) {
        this.rootView = rootView;
        this.btChgFluency = btChgFluency;
        this.btChgHigh = btChgHigh;
        this.btDevRecord = btDevRecord;
        this.btGetAlarmList = btGetAlarmList;
        this.btStartAlarm = btStartAlarm;
        this.btStopAlarm = btStopAlarm;
        this.btStopRec = btStopRec;
        this.btnSnapshot = btnSnapshot;
        this.event = event;
        this.ivStart = ivStart;
        this.ivStopRecord = ivStopRecord;
        this.llAlarm = llAlarm;
        this.n = n;
        this.playSurface = playSurface;
        this.root = root;
        this.sdksDevStop = sdksDevStop;
        this.stream = stream;
        this.tvRecordTime = tvRecordTime;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's container layout attributes are not applied, and the root is left
     * detached for the caller to add.
     */
    @NonNull
    public static FragmentGwCctvsdkSurveilancePlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach, so it returns the layout root. addView attaches
     * it when asked, which requires a non-null parent.
     */
    @NonNull
    public static FragmentGwCctvsdkSurveilancePlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_gw_cctvsdk_surveilance_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing child throws after the root has already been
        // added.
        return bind(root);
    }

    @NonNull
    public static FragmentGwCctvsdkSurveilancePlayerBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one leaves the block with its ID.
        int id;
        // Example: with bt_chg_high missing, id holds R.id.bt_chg_high at the break and the
        // fifteen later lookups never run. The message names bt_chg_high even if other IDs are
        // absent too.
        missingId: {
            id = R.id.bt_chg_fluency;
            Button btChgFluency = ViewBindings.findChildViewById(rootView, id);
            if (btChgFluency == null) {
                break missingId;
            }

            id = R.id.bt_chg_high;
            Button btChgHigh = ViewBindings.findChildViewById(rootView, id);
            if (btChgHigh == null) {
                break missingId;
            }

            id = R.id.bt_dev_record;
            Button btDevRecord = ViewBindings.findChildViewById(rootView, id);
            if (btDevRecord == null) {
                break missingId;
            }

            id = R.id.bt_get_alarmList;
            Button btGetAlarmList = ViewBindings.findChildViewById(rootView, id);
            if (btGetAlarmList == null) {
                break missingId;
            }

            id = R.id.bt_start_alarm;
            Button btStartAlarm = ViewBindings.findChildViewById(rootView, id);
            if (btStartAlarm == null) {
                break missingId;
            }

            id = R.id.bt_stop_alarm;
            Button btStopAlarm = ViewBindings.findChildViewById(rootView, id);
            if (btStopAlarm == null) {
                break missingId;
            }

            id = R.id.bt_stop_rec;
            Button btStopRec = ViewBindings.findChildViewById(rootView, id);
            if (btStopRec == null) {
                break missingId;
            }

            id = R.id.btn_snapshot;
            Button btnSnapshot = ViewBindings.findChildViewById(rootView, id);
            if (btnSnapshot == null) {
                break missingId;
            }

            id = R.id.event;
            EventsView event = ViewBindings.findChildViewById(rootView, id);
            if (event == null) {
                break missingId;
            }

            id = R.id.iv_start;
            ImageView ivStart = ViewBindings.findChildViewById(rootView, id);
            if (ivStart == null) {
                break missingId;
            }

            id = R.id.iv_stop_record;
            ImageView ivStopRecord = ViewBindings.findChildViewById(rootView, id);
            if (ivStopRecord == null) {
                break missingId;
            }

            id = R.id.ll_alarm;
            LinearLayout llAlarm = ViewBindings.findChildViewById(rootView, id);
            if (llAlarm == null) {
                break missingId;
            }

            id = R.id.n;
            LinearLayout n = ViewBindings.findChildViewById(rootView, id);
            if (n == null) {
                break missingId;
            }

            id = R.id.play_surface;
            SurfaceView playSurface = ViewBindings.findChildViewById(rootView, id);
            if (playSurface == null) {
                break missingId;
            }

            // This cast sits between lookups. If the root is not a RelativeLayout but play_surface
            // and all earlier views exist, it throws ClassCastException here. A missing ID before
            // this point is reported first instead, and any ID after it is never checked.
            RelativeLayout root = (RelativeLayout) rootView;

            id = R.id.sdks_dev_stop;
            Button sdksDevStop = ViewBindings.findChildViewById(rootView, id);
            if (sdksDevStop == null) {
                break missingId;
            }

            id = R.id.stream;
            LinearLayout stream = ViewBindings.findChildViewById(rootView, id);
            if (stream == null) {
                break missingId;
            }

            id = R.id.tv_record_time;
            TextView tvRecordTime = ViewBindings.findChildViewById(rootView, id);
            if (tvRecordTime == null) {
                break missingId;
            }

            // rootView is cast again for the private field while root is passed alongside it, so
            // both fields hold one object.
            return new FragmentGwCctvsdkSurveilancePlayerBinding((RelativeLayout) rootView,
                    btChgFluency, btChgHigh, btDevRecord, btGetAlarmList, btStartAlarm,
                    btStopAlarm, btStopRec, btnSnapshot, event, ivStart, ivStopRecord, llAlarm, n,
                    playSurface, root, sdksDevStop, stream, tvRecordTime);
        }
        // getResourceName gives the package:type/entry form, for example <package>:id/bt_chg_high.
        // The unchecked NullPointerException then propagates out of bind and the inflate
        // overloads.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
