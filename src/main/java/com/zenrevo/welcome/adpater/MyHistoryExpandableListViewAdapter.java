/*
 * Shows history events in an expandable list: each HistoryEvents in groupList is a group, and its
 * linked events are its children. A group row works out a display name from the event payload and
 * picks its colours and icons from missed-call status, raw type, SOS marking and the selected
 * group. It also offers a blacklist button that adds the event's local_id to a set held in the
 * default shared preferences. A child row is rebuilt on every bind: a detail block with type, time
 * and an optional image, plus an icon column with a connector line whose height comes from
 * measuring that block. When a screenshot event's image finishes loading, the screenshot decoded
 * from the event payload is also written to storage and recorded in the history database.
 */
package com.zenrevo.welcome.adpater;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.config.HistoryEvents;
import com.zenrevo.welcome.db.DESHistoryEventsDAO;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.SdcardUtils;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.sdk.util.Utils;
import com.zenrevo.welcome.util.DensityUtil;
import com.zenrevo.welcome.util.ImageLoaderUtil;
import com.zenrevo.welcome.utils.XmlUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UI历史记录页那边的ExpandableListview的adapter
 */

public class MyHistoryExpandableListViewAdapter extends
        BaseExpandableListAdapter {

    /**
     * Must be an Activity, because getGroupView casts it to one.
     */
    private Context mContext;
    private List<HistoryEvents> groupList;
    /**
     * The detail block built most recently by creatEventDetail, replaced on every child bind; it
     * is measured there to size the connector line.
     */
    private LinearLayout logDetailLayout;
    private static final String TAG = "MyHistoryExpandableListViewAdapter";
    /**
     * 显示日志详情的小竖线距离底部的距离一定要用（布局底部距离+item的topMargin+item的bottomMargin）
     * 小竖线的高度等于布局的测量高度减去最上的小图标高度减去它的上下边距再加上它的底部距离
     */
    private int logDetailBottomMargin = 0;

    private SharedPreferences preferences = null;

    /**
     * -1 means no group is highlighted, since group positions start at 0.
     */
    private int selectItem = -1;

    public MyHistoryExpandableListViewAdapter(Context ctx,
                                              List<HistoryEvents> groupList) {
        mContext = ctx;
        this.groupList = groupList;
        // Converted from 10dp to pixels once, then added to every connector line height.
        logDetailBottomMargin = DensityUtil.dip2px(mContext, 10);
        preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    /**
     * 返回组数量
     */
    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    /**
     * 返回孩子数量
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose linked list is empty can be expanded but shows no rows.
        return groupList.get(groupPosition).getLinkedEvents().size();
    }

    /**
     * 获取组
     */
    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    /**
     * 获取某个孩子
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupList.get(groupPosition).getLinkedEvents().get(childPosition);
    }

    /**
     * 获取组id
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * 获取孩子id
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * 判断id是否稳定
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * 获取组视图
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupHolder holder;
        // View-holder pattern: child views are looked up once when the row is inflated, then
        // fetched from the tag when the row is recycled.
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = View.inflate(mContext, R.layout.history_group_item,
                    null);
            holder.iv = (ImageView) convertView.findViewById(R.id.eventid);
            holder.eventTypeIv = (ImageView) convertView.findViewById(R.id.iv_event_type);
            holder.fromTv = (TextView) convertView.findViewById(R.id.form);
            holder.timeTv = (TextView) convertView.findViewById(R.id.times);
            holder.btn = (ImageButton) convertView
                    .findViewById(R.id.blackList);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        boolean isSos = false;
        // The name comes from the first source available: the payload's local_name, then a contact
        // name found for local_id, then the message of an SOS event.
        String localName = groupList.get(groupPosition).getStringFromPayload(
                "local_name");
        if (TextUtils.isEmpty(localName)) {
            final String localId = groupList.get(groupPosition)
                    .getStringFromPayload("local_id");
            // A local_id stored as the literal text "null" is treated as missing.
            if (!TextUtils.isEmpty(localId) && !localId.equals("null")) {
                // The lookup is done by SIP address, e.g. local_id 1001 is looked up as
                // "sip:1001".
                localName = Utils
                        .findNameFromAddress(mContext, "sip:" + localId);
            } else {
                final String payload = groupList.get(groupPosition)
                        .getStringFromPayload("data");
                if (payload != null) {
                    try {
                        /**
                         * 可能是sos消息
                         */
                        JSONObject data = new JSONObject(payload);
                        // Only a data object whose main_type is 10 is treated as SOS; any other
                        // data leaves the name empty.
                        if (data.has("main_type") && data.getInt("main_type") == 10) {
                            LogUtil.d(TAG, "SOS 消息历史列表");
                            LogUtil.d(TAG, payload);
                            isSos = true;
                            localName = groupList.get(groupPosition).getStringFromPayload("message");
                        }
                    } catch (JSONException e) {
                        // A data payload that is not valid JSON leaves the name blank.
                        e.printStackTrace();
                    }
                }
            }
        }
        // An empty name shows as blank text; otherwise XML entities are unescaped before display.
        String content = "";
        if (!TextUtils.isEmpty(localName)) {
            content = XmlUtils.unescape(localName);
        }
        holder.fromTv.setText(content);
        holder.timeTv.setText(groupList.get(groupPosition).getDateTimeString());

        // 是否包括呼叫失败事件
        boolean hasMissedCall = false;
        // The loop stops at the first linked event with the missed-call raw type; one such child
        // is enough to mark the whole group.
        List<HistoryEvents> events = groupList.get(groupPosition)
                .getLinkedEvents();
        for (int i = 0; i < events.size(); i++) {
            String type = events.get(i).getRawType();
            if (null != type
                    && type.equals("com.zenrevo.ispf.event.welcome.call-missed")) {
                hasMissedCall = true;
                break;
            }
        }

        // The group's raw type is dereferenced directly here and below, so each group event needs
        // a non-null raw type.
        boolean isPush = groupList.get(groupPosition).getRawType()
                .equals("com.zenrevo.ispf.event.push.notification");

        // 如果没有呼叫失败，或者收到的是推送消息
        if (!hasMissedCall || isPush) {
            holder.fromTv.setTextColor(mContext.getResources().getColor(
                    R.color.essential));
        } else {
            // 文本颜色
            holder.fromTv.setTextColor(mContext.getResources().getColor(
                    R.color.zhitiyanse3));
        }

        // Resets the main icon on every bind so a recycled row doesn't keep the icon of the row it
        // last showed.
        holder.iv.setImageResource(R.drawable.bell_list_def);

        // A missed call takes priority over the group's raw type when choosing the event-type
        // icon.
        if (hasMissedCall) {
            holder.eventTypeIv.setImageResource(R.drawable.call_missed);
        } else if (groupList.get(groupPosition).getRawType()
                .equals("com.zenrevo.ispf.event.welcome.call-surveillance")) {

            holder.iv.setImageResource(R.drawable.bell_list_def);

            holder.eventTypeIv.setImageResource(R.drawable.call_out);

        } else if (groupList.get(groupPosition).getRawType()
                .equals("com.zenrevo.ispf.event.welcome.ring")) {

            holder.eventTypeIv.setImageResource(R.drawable.call_in);

        } else if (groupList.get(groupPosition).getRawType().equals("sensor")) {
            // 是水
            holder.iv.setImageResource(R.drawable.sensor_list_def);
        } else if (groupList.get(groupPosition).getRawType().equals("sensor")) {
            // 是火
            holder.iv.setImageResource(R.drawable.alarm_list_def);
        }

        // Applied after the raw-type branches, so an SOS group always ends with the alarm-report
        // icon.
        if (isSos) {
            holder.eventTypeIv.setImageResource(R.drawable.alarm_list_report_error);
        }
        // The selected group swaps its default icons for focused ones; nothing changes until the
        // group is bound again.
        if (groupPosition == selectItem) {
            if (groupList.get(groupPosition).getRawType()
                    .equals("com.zenrevo.ispf.event.welcome.call-surveillance")) {

                holder.iv.setImageResource(R.drawable.bell_list_foc);

            } else if (groupList.get(groupPosition).getRawType()
                    .equals("sensor")) {
                // 是水
                holder.iv.setImageResource(R.drawable.sensor_list_foc);
            } else if (groupList.get(groupPosition).getRawType()
                    .equals("sensor")) {
                // 是火
                holder.iv.setImageResource(R.drawable.alarm_list_foc);
            }

        }

        // This local_id drives both the button's visibility and the blacklist key; when it is null
        // the button stays hidden and enabled.
        final String mLocalId = groupList.get(groupPosition)
                .getFirstStringFromAllPayloads("local_id");

        // 设备类型770才显示加入黑名单按钮
        if (mLocalId != null && Utils.GetDevType(mLocalId) == 770) {
            holder.btn.setVisibility(View.VISIBLE);
        } else {
            holder.btn.setVisibility(View.INVISIBLE);
        }

        // The demo flag overrides the device-type check above.
        if (Utils.kTestDemo) {
            holder.btn.setVisibility(View.VISIBLE);
        }

        // A device that is already blacklisted shows a disabled button with the disabled icon.
        if (mLocalId != null
                && Utils.isInStoredSet(
                PreferenceManager.getDefaultSharedPreferences(mContext),
                "blacklist_uuids", mLocalId)) {
            holder.btn.setEnabled(false);
            holder.btn.setImageResource(R.drawable.add_blocklist_dis);
        } else {
            holder.btn.setEnabled(true);
            holder.btn.setImageResource(R.drawable.add_blocklist_def);
        }

        Utils.setNeedsMenuKeyFalse((Activity) mContext);

        // A final copy lets the click listener update this row's button.
        final ImageButton blacklistBtn = holder.btn;
        // The listener is replaced on each bind so it holds the local_id of the event this
        // recycled row now shows.
        blacklistBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The set is checked again at tap time because another row may have added the same
                // id since this row was bound.
                if (Utils.isInStoredSet(PreferenceManager
                        .getDefaultSharedPreferences(mContext),
                        "blacklist_uuids", mLocalId)) {
                    ToastUtil.show(R.string.toast_has_add_to_blacklist);
                } else {
                    Utils.addToStoredSet(
                            PreferenceManager.getDefaultSharedPreferences(mContext),
                            "blacklist_uuids", mLocalId);
                    ToastUtil.show(R.string.toast_add_to_blacklist_success);
                    blacklistBtn.setEnabled(false);
                    blacklistBtn.setImageResource(R.drawable.add_blocklist_dis);
                    // Binds the rows again so other groups with the same local_id also show the
                    // disabled button.
                    notifyDataSetChanged();
                }
            }

        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = View.inflate(mContext, R.layout.history_child_item,
                    null);
            holder.mLogLatyout = (LinearLayout) convertView
                    .findViewById(R.id.log_ll);
            holder.mIconLayout = (LinearLayout) convertView
                    .findViewById(R.id.icon_ll);

            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        // Child content is built from scratch on every bind, not kept in the holder.
        creatEventDetail(mContext, groupList.get(groupPosition),
                holder.mLogLatyout, holder.mIconLayout, childPosition);

        return convertView;
    }

    /**
     * 创建详细事件视图
     *
     * @param mContext
     * @param parent
     * @param layout
     * @param iconLayout
     * @param position
     */
    private void creatEventDetail(Context mContext,
                                  final HistoryEvents parent, LinearLayout layout,
                                  LinearLayout iconLayout, int position) {

        List<HistoryEvents> detailList = parent.getLinkedEvents();

        // A null linked list skips the build and leaves the recycled layouts as they were.
        if (detailList != null && detailList.size() >= 0) {

            if (detailList.size() == 1) {
                LogUtil.d(TAG, detailList.get(0).toString());
            }

            // Clears views left from the previous bind of this recycled row.
            layout.removeAllViews();

            // The position must be below the list size; the list is the same one getChildrenCount
            // measured.
            final HistoryEvents detail = detailList.get(position);

            logDetailLayout = new LinearLayout(mContext);
            LinearLayout.LayoutParams rootlicenceLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The first child gets 5dp top and 10dp bottom padding, and later children 0 top and
            // 5dp bottom; the icon column gives the first icon a 10dp top margin to match.
            if (position == 0) {
                logDetailLayout.setPadding(
                        DensityUtil.dip2px(mContext, 5),
                        DensityUtil.dip2px(mContext, 5),
                        0,
                        DensityUtil.dip2px(mContext, 10));
            } else {
                logDetailLayout.setPadding(
                        DensityUtil.dip2px(mContext, 5), 0, 0,
                        DensityUtil.dip2px(mContext, 5));
            }


            logDetailLayout.setOrientation(LinearLayout.VERTICAL);
            logDetailLayout.setLayoutParams(rootlicenceLayoutParams);

            LinearLayout licenceLayout = new LinearLayout(mContext);
            LinearLayout.LayoutParams licenceLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            licenceLayout.setOrientation(LinearLayout.VERTICAL);
            licenceLayout.setLayoutParams(licenceLayoutParams);

            TextView typeTv = new TextView(mContext);
            LinearLayout.LayoutParams typeParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            typeParams.setMargins(0, 0, 0, DensityUtil.dip2px(mContext, 5));
            typeTv.setLayoutParams(typeParams);
            typeTv.setTextSize(16);

            typeTv.setTextColor(mContext.getResources().getColor(
                    R.color.global_textcolor_light));
            typeTv.setText(detail.getDisplayableType());
            licenceLayout.addView(typeTv);

            TextView timeTv = new TextView(mContext);
            LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            timeParams
                    .setMargins(0, 0, 0, DensityUtil.dip2px(mContext, 10));
            timeTv.setLayoutParams(timeParams);
            timeTv.setTextSize(16);

            timeTv.setTextColor(mContext.getResources().getColor(
                    R.color.global_textcolor_light));
            timeTv.setText(detail.getDateTimeString());
            licenceLayout.addView(timeTv);

            // The image view is added only when the event has a local image path.
            if (!TextUtils.isEmpty(detail.getImagePath())) {
                final ImageView event_img = new ImageView(mContext);
                LinearLayout.LayoutParams img1Params = new LinearLayout.LayoutParams(
                        DensityUtil.dip2px(mContext, 120),
                        DensityUtil.dip2px(mContext, 80));
                img1Params.setMargins(0, 0, 0,
                        DensityUtil.dip2px(mContext, 10));
                event_img.setLayoutParams(img1Params);
                event_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                licenceLayout.addView(event_img);

                ImageLoaderUtil
                        .getInstance()
                        .displayLocalImgNoOptionsImg(detail.getImagePath(),
                                event_img, new ImageLoadingListener() {

                                    @Override
                                    public void onLoadingStarted(String imageUri,
                                                                 View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri,
                                                                View view, FailReason failReason) {

                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri,
                                                                  View view, Bitmap loadedImage) {

                                        // Only screenshot events persist their image, and only
                                        // once the display load has succeeded.
                                        if (detail
                                                .getType()
                                                .equals("com.zenrevo.ispf.event.welcome.screenshot")) {
                                            // 保存
                                            if (!TextUtils.isEmpty(detail
                                                    .getPayload())) {
                                                try {
                                                    // The payload is read as Base64 image bytes and
                                                    // saved as "IMG_<local_name>_<timestamp>.jpg", e.g.
                                                    // local_name Door and timestamp 42 give
                                                    // "IMG_Door_42.jpg".
                                                    byte[] imageData = Base64.decode(
                                                            detail.getPayload(),
                                                            Base64.DEFAULT);
                                                    String imagePath = "IMG_"
                                                            + parent.getStringFromPayload("local_name") + "_"
                                                            + detail.getTimestamp()
                                                            + ".jpg";
                                                    String path = SdcardUtils
                                                            .saveImage(
                                                                    SdcardUtils
                                                                            .getDesHistoryImagePath(mContext),
                                                                    imagePath,
                                                                    imageData);
                                                    // An empty path means the save failed, so the event
                                                    // keeps its old image path and no database record is
                                                    // added.
                                                    if (!TextUtils.isEmpty(path)) {
                                                        detail.setImagePath(path);
                                                        // 更新视图
                                                        ImageLoaderUtil
                                                                .getInstance()
                                                                .displayLocalImgNoOptionsImg(
                                                                        path, event_img);
                                                        // 添加到数据库
                                                        DESHistoryEventsDAO
                                                                .getInstance()
                                                                .addHistoryEvents(detail);
                                                    }
                                                } catch (Exception e1) {
                                                    e1.printStackTrace();
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(
                                            String imageUri, View view) {

                                    }
                                });
            }
            logDetailLayout.addView(licenceLayout);
            layout.addView(logDetailLayout);
            layout.setVisibility(View.VISIBLE);
            // 根据xml布局文件创建的视图默认没有宽高
            // 因为没有经过measure过程,所以视图measure高度为0
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            logDetailLayout.measure(w, h);// 测量得到的高度
            int measuredHeight = logDetailLayout.getMeasuredHeight();
            // The measured height sizes the connector line under this child's icon.
            creatIconDetailLayout(detail, iconLayout, detailList.size(),
                    position, measuredHeight);
        }
    }

    /**
     * 创建每个事件的icon简略图
     *
     * @param detail
     * @param iconlayout
     * @param size
     * @param position
     * @param measuredHeight
     */
    private void creatIconDetailLayout(final HistoryEvents detail,
                                       LinearLayout iconlayout, int size, int position, int measuredHeight) {
        // Clears the icon and line left from the previous bind of the row.
        iconlayout.removeAllViews();
        int dip25_px = DensityUtil.dip2px(mContext, 25);
        int dip3_px = DensityUtil.dip2px(mContext, 3);
        ImageView iconiv = new ImageView(mContext);
        LinearLayout.LayoutParams iconparams = new LinearLayout.LayoutParams(
                DensityUtil.dip2px(mContext, 25),
                DensityUtil.dip2px(mContext, 25));
        iconiv.setBackgroundResource(R.drawable.bg_history_icon_shape);
        // The first icon's 10dp top margin lines it up with the first detail block's extra top
        // padding.
        if (position == 0) {

            iconparams.topMargin = DensityUtil.dip2px(mContext, 10);
        } else {

            iconparams.topMargin = 0;
        }

        // Icons are chosen by display text: Screenshot and Open Door get their own icons, and
        // every other value uses call_label_foc.
        if (detail.getDisplayableType().equals("Screenshot")) {
            iconiv.setImageResource(R.drawable.take_photo_def);
        } else if (detail.getDisplayableType().equals("Open Door")) {
            iconiv.setImageResource(R.drawable.door_def);
        } else if (detail.getDisplayableType().equals("Switch light")) {
            iconiv.setImageResource(R.drawable.call_label_foc);
        } else if (detail.getDisplayableType().equals("Terminated")) {
            iconiv.setImageResource(R.drawable.call_label_foc);
        } else if (detail.getDisplayableType().equals("Door Ring")) {
            iconiv.setImageResource(R.drawable.call_label_foc);
        } else {
            iconiv.setImageResource(R.drawable.call_label_foc);
        }

        iconiv.setLayoutParams(iconparams);
        iconlayout.addView(iconiv);

        // Every child except the last gets a connector line leading down to the next icon.
        if (position != (size - 1)) {
            View view = new View(mContext);
            // With 2px per dp, a 200px block gives 200 - 50 - 12 + 20 = 158px of line.
            int ll_height = measuredHeight - dip25_px - dip3_px * 2 + logDetailBottomMargin;
            LinearLayout.LayoutParams viewparams = new LinearLayout.LayoutParams(
                    DensityUtil.dip2px(mContext, 1), ll_height);
            // These two 3dp margins are the dip3_px * 2 subtracted in the height above.
            viewparams.topMargin = dip3_px;
            viewparams.bottomMargin = dip3_px;
            view.setBackgroundColor(mContext.getResources().getColor(
                    R.color.global_textcolor));
            view.setLayoutParams(viewparams);
            iconlayout.addView(view);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the group row's views; stored in the row's tag.
     */
    class GroupHolder {
        ImageView iv, eventTypeIv;
        TextView fromTv, timeTv;
        ImageButton btn;
    }

    /**
     * Caches the two containers that creatEventDetail clears and refills on each bind.
     */
    class ChildHolder {
        LinearLayout mLogLatyout, mIconLayout;
    }

    /**
     * 设置选中的组，选中的组显示高亮图标
     *
     * @param groupPosition
     */
    public void setSelectItem(int groupPosition) {
        // Takes effect only when groups are next bound, so the caller has to refresh the list
        // afterwards.
        selectItem = groupPosition;
    }
}
