/*
 * Wraps the tree inflated from R.layout.activity_edit_camera, whose root must be a LinearLayout.
 * It gives typed access to a CheckBox, an EditText and the TitleBarLayoutBinding built over the
 * included title bar. inflate builds the tree and passes it to bind. bind checks cb_visible,
 * et_name and include in that order and throws a NullPointerException naming the first missing
 * one.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ActivityEditCameraBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox cbVisible;

    @NonNull
    public final EditText etName;

    /**
     * Holds a nested binding rather than a View, so the title bar's inner views are reached
     * through this field.
     */
    @NonNull
    public final TitleBarLayoutBinding include;

    private ActivityEditCameraBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbVisible,
            @NonNull EditText etName, @NonNull TitleBarLayoutBinding include) {
        this.rootView = rootView;
        this.cbVisible = cbVisible;
        this.etName = etName;
        this.include = include;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEditCameraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEditCameraBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, if given, only shapes the root's layout params. Attaching is done by the addView
        // call, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_edit_camera, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEditCameraBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.cb_visible;
            CheckBox cbVisible = ViewBindings.findChildViewById(rootView, id);
            if (cbVisible == null) {
                break missingId;
            }

            id = R.id.et_name;
            EditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }

            // The include is looked up last, so TitleBarLayoutBinding.bind runs only after the
            // checkbox and the text field have both been found.
            id = R.id.include;
            View include = ViewBindings.findChildViewById(rootView, id);
            if (include == null) {
                break missingId;
            }
            TitleBarLayoutBinding binding_include = TitleBarLayoutBinding.bind(include);

            // The cast throws ClassCastException if rootView is not a LinearLayout; the
            // constructor keeps the nested binding, not the include's raw view.
            return new ActivityEditCameraBinding((LinearLayout) rootView, cbVisible, etName,
                    binding_include);
        }
        // id holds whichever of the three ids was assigned just before the break, so the message
        // names exactly the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
