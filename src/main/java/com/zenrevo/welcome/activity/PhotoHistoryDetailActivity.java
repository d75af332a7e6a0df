/*
 * Shows the photos passed in the intent as full-screen pages and opens at the given position. Each
 * page loads its image by URI into a pinch-zoom view. A tap closes the screen. A long press offers
 * to copy the file into the app folder and add it to the system gallery. The screen is registered
 * on EventBus from setListener until onDestroy, and it closes itself when a
 * FinishDESSurveillanceEvent arrives.
 */
package com.zenrevo.welcome.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.config.IPhoto;
import com.zenrevo.welcome.customview.PinchImageView;
import com.zenrevo.welcome.sdk.event.FinishDESSurveillanceEvent;
import com.zenrevo.welcome.sdk.util.LogLinphone;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.SdcardUtils;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.util.DialogUtil;
import com.zenrevo.welcome.util.ImageLoaderUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoHistoryDetailActivity extends Base2Activity{
    /**
     * Extra key for a ParcelableArrayList of IPhoto.
     */
    public static final String KEY_IMAGE = "image";
    public static final String KEY_POSITION = "position";

    private static final long ANIM_TIME = 200;

    private ViewPager mViewPager;

    private MyAdapter adapter;
    private List<IPhoto> photoHistoryBeanList;
    /**
     * Page to open first; 0 when the extra is missing.
     */
    private int mCurrentPostion;

    private ObjectAnimator mBackgroundAnimator;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_photo_history_detail;
    }

    @Override
    protected void beforeSetContentView() {
        // With no extras the list stays null, so the adapter ends up with zero pages.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            photoHistoryBeanList = bundle.getParcelableArrayList(KEY_IMAGE);
            mCurrentPostion = bundle.getInt(KEY_POSITION);
        }
    }

    @Override
    protected void findViews() {
        mViewPager = findViewById(R.id.viewpager);
    }

    @Override
    protected void initData() {

        adapter = new MyAdapter(this);
        // setData ignores null and calls no notifyDataSetChanged, so it must run before
        // setAdapter.
        adapter.setData(photoHistoryBeanList);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(mCurrentPostion);
    }

    @Override
    protected void setListener() {

        // Balanced by unregister in onDestroy; registering the same subscriber twice makes
        // EventBus throw.
        EventBus.getDefault().register(this);

    }

    /**
     * MAIN thread mode makes finish() run on the UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishDESSurveillanceEvent(FinishDESSurveillanceEvent event) {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private class MyAdapter extends PagerAdapter {
        /**
         * The adapter's own copy: setData copies the elements, so later changes to the caller's
         * list do not change the pages.
         */
        List<IPhoto> mList;

        Context mContext;

        public MyAdapter(Context context) {
            mContext = context;
            mList = new ArrayList<>();
        }

        public void setData(List<? extends IPhoto> list) {
            if (list == null) {
                return;
            }

            mList.clear();
            mList.addAll(list);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent, then added by hand. The view itself is the page key,
            // matched by identity in isViewFromObject.
            View view = LayoutInflater.from(mContext).inflate(R.layout.photo_history_detatil_item, null);
            container.addView(view);
            PinchImageView image = view.findViewById(R.id.pinch_img);

            // Captured for the save dialog below; the page reads the item at its own position
            // only.
            IPhoto photo = mList.get(position);

            ImageLoaderUtil.getInstance().displayLocalImgNoOptionsImg(photo.getUri(), image);

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogLinphone.d("cqz image click");
                    finish();
                }
            });


            image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    DialogUtil.showDialog(mContext, R.string.dialog_title_default,
                            R.string.dialog_save_image_to_gallery, R.string.button_save,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int i) {

                                    // A null app folder means there is nowhere to save, so the
                                    // user sees a failure toast.
                                    File dir = SdcardUtils.getAppFolder(mContext);

                                    if (dir == null) {
                                        LogUtil.d(TAG, "appFolder is null");
                                        ToastUtil.show(R.string.save_failure);
                                        return;
                                    }

                                    String filePath = dir.getAbsolutePath();
                                    LogUtil.d(TAG, "copy from " + photo.getUri() + " to:" + filePath);

                                    // A null or empty path means the copy failed.
                                    String newFile = SdcardUtils.copyFileToDirReturnPath(photo.getUri(), filePath);
                                    if (TextUtils.isEmpty(newFile)) {
                                        ToastUtil.show(R.string.save_failure);
                                        return;
                                    }

                                    // Registers the copy so the system gallery shows it; the toast
                                    // then shows the saved path.
                                    SdcardUtils.addToSystemGallery(mContext, newFile);

                                    ToastUtil.show(newFile);
                                }
                            });

                    return false;
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view returned by instantiateItem for this position.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
