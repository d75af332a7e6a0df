/*
 * Binds DesApHistoryEntity records as expandable history rows in a multi-type quick adapter,
 * handling only the TYPE_LEVEL_0 type. Each row shows source name, time, subject and an optional
 * source panel name. An HTML body expands or collapses when the header is tapped. Attachments
 * appear in a nested image list.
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

import java.util.ArrayList;
import java.util.List;

public class GWDesAPHistoryAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Registered in the constructor with the history_ac_child_item layout.
     */
    public static final int TYPE_LEVEL_0 = 1;
    private String serialNumber, displayName;
    private Context mContext;
    List<DesApHistoryEntity.AttachmentBean> attachmentBeans = new ArrayList<>();

    public GWDesAPHistoryAdapter(Context context, String address, String displayName) {
        // Starts with no data.
        super(null);
        this.mContext = context;
        this.serialNumber = address;
        this.displayName = displayName;
        addItemType(TYPE_LEVEL_0, R.layout.history_ac_child_item);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        // Rows of any other type are left unbound.
        if (helper.getItemViewType() != TYPE_LEVEL_0) return;
        final DesApHistoryEntity history = (DesApHistoryEntity) item;
        helper.setText(R.id.form, history.getDisplayName());
        helper.setText(R.id.times, StringUtils.timestampToStr(history.getCreatetime()));
        helper.setVisible(R.id.blackList, false);
        //增加外层显示来自那个控制面板的逻辑
        if (!TextUtils.isEmpty(history.getWipapName())) {
            helper.setText(R.id.tv_dependence, history.getWipapName());
            // setGone here takes a visible flag: true shows the view and false hides it, so the
            // panel name shows only when it is non-empty.
            helper.setGone(R.id.tv_dependence, true);
        } else {
            helper.setGone(R.id.tv_dependence, false);
        }
        helper.setGone(R.id.iv_event_type, false);
        helper.setText(R.id.tv_title, history.getSubject());
        // The body is visible when the entry's stored flag says expanded, which keeps recycled
        // rows in the right state.
        helper.setGone(R.id.ll_histroy_content, history.isExpanded());
        // A literal "<>" is escaped first so Html.fromHtml shows it as text rather than reading it
        // as markup.
        helper.setText(R.id.tv_history_content, Html.fromHtml(history.getContent().replace("<>", "&lt;&gt;")));

        //图片处理
        List<DesApHistoryEntity.AttachmentBean> attachment = history.getAttachment();
        RecyclerView rv_image = helper.getView(R.id.rv_image);
        if (attachment == null || attachment.isEmpty()) {
            rv_image.setVisibility(View.GONE);
        } else {
            rv_image.setVisibility(View.VISIBLE);
            // A fresh layout manager and image adapter are made on each bind, and the host address
            // is passed to the image adapter.
            rv_image.setLayoutManager(new LinearLayoutManager(mContext));
            GWWipapHistoryImageAdapter imageAdapter = new GWWipapHistoryImageAdapter(mContext, attachment, history.getWipapHostAddress());
            rv_image.setAdapter(imageAdapter);
        }
        helper.getView(R.id.rl_history_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is stored on the entity as well as applied to the view, so the next
                // bind of this entry restores the same state.
                boolean isExpanded = !history.isExpanded();
                history.setExpanded(isExpanded);
                helper.setGone(R.id.ll_histroy_content, isExpanded);
            }
        });
    }
}
