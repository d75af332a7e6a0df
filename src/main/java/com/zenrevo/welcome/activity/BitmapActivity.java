/*
 * Full-screen pager over bitmaps that the caller puts in the static mBitmapList before launch; it
 * opens at the index given by the "position" extra. Each page shows a pinch-zoom image: a tap
 * closes the screen, and a long press offers to save that bitmap to the gallery. The static list
 * is nulled in onDestroy, so it must be set again before each launch.
 */
package com.zenrevo.welcome.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.customview.PinchImageView;
import com.zenrevo.welcome.sdk.util.LogLinphone;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.util.DialogUtil;
import com.zenrevo.welcome.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class BitmapActivity extends Base2Activity {

    private ViewPager mViewPager;

    public static final String KEY_POSITION = "position";
    private MyAdapter mAdapter;
    /**
     * Must be assigned before starting; if it is null, setData leaves the pager empty.
     */
    public static List<Bitmap> mBitmapList;
    private int mCurrentPostion;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_bitmap;
    }

    @Override
    protected void beforeSetContentView() {
        // Without extras the pager starts at page 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mCurrentPostion = bundle.getInt(KEY_POSITION);
        }
    }

    @Override
    protected void findViews() {
        mViewPager = findViewById(R.id.viewpager);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        mAdapter = new MyAdapter(this);
        mAdapter.setData(mBitmapList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mCurrentPostion);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the shared bitmaps once the screen is gone.
        mBitmapList = null;
    }
    private void showSaveImageDialog(Bitmap bitmap) {
        DialogUtil.showDialog(mContext, R.string.dialog_title_default, R.string.dialog_save_image_to_gallery,
                R.string.button_save, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saved as a PNG named by the current time in milliseconds. A non-empty
                        // returned path is shown as a toast; an empty or null result counts as
                        // failure.
                        String path = ImageUtils.saveImageToGallery(mContext, bitmap, System.currentTimeMillis() + ".png");
                        if (!TextUtils.isEmpty(path)) {
                            ToastUtil.show(path);
                        } else {
                            ToastUtil.show(R.string.save_failure);
                        }
                    }
                });
    }

    private class MyAdapter extends PagerAdapter {


        private List<Bitmap> mList;
        private Context mContext;


        public MyAdapter(Context context) {
            mContext = context;
            mList = new ArrayList<>();
        }

        /**
         * Copies into the adapter's own list; null keeps the earlier contents, which start out
         * empty.
         */
        public void setData(List<Bitmap> data) {
            if (data == null) {
                return;
            }

            mList.clear();
            mList.addAll(data);
        }


        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and then added by hand; destroyItem removes the same view.
            View view = LayoutInflater.from(mContext).inflate(R.layout.photo_history_detatil_item, null);
            container.addView(view);
            PinchImageView imageView = (PinchImageView) view.findViewById(R.id.pinch_img);
            final Bitmap bitmap = mList.get(position);
            imageView.setImageBitmap(bitmap);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogLinphone.d("cqz image click");
                    finish();
                }
            });

            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    //Long press event
                    showSaveImageDialog(bitmap);
                    return true;
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its view, so identity comparison is enough.
            return view == object;
        }

    }
}
