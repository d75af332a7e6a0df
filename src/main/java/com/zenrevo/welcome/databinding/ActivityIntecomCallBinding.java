/*
 * Ties the activity_intecom_call layout, rooted in a LinearLayout, to three EditTexts, the
 * included title bar's binding, two LinearLayout sections and two RadioButtons. inflate builds the
 * views and hands the root to bind; bind may also wrap a root created elsewhere. bind fetches the
 * eight children by id one after another and constructs the binding only when none is null, so
 * callers can use every field without null checks. The first absent view stops binding with a
 * NullPointerException.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ActivityIntecomCallBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etAddress;

    @NonNull
    public final EditText etName;

    @NonNull
    public final EditText etRename;

    /**
     * Nested binding for the included title bar, not the include view itself.
     */
    @NonNull
    public final TitleBarLayoutBinding include;

    @NonNull
    public final LinearLayout llExternal;

    @NonNull
    public final LinearLayout llInternal;

    /**
     * Only references are held; this class sets no checked state or listeners on the radio buttons
     * or on any other view.
     */
    @NonNull
    public final RadioButton rbExternal;

    @NonNull
    public final RadioButton rbInternal;

    /**
     * Private: bind is the only path to an instance.
     */
    private ActivityIntecomCallBinding(@NonNull LinearLayout rootView, @NonNull EditText etAddress,
            @NonNull EditText etName, @NonNull EditText etRename,
            @NonNull TitleBarLayoutBinding include, @NonNull LinearLayout llExternal,
            @NonNull LinearLayout llInternal, @NonNull RadioButton rbExternal,
            @NonNull RadioButton rbInternal) {
        this.rootView = rootView;
        this.etAddress = etAddress;
        this.etName = etName;
        this.etRename = etRename;
        this.include = include;
        this.llExternal = llExternal;
        this.llInternal = llInternal;
        this.rbExternal = rbExternal;
        this.rbInternal = rbInternal;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityIntecomCallBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, leaving the root unattached and without container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIntecomCallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for the root's layout params; with attach false the inflater
        // returns the new root, which addView then attaches if asked.
        View root = inflater.inflate(R.layout.activity_intecom_call, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityIntecomCallBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first one missing is reported by its resource name.
        int id;
        // Lookups follow field order and a null result breaks out with id unchanged. Example: if
        // et_rename is missing, et_address and et_name resolve, id stays R.id.et_rename, and the
        // thrown message names it.
        missingId: {
            id = R.id.et_address;
            EditText etAddress = ViewBindings.findChildViewById(rootView, id);
            if (etAddress == null) {
                break missingId;
            }

            id = R.id.et_name;
            EditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }

            id = R.id.et_rename;
            EditText etRename = ViewBindings.findChildViewById(rootView, id);
            if (etRename == null) {
                break missingId;
            }

            id = R.id.include;
            View include = ViewBindings.findChildViewById(rootView, id);
            if (include == null) {
                break missingId;
            }
            // Binds the title bar only after its include view has passed the null check.
            TitleBarLayoutBinding binding_include = TitleBarLayoutBinding.bind(include);

            id = R.id.ll_external;
            LinearLayout llExternal = ViewBindings.findChildViewById(rootView, id);
            if (llExternal == null) {
                break missingId;
            }

            id = R.id.ll_internal;
            LinearLayout llInternal = ViewBindings.findChildViewById(rootView, id);
            if (llInternal == null) {
                break missingId;
            }

            id = R.id.rb_external;
            RadioButton rbExternal = ViewBindings.findChildViewById(rootView, id);
            if (rbExternal == null) {
                break missingId;
            }

            id = R.id.rb_internal;
            RadioButton rbInternal = ViewBindings.findChildViewById(rootView, id);
            if (rbInternal == null) {
                break missingId;
            }

            // Reached only after all eight lookups succeed; the cast assumes a LinearLayout root
            // and throws ClassCastException otherwise.
            return new ActivityIntecomCallBinding((LinearLayout) rootView, etAddress, etName,
                    etRename, binding_include, llExternal, llInternal, rbExternal, rbInternal);
        }
        // Maps the failed id to its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
