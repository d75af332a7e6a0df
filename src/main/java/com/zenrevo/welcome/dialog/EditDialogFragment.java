/*
 * Shows a dialog with up to two titled text fields, prefilled from the fragment's arguments, and
 * returns the entered texts to the hosting activity. newInstance stores the four strings in the
 * argument bundle, onCreate copies them into fields, and onCreateView inflates the layout and
 * calls initView, which hides each title or field whose value is empty. The host activity becomes
 * the listener in onAttach and is cleared in onDetach, so confirm reports results only while the
 * fragment is attached. Confirm requires the first text to be non-empty, then passes both texts as
 * a two-element array and dismisses.
 */
package com.zenrevo.welcome.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.DrawableCenterTextView;
import com.zenrevo.welcome.sdk.util.ToastUtil;

public class EditDialogFragment extends DialogFragment {

    private static final String ARG_TITLE_1 = "title_1";
    private static final String ARG_CONTENT_1 = "content_1";
    private static final String ARG_TITLE_2 = "title_2";
    private static final String ARG_CONTENT_2 = "content_2";

    private TextView mTvTitle1, mTvTitle2;
    /**
     * Filled from the arguments in onCreate and read by initView; the lifecycle runs onCreate
     * before onCreateView, so they are set by the time the views are built.
     */
    private String mTitle1;
    private String mTitle2;
    private String mContent1;
    private String mContent2;

    private EditText mEdtContent1, mEdtContent2;
    /**
     * Set to the host activity in onAttach and nulled in onDetach; the confirm handler checks for
     * null before calling it.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Rows holding each title and field pair; only the second row is ever hidden as a whole.
     */
    private LinearLayout mLinearLayout1, mLinearLayout2;

    /**
     * Empty public constructor so the framework can recreate the fragment; all input travels
     * through the arguments bundle.
     */
    public EditDialogFragment() {

    }

    /**
     * Any of the four strings may be null or empty, and initView hides each such part; for example
     * newInstance("Name", "Bob", null, null) shows one titled field and hides the second row.
     */
    public static EditDialogFragment newInstance(String title1, String content1, String title2, String content2) {
        EditDialogFragment fragment = new EditDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE_1, title1);
        args.putString(ARG_TITLE_2, title2);
        args.putString(ARG_CONTENT_1, content1);
        args.putString(ARG_CONTENT_2, content2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments all four fields stay null, so initView hides every title and field.
        if (getArguments() != null) {
            mTitle1 = getArguments().getString(ARG_TITLE_1);
            mTitle2 = getArguments().getString(ARG_TITLE_2);
            mContent1 = getArguments().getString(ARG_CONTENT_1);
            mContent2 = getArguments().getString(ARG_CONTENT_2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requested before the view is returned so the dialog window has no system title bar; the
        // layout supplies its own title.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_edit_dialog, container, false);

        initView(view);

        return view;
    }

    private void initView(View view) {
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        tvTitle.setText(R.string.dialog_title_default);
        view.findViewById(R.id.layout_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The handler reads the edit texts that initView assigns further down; clicks arrive only
        // after initView has returned, so they are set by then.
        view.findViewById(R.id.layout_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String result1 = mEdtContent1.getText().toString();
                String result2 = mEdtContent2.getText().toString();

                // Only the first text is required; on failure a toast is shown and the dialog
                // stays open. The second text may be empty and is still returned.
                if (TextUtils.isEmpty(result1)) {
                    ToastUtil.show("text must not be empty");
                    return;
                }

                if (mListener != null) {
                    // Index 0 always holds the first field's text and index 1 the second.
                    String results[] = new String[]{result1, result2};
                    mListener.onFragmentInteraction(results);
                }
                dismiss();
            }
        });

        DrawableCenterTextView dctv = (DrawableCenterTextView) view.findViewById(R.id.dct_confirm);
        dctv.setText(R.string.button_ok);

        mLinearLayout1 = (LinearLayout) view.findViewById(R.id.ll_edit_1);
        mLinearLayout2 = (LinearLayout) view.findViewById(R.id.ll_edit_2);

        mEdtContent1 = (EditText) view.findViewById(R.id.edt_content_1);
        mEdtContent2 = (EditText) view.findViewById(R.id.edt_content_2);

        mTvTitle1 = (TextView) view.findViewById(R.id.tv_title_1);
        mTvTitle2 = (TextView) view.findViewById(R.id.tv_title_2);

        // Titles and fields are shown or hidden independently, so an empty title with non-empty
        // content shows a bare field, and the reverse shows a title alone.
        if (TextUtils.isEmpty(mTitle1)) {
            mTvTitle1.setVisibility(View.GONE);
        } else {
            mTvTitle1.setVisibility(View.VISIBLE);
            mTvTitle1.setText(mTitle1);
        }

        if (TextUtils.isEmpty(mTitle2)) {
            mTvTitle2.setVisibility(View.GONE);
        } else {
            mTvTitle2.setVisibility(View.VISIBLE);
            mTvTitle2.setText(mTitle2);
        }

        if (TextUtils.isEmpty(mContent1)) {
            mEdtContent1.setVisibility(View.GONE);
        } else {
            mEdtContent1.setVisibility(View.VISIBLE);
            mEdtContent1.setText(mContent1);
        }

        if (TextUtils.isEmpty(mContent2)) {
            mEdtContent2.setVisibility(View.GONE);
        } else {
            mEdtContent2.setVisibility(View.VISIBLE);
            mEdtContent2.setText(mContent2);
        }

        // The second row disappears only when both its title and content are empty.
        if (TextUtils.isEmpty(mTitle2) && TextUtils.isEmpty(mContent2)) {
            mLinearLayout2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws at attach time when the host does not implement the listener.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the fragment from holding on to the detached activity.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to receive the entered texts.
     */
    public interface OnFragmentInteractionListener {
        /**
         * results has exactly two entries, and the first is never empty.
         */
        void onFragmentInteraction(String[] results);
    }
}
