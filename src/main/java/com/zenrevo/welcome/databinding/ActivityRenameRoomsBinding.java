/*
 * Binds the activity_rename_rooms layout, whose root is a RelativeLayout, to typed fields: a
 * DrawableCenterTextView, an ImageView, three container layouts, a RecyclerView, a TextView and
 * the nested title bar binding. Both inflate methods create the tree and delegate to bind, which
 * finds each child by id, throws on the first one absent and otherwise passes them to the private
 * constructor. The views stay owned by the tree returned by getRoot.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.DrawableCenterTextView;

public final class ActivityRenameRoomsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final DrawableCenterTextView dctConfirm;

    /**
     * Despite its name this is an ImageView, and bind looks it up with that type.
     */
    @NonNull
    public final ImageView drawableCenterTextView3;

    @NonNull
    public final RelativeLayout layoutAddBuildings;

    @NonNull
    public final LinearLayout layoutBottom;

    @NonNull
    public final RelativeLayout layoutCancel;

    /**
     * Holds the binding built from the view with id layout_header, not that view itself.
     */
    @NonNull
    public final TitleBarLayoutBinding layoutHeader;

    /**
     * No adapter is set by this class; the RecyclerView shows nothing until the caller attaches
     * one.
     */
    @NonNull
    public final RecyclerView ryrViBuildings;

    @NonNull
    public final TextView tvTip;

    /**
     * Only stores arguments already null-checked in bind.
     */
    private ActivityRenameRoomsBinding(@NonNull RelativeLayout rootView,
            @NonNull DrawableCenterTextView dctConfirm,
            @NonNull ImageView drawableCenterTextView3,
            @NonNull RelativeLayout layoutAddBuildings, @NonNull LinearLayout layoutBottom,
            @NonNull RelativeLayout layoutCancel, @NonNull TitleBarLayoutBinding layoutHeader,
            @NonNull RecyclerView ryrViBuildings, @NonNull TextView tvTip) {
        this.rootView = rootView;
        this.dctConfirm = dctConfirm;
        this.drawableCenterTextView3 = drawableCenterTextView3;
        this.layoutAddBuildings = layoutAddBuildings;
        this.layoutBottom = layoutBottom;
        this.layoutCancel = layoutCancel;
        this.layoutHeader = layoutHeader;
        this.ryrViBuildings = ryrViBuildings;
        this.tvTip = tvTip;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRenameRoomsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRenameRoomsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false gives the root LayoutParams for that parent while
        // the call still returns the layout root that bind expects.
        View root = inflater.inflate(R.layout.activity_rename_rooms, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRenameRoomsBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId: {
            // Lookups run in field order; with both dct_confirm and tv_tip absent, the exception
            // names dct_confirm.
            id = R.id.dct_confirm;
            DrawableCenterTextView dctConfirm = ViewBindings.findChildViewById(rootView, id);
            if (dctConfirm == null) {
                break missingId;
            }

            id = R.id.drawableCenterTextView3;
            ImageView drawableCenterTextView3 = ViewBindings.findChildViewById(rootView, id);
            if (drawableCenterTextView3 == null) {
                break missingId;
            }

            id = R.id.layout_add_buildings;
            RelativeLayout layoutAddBuildings = ViewBindings.findChildViewById(rootView, id);
            if (layoutAddBuildings == null) {
                break missingId;
            }

            id = R.id.layout_bottom;
            LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottom == null) {
                break missingId;
            }

            id = R.id.layout_cancel;
            RelativeLayout layoutCancel = ViewBindings.findChildViewById(rootView, id);
            if (layoutCancel == null) {
                break missingId;
            }

            id = R.id.layout_header;
            // Found as a plain View because only the nested binding needs the included layout's
            // own types.
            View layoutHeader = ViewBindings.findChildViewById(rootView, id);
            if (layoutHeader == null) {
                break missingId;
            }
            TitleBarLayoutBinding binding_layoutHeader = TitleBarLayoutBinding.bind(layoutHeader);

            id = R.id.ryrVi_buildings;
            RecyclerView ryrViBuildings = ViewBindings.findChildViewById(rootView, id);
            if (ryrViBuildings == null) {
                break missingId;
            }

            id = R.id.tv_tip;
            TextView tvTip = ViewBindings.findChildViewById(rootView, id);
            if (tvTip == null) {
                break missingId;
            }

            // Reached only after all eight lookups succeed; the cast requires the root to be a
            // RelativeLayout.
            return new ActivityRenameRoomsBinding((RelativeLayout) rootView, dctConfirm,
                    drawableCenterTextView3, layoutAddBuildings, layoutBottom, layoutCancel,
                    binding_layoutHeader, ryrViBuildings, tvTip);
        }
        // The resource name, e.g. one ending in id/ryrVi_buildings, makes the message point to the
        // view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
