/*
 * Turns this RelativeLayout into a two-option dropdown built from the spinner_item layout, which
 * it inflates into itself. Tapping the rl_SeleteType row opens a PopupWindow holding a ListView of
 * the options, sized to the row's width, and flips the arrow icon. Tapping the row again, or
 * picking an item, closes the popup and restores the down arrow. Picking an item also copies that
 * option's text into the label, which getText returns. Every constructor funnels into the
 * three-argument one, which must call init before initListener because the listeners go on views
 * that init creates.
 */
package com.zenrevo.welcome.customview.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.adpater.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SpinnerView extends RelativeLayout implements View.OnClickListener {

    private static final int ARROW_UP = 0;
    private static final int ARROW_DOWN = 0 + 1;
    private ListView mListView;
    private RelativeLayout mRl_Selete;
    private TextView mType_name;
    private String[] mData;
    private List<String> mList = new ArrayList<>();
    private PopupWindow mPopupWindow;
    private ImageView mIv_Arrow;
    private SpinnerAdapter mAdapter;
    private boolean isShowPopup;




    public SpinnerView(Context context) {
        this(context, null);

    }

    public SpinnerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);

        initListener();
    }

    private void init(Context context){
        // Passing this as the root attaches the layout's views as children of this spinner, so the
        // lookups below find them through the returned view.
        View view = inflate(context, R.layout.spinner_item,this);

        mRl_Selete = (RelativeLayout) view.findViewById(R.id.rl_SeleteType);
        mType_name = (TextView) view.findViewById(R.id.tv_building_type_name);
        mIv_Arrow = (ImageView) view.findViewById(R.id.iv_arrow);
        mPopupWindow =  new PopupWindow(context);
        // mList is filled from mData in the same order, so an adapter position is also a valid
        // index into mData when an item is clicked.
        mData = new String[] {"Smart-AP Lite", "Smart-AP Pro"};
        mList.clear();
        for (String data : mData) {
            mList.add(data);
        }
        mAdapter = new SpinnerAdapter(context,mList);
        // With outside touches not handled, a tap outside the popup does not close it here;
        // closing happens through the row click or an item click.
        mPopupWindow.setOutsideTouchable(false);
        mListView = new ListView(context);

        mPopupWindow.setContentView(mListView);
        mListView.setBackgroundColor(context.getResources().getColor(R.color.white));
        mListView.setAdapter(mAdapter);
        // The label starts on the first option, so getText returns "Smart-AP Lite" before the user
        // picks anything.
        mType_name.setText(mData[0]);

    }




    private void initListener(){
        mRl_Selete.setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopupWindow.dismiss();
                mIv_Arrow.setImageResource(R.drawable.back_bottom_black);
                // position indexes mData directly, which works only because mList and mData hold
                // the same strings in the same order; picking the second row shows "Smart-AP Pro".
                mType_name.setText(mData[position]);
            }
        });
    }

    /**
     * Returns whatever the label shows, so it always matches the last option picked, or the first
     * option if none was picked.
     */
    public String getText(){
        return mType_name.getText().toString();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_SeleteType){

            if (mPopupWindow == null){
                return;
            }

            // 如果下拉列表没有显示
            if (!mPopupWindow.isShowing()){
                // 设置下拉列表的宽度和控件宽度一致
                mPopupWindow.setWidth(mRl_Selete.getWidth());
                // 显示下拉列表
                mPopupWindow.showAsDropDown(mRl_Selete);
                mIv_Arrow.setImageResource(R.drawable.back_top_black);

            } else{

                mPopupWindow.dismiss();
                mIv_Arrow.setImageResource(R.drawable.back_bottom_black);

            }
        }
    }
}
