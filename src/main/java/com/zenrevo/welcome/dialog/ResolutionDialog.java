/*
 * Opens a full-screen popup that lists the resolutions reported by the player view and lets the
 * user pick one. A tapped row's index is passed back to the player through selectResolution, and
 * the popup closes. A tap anywhere on the popup's root view outside the list also closes it.
 */
package com.zenrevo.welcome.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.adpater.CameraResolutionAdapter;
import com.zenrevo.welcome.application.MyApp;
import com.zenrevo.welcome.cctv.bean.IResolution;
import com.zenrevo.welcome.fragment.player.IPlayerView;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.WindowUtil;

import java.util.List;

public class ResolutionDialog {
    /**
     * Returns the popup that is already showing, so the caller can keep it and dismiss it later.
     * comView is used only as the anchor for showAtLocation.
     */
    public static PopupWindow show(Context context, View comView ,final IPlayerView playerView){
        List<IResolution> list = playerView.getResolutionList();
        LogUtil.d("ResolutionDialog",  "resolutionList = " + list.toString()) ;
        View popView = LayoutInflater.from(context).inflate(R.layout.dialog_choose_resolution, null);

        ListView lvResolution = popView.findViewById(R.id.lv_resolution) ;
        // The adapter is filled from the same list that the player view returned. This keeps list
        // positions and adapter rows aligned.
        CameraResolutionAdapter adapter = new CameraResolutionAdapter(MyApp.mApplicationContext);
        adapter.setItems(list);
        lvResolution.setAdapter(adapter);
        int width = WindowUtil.getScreenWidth(context) ;
        int height = WindowUtil.getScreenHeight(context) ;
        // Sizing the window to the whole screen makes the inflated root act as a backdrop, so taps
        // outside the list land on popView and close the popup.
        final PopupWindow popupWindow = new PopupWindow(popView, width, height);

         // 使其聚集 ，要想监听菜单里控件的事件就必须要调用此方法
        popupWindow.setOutsideTouchable(true) ;
        popupWindow.setFocusable(true);

        // On older Android releases a PopupWindow only reacts to outside touches and the back key
        // when it has a background, hence the empty drawable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());


        popupWindow.showAtLocation(comView, Gravity.CENTER, 0, 0);
        lvResolution.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the row index in the adapter. Because the adapter holds the player's
                // own list, the index refers to the same entry in that list.
                playerView.selectResolution(position);
                popupWindow.dismiss();
            }
        });
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }
}
