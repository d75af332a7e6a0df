/*
 * Lists local and cloud video history items as square grid cells, each with a thumbnail and a
 * display name. getView reuses cells through a ViewHolder kept in the view tag and sizes each cell
 * from the screen width. It then loads the thumbnail by item type. Local entries go through
 * ImageLoaderUtil, using the thumbnail path or the video path. Cloud entries go through an
 * AsyncImageLoader that calls back later. The image view's tag holds the URL the cell currently
 * expects, so a late callback for a recycled cell is dropped.
 */
package com.zenrevo.welcome.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.cctv.bean.IVideoHistory;
import com.zenrevo.welcome.sdk.bean.VideoHistoryBean;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.util.ActivityUtil;
import com.zenrevo.welcome.util.AsyncImageLoader;
import com.zenrevo.welcome.util.ImageLoaderUtil;
import com.zenrevo.welcome.xmpp.resp.GetRecordListResponse;

import java.util.List;

public class VideoHistoryAdapter extends BaseAdapter {
    private static final String TAG = "VideoHistoryAdapter";
    Context mContext;
    List<IVideoHistory> mList;
    /**
     * Created with the application context rather than the context passed to the constructor.
     */
    private final AsyncImageLoader mAsyncImageLoader;

    public VideoHistoryAdapter(Context context, List<IVideoHistory> list) {
        mContext = context;
        this.mList = list;
        mAsyncImageLoader  = new AsyncImageLoader(mContext.getApplicationContext());
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Inflated without a parent; the cell's layout params are instead set explicitly on
            // every bind below.
            view = LayoutInflater.from(mContext).inflate(R.layout.video_history_item, null);
            holder.img = (ImageView) view.findViewById(R.id.video_img);
            holder.img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.nameTv = (TextView) view.findViewById(R.id.tv_name);
            holder.rl_layout = (RelativeLayout) view.findViewById(R.id.rl_video_layout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        IVideoHistory historyBean = mList.get(position);

        int item_width = 0;
        int item_height = 0;
        // On tablets the cell fits into a quarter of the screen width. On a 1080-pixel-wide
        // screen, a phone cell is (1080-20)/3 = 353 px square and a tablet cell is (270-20)/3 = 83
        // px square; integer division drops the remainder.
        if (ActivityUtil.isTabletDevice(mContext)) {
            LogUtil.d(TAG, "平板设备" + holder.rl_layout.getWidth());

            item_width = (getScreenWidth(mContext) / 4 - 20) / 3;
            item_height = (getScreenWidth(mContext) / 4 - 20) / 3;
        } else {
            item_width = (getScreenWidth(mContext) - 20) / 3;
            item_height = (getScreenWidth(mContext) - 20) / 3;

        }
        LogUtil.d(TAG, "item_width = " + item_width);
        view.setLayoutParams(new AbsListView.LayoutParams(item_width, item_height));



        // Clearing the tag means a pending download for the item this recycled view showed before
        // no longer matches. Resetting the scale type undoes the FIT_XY that a previous cloud
        // image may have set.
        holder.img.setTag(null);
        holder.img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (historyBean instanceof VideoHistoryBean) {
            VideoHistoryBean localVideoHistory = (VideoHistoryBean) historyBean;
            // Prefers the thumbnail path and falls back to the video path when the thumbnail path
            // is empty.
            if (!TextUtils.isEmpty(localVideoHistory.getThumbnailPath())) {
                LogUtil.d(TAG, "getThumbnailPath=" + localVideoHistory.getThumbnailPath());
                ImageLoaderUtil.getInstance().displayLocalImgNoOptionsImg(localVideoHistory.getThumbnailPath(), holder.img);
            } else {
                LogUtil.d(TAG, "getPath=" + localVideoHistory.getPath());
                ImageLoaderUtil.getInstance().displayLocalImgNoOptionsImg(localVideoHistory.getPath(), holder.img);
            }
        } else if (historyBean instanceof GetRecordListResponse.RecordsBean) {

            final ViewHolder finalHolder = holder;
            GetRecordListResponse.RecordsBean cloudVideoHistory = (GetRecordListResponse.RecordsBean) historyBean;
            // The placeholder shows until the download arrives, and stays if the URL is empty.
            holder.img.setImageResource(R.drawable.bg);
            if (!TextUtils.isEmpty(cloudVideoHistory.getImageUrl())) {
                //异步添加图片
                holder.img.setTag(cloudVideoHistory.getImageUrl());
                mAsyncImageLoader.downloadImage(cloudVideoHistory.getImageUrl(), new AsyncImageLoader.ImageCallback() {
                    @Override
                    //通过tag找到imageview，然后设置下载好的图片
                    public void onImageLoaded(Bitmap bitmap, String imageUrl) {
                        // Paints only when a bitmap arrived and the view's tag still equals this
                        // URL, meaning the cell has not been rebound to another item in the
                        // meantime.
                        if (bitmap != null && imageUrl.equals(finalHolder.img.getTag())) {
                            finalHolder.img.setScaleType(ImageView.ScaleType.FIT_XY);
                            finalHolder.img.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }
        holder.nameTv.setText(historyBean.getDisplayname());
        return view;
    }

    static class ViewHolder {
        ImageView img;
        TextView nameTv;
        RelativeLayout rl_layout;
    }

    /**
     * Returns the adapter's own list, so changes made to it appear after notifyDataSetChanged.
     */
    public List<IVideoHistory> getDatas() {
        return mList;
    }

    /**
     * Returns the width of the default display in pixels.
     */
    private int getScreenWidth(Context context) {

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            return wm.getDefaultDisplay().getWidth();
    }

}
