/*
 * Binds camera entries to rows, showing each entry's text. The camera icon is shown only when the
 * entry asks for it; setGone hides it with GONE otherwise.
 */
package com.zenrevo.welcome.adpater.wifipanel;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.wifipanelBean.CameraShowBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CameraListAdapter extends BaseQuickAdapter<CameraShowBean,BaseViewHolder> {

    public CameraListAdapter(int layoutResId, List<CameraShowBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CameraShowBean item) {
        helper.setText(R.id.tv_name,item.getShowText());
        helper.setGone(R.id.iv_camera,item.isShowCameraImg());
    }


}
