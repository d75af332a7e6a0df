/*
 * Binds an expandable RecyclerView of access-control items using three view types: group headers
 * (1), picture tiles (4) and text tiles (3). Both tile types are sized to the screen width divided
 * by a column count that depends on orientation and device kind. For each tile, the text and icon
 * are chosen by checking at run time whether the item is an ACDeviceEntity, an AdapterDev or some
 * other IAccessControlItem. Gateway names are looked up through ACDeviceDAO and camera names
 * through CCTVDeviceManager. A tap on a header expands or collapses its group, and a tap on a tile
 * is passed to the grid listener.
 */
package com.zenrevo.welcome.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.cctv.CCTVDeviceManager;
import com.zenrevo.welcome.config.ACGroupItem;
import com.zenrevo.welcome.config.AdapterDev;
import com.zenrevo.welcome.config.IAccessControlItem;
import com.zenrevo.welcome.db.ACDeviceDAO;
import com.zenrevo.welcome.sdk.bean.ACDeviceEntity;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.WindowUtil;
import com.zenrevo.welcome.util.ActivityUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class GWAccessControlRecyclerAdapter extends
        com.chad.library.adapter.base.BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_LEVEL_0 = 1;
    public static final int TYPE_HAS_PICTURE = 4;
    public static final int TYPE_TEXT = 3;
    private int gridItemWidth;
    private OnGridItemClickListener mListener;

    public GWAccessControlRecyclerAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        // mContext has to be set before the orientation and tablet checks below, which read it.
        mContext = context;
        addItemType(TYPE_LEVEL_0, R.layout.group_item);
        addItemType(TYPE_HAS_PICTURE, R.layout.outdoorstaion_item_top);
        addItemType(TYPE_TEXT, R.layout.doorstaion_item_bottom);
        int gridColumn;
        if (ActivityUtil.isScreenOrientationPortrait(mContext)) {
            if (ActivityUtil.isTabletDevice(mContext)) {
                gridColumn = 2;
            } else {
                gridColumn = 1;
            }
        } else {
            gridColumn = 3;
        }

        // Example: a 1080 px portrait phone gives 1 column of 1080, a portrait tablet 2 columns,
        // and a 1920 px landscape screen 3 columns of 640.
        gridItemWidth = WindowUtil.getScreenWidth(context)
                / gridColumn;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MultiItemEntity item) {

        switch (helper.getItemViewType()) {
            case TYPE_HAS_PICTURE:
                ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
                layoutParams.width = gridItemWidth;
                helper.itemView.setLayoutParams(layoutParams);
                // Picture tiles always show the same background image, whatever the item's kind.
                helper.setImageResource(R.id.classid, R.drawable.bg);
                final IAccessControlItem dev = (IAccessControlItem) item;
                if (dev instanceof ACDeviceEntity) {
                    LogUtil.d(TAG, "当前类型ACEntity " + dev);
                    ACDeviceEntity devItem = (ACDeviceEntity) dev;
                    // The gateway name is looked up again on every bind, using the device's WIPAP
                    // serial number.
                    String wipapInWipApName = ACDeviceDAO.getInstance().getWipApName(devItem.getWipapSerialNumber());
                    helper.setText(R.id.classname, devItem.getName());
                    // An office mode of 1 shows the office label; any other value shows the
                    // standard label.
                    helper.setText(R.id.classdel,
                            devItem.getOfficeMode() == 1 ? R.string.label_office_active
                                    : R.string.label_standard_active);
                    helper.setText(R.id.classmode, wipapInWipApName);
                } else if (dev instanceof AdapterDev) {
                    AdapterDev devItem = (AdapterDev) dev;
                    helper.setText(R.id.classname, devItem.getClassDoor());
                    // The text is cleared because a recycled view may still show text from an
                    // earlier item.
                    helper.setText(R.id.classdel, "");
                    helper.setText(R.id.classmode, devItem.getGetwayName());
                } else {
                    // Any item that is neither kind falls back to the getters of the
                    // IAccessControlItem interface.
                    helper.setText(R.id.classname, dev.getClassDoor());
                    helper.setText(R.id.classmode, dev.getModeClass());
                    helper.setText(R.id.classdel, dev.getEventDate());
                }


                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onItemClick(view, dev);
                        }
                    }
                });
                break;
            case TYPE_TEXT:
                // This reuses the layoutParams variable declared in the picture case, since both
                // cases share one switch scope.
                layoutParams = helper.itemView.getLayoutParams();
                layoutParams.width = gridItemWidth;
                helper.itemView.setLayoutParams(layoutParams);
                final IAccessControlItem ddv = (IAccessControlItem) item;

                // The order of these checks matters: the ACDeviceEntity branch with device type 6
                // must come before the general ACDeviceEntity branch, or cameras would be shown as
                // ordinary door devices.
                if (ddv instanceof AdapterDev) {
                    LogUtil.d(TAG, "当前类型getDeviceType == 5 " + ddv);
                    // The name is shown as "door - gateway", and the second line is cleared.
                    helper.setText(R.id.classname, ddv.getClassDoor() + " - " + ((AdapterDev) ddv).getGetwayName());
                    helper.setText(R.id.classmode, "");
                    helper.setImageResource(R.id.classid, R.drawable.relay_list_def);
                } else if (ddv instanceof ACDeviceEntity && ddv.getDeviceType() == 6) {
                    LogUtil.d(TAG, "当前类型getDeviceType == 6 " + ddv);
                    ACDeviceEntity devItem = (ACDeviceEntity) ddv;
                    String wipapInWipApName = ACDeviceDAO.getInstance().getWipApName(devItem.getWipapSerialNumber());
                    helper.setText(R.id.classname, devItem.getName() + " - " + wipapInWipApName);
                    // The camera's display name comes from CCTVDeviceManager, looked up by kind
                    // "ipc" and the device serial number.
                    helper.setText(R.id.classmode, CCTVDeviceManager.getInstance().getDisplayName("ipc", devItem.getSerialNumber(), ""));
                    helper.setImageResource(R.id.classid, R.drawable.camera_def);
                } else if (ddv instanceof ACDeviceEntity) {
                    LogUtil.d(TAG, "当前类型ACEntity " + ddv);
                    ACDeviceEntity devItem = (ACDeviceEntity) ddv;
                    String wipapInWipApName = ACDeviceDAO.getInstance().getWipApName(devItem.getWipapSerialNumber());
                    helper.setText(R.id.classname, devItem.getName() + " - " + wipapInWipApName);
                    helper.setText(R.id.classmode,
                            devItem.getOfficeMode() == 1 ? R.string.label_office_active
                                    : R.string.label_standard_active);
                    helper.setImageResource(R.id.classid, R.drawable.auto_open_foc);
                } else {
                    LogUtil.d(TAG, "当前类型未知");
                    // Unknown items show "door - event date" and pick an icon by classId: 1 gives
                    // the auto-open icon, anything else the standard door icon.
                    helper.setText(R.id.classname, ddv.getClassDoor() + " - " + ddv.getEventDate());
                    helper.setText(R.id.classmode, ddv.getModeClass());
                    helper.setImageResource(R.id.classid,
                            ddv.getClassId() == 1 ? R.drawable.auto_open_foc : R.drawable.door_standard_def);
                }

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onItemClick(view, ddv);
                        }
                    }
                });
                break;
            case TYPE_LEVEL_0:
                // Declared final so that the click listener below can read the header's current
                // expanded state.
                final ACGroupItem acItem = (ACGroupItem) item;
                helper.setText(R.id.textView_group_name, acItem.title)
                        .setImageResource(R.id.iv_arrow,
                                acItem.isExpanded() ? R.drawable.back_top_black
                                        : R.drawable.back_bottom_black);

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at tap time because expanding or collapsing other
                        // groups can shift this header's position after it was bound.
                        int pos = helper.getAdapterPosition();
                        // Rejects NO_POSITION (-1).
                        if (pos < 0) return;
                        // expand and collapse come from the base adapter and add or remove this
                        // group's child rows below the header.
                        if (acItem.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
        }
    }


    public void setOnGridItemClickListener(OnGridItemClickListener listener) {
        mListener = listener;
    }

    public interface OnGridItemClickListener {
        void onItemClick(View v, IAccessControlItem item);
    }
}
