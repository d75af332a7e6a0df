/*
 * Binds a multi-type RecyclerView list that holds device tiles and group headers. Each tile is
 * sized to a fixed share of the screen width: a third in portrait, full width otherwise. A tile
 * shows the device name and an icon chosen by its class id. A tap on a tile is passed to the
 * listener set through setOnGridItemClickListener.
 */
package com.zenrevo.welcome.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.config.ACDevicelGroupItem;
import com.zenrevo.welcome.config.IAccessControlItem;
import com.zenrevo.welcome.sdk.bean.ACDeviceEntity;
import com.zenrevo.welcome.sdk.util.WindowUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class GWACDetailRecyclerAdapter extends
        com.chad.library.adapter.base.BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_CHILD_UNLOCK = 5;
    public static final int TYPE_LEVEL_0 = 2;
    public static final int TYPE_CHILD_TEXT = 3;
    private int gridItemWidth;
    private OnGridItemClickListener mListener;

    public GWACDetailRecyclerAdapter(Context context, List<MultiItemEntity> data, boolean isPortrait) {
        super(data);
        // The width is worked out once, here, and every tile bind reuses it; for example, a 1080
        // px wide screen gives 360 in portrait and 1080 in landscape.
        gridItemWidth = WindowUtil.getScreenWidth(context) / (isPortrait ? 3 : 1);
        // Only view types 3 and 6 are registered, so the data list should hold items whose type is
        // one of these.
        addItemType(TYPE_CHILD_TEXT, R.layout.doorstaion_item_bottom);
        // 6: group header item
        addItemType(6, R.layout.group_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MultiItemEntity item) {

        switch (helper.getItemViewType()) {
            case TYPE_CHILD_TEXT:
                // The width is set again on every bind because the width in the inflated layout is
                // replaced by the computed grid width.
                ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
                layoutParams.width = gridItemWidth;
                helper.itemView.setLayoutParams(layoutParams);
                // This cast relies on every type-3 item being an ACDeviceEntity.
                final ACDeviceEntity dev = (ACDeviceEntity) item;
                helper.setText(R.id.classname, dev.getName());
                helper.setText(R.id.classmode, dev.getName());

                // Only class id 1 gets the auto-open icon; any other value, including 0, gets the
                // standard door icon.
                if (dev.getClassId() == 1) {
                    helper.setImageResource(R.id.classid, R.drawable.auto_open_foc);
                } else {
                    helper.setImageResource(R.id.classid, R.drawable.door_standard_def);
                }

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is read when the tap happens, not when the row is bound, so
                        // a listener set after binding still receives taps; with no listener the
                        // tap does nothing.
                        if (mListener != null) {
                            mListener.onItemClick(view, dev);
                        }
                    }
                });
                break;
            case 6:
                ACDevicelGroupItem acItem = (ACDevicelGroupItem) item;
                helper.setText(R.id.textView_group_name, acItem.title)
                        .setImageResource(R.id.iv_arrow,
                                acItem.isExpanded() ? R.drawable.back_top_black
                                        : R.drawable.back_bottom_black);
                // The arrow image is chosen from the expanded state, but this line then hides the
                // arrow, so the header shows only its title.
                helper.itemView.findViewById(R.id.iv_arrow).setVisibility(View.GONE);
                break;
        }
    }

    public void setOnGridItemClickListener(OnGridItemClickListener listener) {
        mListener = listener;
    }

    public interface OnGridItemClickListener {
        /**
         * The item passed here is the tapped ACDeviceEntity, which the call at the click site
         * shows is an IAccessControlItem.
         */
        void onItemClick(View v, IAccessControlItem item);
    }
}
