/*
 * Feeds a ListView of GWACEntity rows that use two layouts, chosen by classId. Rows with classId 0
 * use the top layout, which shows a fixed background image and the event date. All other rows use
 * the bottom layout, which shows an icon picked by classId. getItemViewType and getViewTypeCount
 * make the ListView recycle each layout only into rows of the same kind, which getView's holder
 * setup depends on.
 */
package com.zenrevo.welcome.adpater;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.sdk.bean.GWACEntity;

import java.util.List;

public class GWACVListAdapter extends BaseAdapter {
    private static final String TAG = "GWACVListAdapter";

    private List<GWACEntity> coll;
    private Context ctx;
    private MediaPlayer mMediaPlayer = new MediaPlayer();

    private LayoutInflater mInflater;

    public GWACVListAdapter(Context context, List<GWACEntity> list) {
        ctx = context;
        coll = list;
        mInflater = LayoutInflater.from(ctx);

    }

    public int getCount() {
        return coll.size();
    }

    public Object getItem(int position) {
        return coll.get(position);
    }

    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        GWACEntity entity = coll.get(position);

        int direction = entity.getClassId();
        // Example: classId 0 gives view type 0, while classId 1, 2 or any other value gives view
        // type 1.
        switch (direction) {
            case IMsgViewType.IMVT_COM_MSG:
                return IMsgViewType.IMVT_COM_MSG;
            default:
                return IMsgViewType.IMVT_TO_MSG;
        }
    }

    @Override
    public int getViewTypeCount() {

        // This must match the number of distinct values returned by getItemViewType (0 and 1);
        // otherwise the ListView could hand back a view of the wrong layout.
        return 2;
    }

    public interface IMsgViewType {
        int IMVT_COM_MSG = 0;
        int IMVT_TO_MSG = 1;

    }

    public View getView(int position, View convertView, ViewGroup parent) {

        int direction = coll.get(position).getClassId();
        ViewHolder viewHolder;
        // A recycled view arrives already holding its ViewHolder in its tag, so findViewById runs
        // only when a view is first inflated.
        if (convertView == null) {

            if (coll.get(position).classId == IMsgViewType.IMVT_COM_MSG) {

                convertView = mInflater.inflate(R.layout.outdoorstaion_item_top,
                        null);
            } else {
                convertView = mInflater.inflate(R.layout.doorstaion_item_bottom,
                        null);
            }

            viewHolder = new ViewHolder();

            viewHolder.classid = (ImageView) convertView.findViewById(R.id.classid);
            viewHolder.classname = (TextView) convertView.findViewById(R.id.classname);
            viewHolder.classmode = (TextView) convertView.findViewById(R.id.classmode);


            // Only the top layout's holder gets classdel; classId-0 rows always receive type-0
            // views, so classdel is set whenever it is used below.
            if (direction == IMsgViewType.IMVT_COM_MSG) {
                viewHolder.classdel = (TextView) convertView.findViewById(R.id.classdel);
            }

            viewHolder.isComMsg = direction;
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }


        viewHolder.classname.setText(coll.get(position).classDoor);
        viewHolder.classmode.setText(coll.get(position).modeClass);


        if (coll.get(position).classId == IMsgViewType.IMVT_COM_MSG) {
            // classId-0 rows always show the same image; their date text goes into classdel.
            viewHolder.classid.setImageResource(R.drawable.bg);
            viewHolder.classdel.setText(coll.get(position).eventDate);
        } else {
            // Only classId 1 and 2 set an icon; other nonzero values clear it.
            viewHolder.classid.setImageDrawable(null);
            if (coll.get(position).classId == 1) {
                viewHolder.classid.setImageResource(R.drawable.auto_open_foc);
            }
            if (coll.get(position).classId == 2) {
                viewHolder.classid.setImageResource(R.drawable.door_standard_def);
            }
        }

        return convertView;
    }

    /**
     * Cached in the row view's tag so that binding a recycled row skips the view lookups.
     */
    static class ViewHolder {
        public ImageView classid;
        public int isComMsg = 0;
        public TextView classname;
        public TextView classdel;
        public TextView classmode;
    }
}
