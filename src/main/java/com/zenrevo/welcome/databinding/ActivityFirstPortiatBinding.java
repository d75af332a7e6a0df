/*
 * Wraps the tree inflated from R.layout.activity_first_portiat, whose root must be a
 * RelativeLayout, and exposes the title bar binding, a RecyclerView and a TextView found under
 * that root. inflate creates the tree and hands it to bind. bind checks include, ryrVi_favorite
 * and tv_qr_code in order and throws a NullPointerException naming the first absent id, so a
 * returned instance has every field set.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ActivityFirstPortiatBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TitleBarLayoutBinding include;

    @NonNull
    public final RecyclerView ryrViFavorite;

    @NonNull
    public final TextView tvQrCode;

    /**
     * Private; the only caller is bind, which passes values that have already been checked for
     * null.
     */
    private ActivityFirstPortiatBinding(@NonNull RelativeLayout rootView,
            @NonNull TitleBarLayoutBinding include, @NonNull RecyclerView ryrViFavorite,
            @NonNull TextView tvQrCode) {
        this.rootView = rootView;
        this.include = include;
        this.ryrViFavorite = ryrViFavorite;
        this.tvQrCode = tvQrCode;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFirstPortiatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFirstPortiatBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, with parent used only for layout params. When attachToParent is
        // true the root is added explicitly, so parent must then be non-null.
        View root = inflater.inflate(R.layout.activity_first_portiat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFirstPortiatBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // The include goes first: it is looked up and wrapped in a TitleBarLayoutBinding
            // before the list and the text view are checked.
            id = R.id.include;
            View include = ViewBindings.findChildViewById(rootView, id);
            if (include == null) {
                break missingId;
            }
            TitleBarLayoutBinding binding_include = TitleBarLayoutBinding.bind(include);

            id = R.id.ryrVi_favorite;
            RecyclerView ryrViFavorite = ViewBindings.findChildViewById(rootView, id);
            if (ryrViFavorite == null) {
                break missingId;
            }

            id = R.id.tv_qr_code;
            TextView tvQrCode = ViewBindings.findChildViewById(rootView, id);
            if (tvQrCode == null) {
                break missingId;
            }

            // Reached only after all three lookups succeed; a root that is not a RelativeLayout
            // throws ClassCastException on this cast.
            return new ActivityFirstPortiatBinding((RelativeLayout) rootView, binding_include,
                    ryrViFavorite, tvQrCode);
        }
        // Converts the id left from the failed step into its resource name. If ryrVi_favorite is
        // the first one missing, the message names it even when tv_qr_code is missing too.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
