/*
 * Adapts a list of ProjectEntity objects into swipeable rows for the slide list. getView gets a
 * row from the base class's createConvertView, caches its child views in a ViewHolder, and fills
 * in the project name and icon. It then wires the four action buttons to one
 * OnlListItemClickListener with codes 0 to 3. The device-count label is filled in later through
 * JobExecutor and mHandler, guarded by the holder's boundProject. Rows alternate between two view
 * types by position parity.
 */
package com.zenrevo.welcome.customview.listview;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.sdk.bean.ProjectEntity;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;

import java.util.List;

public class SlideAdapter extends SlideBaseAdapter {

    /**
     * 日志标识
     */
    private static final String TAG = "SlideAdapter";

    /**
     * items 数据源
     */
    private List<ProjectEntity> items;

    /**
     * 用于回到主线程更新控件
     */
    private Handler mHandler;


    /**
     * The list is stored, not copied, so later changes to it show on the next refresh. The Handler
     * binds to the Looper of the calling thread, so the adapter must be built on the UI thread for
     * the posted label updates to run there.
     */
    public SlideAdapter(Context context, List<ProjectEntity> items) {
        super(context);
        this.items = items;
        mHandler = new Handler();
    }

    @Override
    public SlideListView.SlideMode getSlideModeInPosition(int position) {
        return super.getSlideModeInPosition(position);
    }

    /**
     * 获取指定条目视图类型
     * @param position 指定条目位置
     * @return 条目视类型
     */
    @Override
    public int getItemViewType(int position) {
        // Even positions give type 0 and odd ones type 1, e.g. position 4 gives 0 and position 7
        // gives 1; both stay below getViewTypeCount().
        int viewType;
        if (position % 2 == 0) {
            viewType = 0;
        } else {
            viewType = 1;
        }
        
        return viewType;
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public ProjectEntity getItem(int position) {

        LogUtil.i(TAG,"project大小" + items.size());

        LogUtil.i(TAG,"project position" + position);
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The id is the position itself, so it follows the row's place, not its project, and
        // shifts when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means no recycled row is available; the lookups are done once here
        // and kept in the tag, so later binds skip findViewById.
        if(convertView == null) {

            // 创建视图
            convertView = createConvertView(position);

            // 缓存子控件
            holder = new ViewHolder();
            holder.project_name =  convertView.findViewById(R.id.project_name);
            holder.project_device_num =  convertView.findViewById(R.id.project_device_num);
            holder.project_img =  convertView.findViewById(R.id.project_img);

            // The action buttons come from the same inflated tree but may be absent, so each
            // listener below is set only after a null check.
            holder.export =  convertView.findViewById(R.id.export);
            holder.rename =  convertView.findViewById(R.id.rename);
            holder.move =  convertView.findViewById(R.id.move);
            holder.delete =  convertView.findViewById(R.id.delete);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        LogUtil.i(TAG,"project大小" + items.size());

        LogUtil.i(TAG,"project position" + position);

        final ProjectEntity project = getItem(position);

        holder.project_name.setText(project.getProjectName());
        holder.boundProject = project;
        final ViewHolder finalHolder = holder;
        // The label hops to JobExecutor and back through mHandler. If the row is recycled first,
        // e.g. reused for position 9 while position 2's update is pending, boundProject no longer
        // matches and the stale text is dropped.
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalHolder.boundProject == project) {
                            finalHolder.project_device_num.setText(project.getDeviceCount() + " " + mContext.getString(R.string.label_device));
                        }
                    }
                });
            }
        });
        holder.project_img.setImageResource(R.drawable.addition_small);

        // Listeners are replaced on every bind so a recycled row reports its current position: 0
        // export, 1 rename, 2 move, 3 delete.
        if (holder.export != null) {
            holder.export.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(position,0);
            }
            });
        }
        if (holder.rename != null) {
            holder.rename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(position,1);
                }
            });
        }
        if (holder.move != null) {
            holder.move.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(position,2);
                }
            });
        }
        if (holder.delete != null) {
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.i(TAG,"project大小" + items.size());

                    LogUtil.i(TAG,"project position" + position);

                    mListener.onItemClick(position,3);
                }
            });
        }
        return convertView;
    }

    @Override
    public int getFrontViewId(int position) {
        return R.layout.item_list_project;
    }

    @Override
    public int getLeftBackViewId(int position) {
        return R.layout.item_left_listview_projects;
    }

    @Override
    public int getRightBackViewId(int position) {
        return R.layout.item_right_listview_projects;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values from getItemViewType, so ListView keeps a separate recycle pool
        // for each.
        return 2;
    }

    /**
     * boundProject is compared by reference to tell whether a pending device-count update still
     * belongs to this row.
     */
    class ViewHolder {
        ImageView project_img;
        TextView project_name;
        TextView project_device_num;
        ImageButton export;
        ImageButton rename;
        ImageButton move;
        ImageButton delete;
        ProjectEntity boundProject;
    }

    /**
     * The button handlers call it without a null check, so it must be set before any action button
     * is tapped.
     */
    private OnlListItemClickListener mListener;

    public interface OnlListItemClickListener {
        void onItemClick(int item,int state);
    }

    public void setOnlListItemClickListener(OnlListItemClickListener listener) {
        mListener = listener;
    }
}
