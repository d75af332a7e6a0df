/*
 * Binds history entries to rows of a multi-type quick adapter that registers one type,
 * TYPE_LEVEL_0, with the history_ac_child_item layout. convert fills the sender, time, an optional
 * dependence label, a title and HTML content. It builds a nested image list from attachments and
 * wires the header to toggle the content section. The expanded state lives on each entity, so a
 * rebound row shows the state its entity last had.
 */
package com.zenrevo.welcome.adpater;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.sdk.bean.DesApHistoryEntity;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class GWHomeWipapHistoryAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_LEVEL_0 = 1;
    private Context mContext;

    public GWHomeWipapHistoryAdapter(Context context, List<MultiItemEntity> list) {
        super(list);
        mContext = context;
        addItemType(TYPE_LEVEL_0, R.layout.history_ac_child_item);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        // Rows of any other view type are left unbound. Items of this type must be
        // DesApHistoryEntity for the cast to succeed.
        if (helper.getItemViewType() == TYPE_LEVEL_0) {
            final DesApHistoryEntity entity = (DesApHistoryEntity) item;
            helper.setText(R.id.form, entity.getDisplayName());
            helper.setText(R.id.times, StringUtils.timestampToStr(entity.getCreatetime()));
            helper.setVisible(R.id.blackList, false);
            // setGone shows the view when its flag is true and removes it otherwise, so the
            // dependence label appears only for a non-empty name.
            if (!TextUtils.isEmpty(entity.getWipapName())) {
                helper.setText(R.id.tv_dependence, entity.getWipapName());
                helper.setGone(R.id.tv_dependence, true);
            } else {
                helper.setGone(R.id.tv_dependence, false);
            }
            helper.setGone(R.id.iv_event_type, false);
            helper.setText(R.id.tv_title, entity.getSubject());
            helper.setGone(R.id.ll_histroy_content, entity.isExpanded());
            String content = entity.getContent();
            // A literal "<>" is escaped first so Html.fromHtml renders it as text instead of
            // parsing it as a tag.
            helper.setText(R.id.tv_history_content, Html.fromHtml(content.replace("<>", "&lt;&gt;")));
            List<DesApHistoryEntity.AttachmentBean> attachment = entity.getAttachment();
            RecyclerView rvImage = helper.getView(R.id.rv_image);
            // Each bind with attachments makes a new layout manager and image adapter for the
            // nested list. A null or empty list hides it.
            if (attachment != null && !attachment.isEmpty()) {
                rvImage.setVisibility(View.VISIBLE);
                rvImage.setLayoutManager(new LinearLayoutManager(mContext));
                GWWipapHistoryImageAdapter adapter = new GWWipapHistoryImageAdapter(mContext, attachment, entity.getWipapHostAddress());
                rvImage.setAdapter(adapter);
            } else {
                rvImage.setVisibility(View.GONE);
            }

            helper.getView(R.id.rl_history_head).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the stored flag and the content view directly, without notifying the
                    // adapter. The flag on the entity restores the state if the row is rebound.
                    boolean expanded = !entity.isExpanded();
                    entity.setExpanded(expanded);
                    helper.setGone(R.id.ll_histroy_content, expanded);
                }
            });

        }

    }
}
