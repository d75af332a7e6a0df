package com.zenrevo.welcome.util;

import android.widget.ImageView;

import com.zenrevo.welcome.sdk.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderUtil {

    private static ImageLoaderUtil mLoaderMgr;

    /**
     * Creates the instance on first call. The class holds no other state, so every caller gets the
     * same stateless forwarder.
     */
    public static ImageLoaderUtil getInstance() {
        if (mLoaderMgr == null) {
            mLoaderMgr = new ImageLoaderUtil();
        }

        return mLoaderMgr;
    }

    private ImageLoaderUtil() {

    }


    public void displayLocalImgNoOptionsImg(String uri, ImageView imageView) {
        if (!StringUtils.isEmpty(uri)) {
            uri = "file://" + uri;
        }
        ImageLoader.getInstance().displayImage(uri, imageView, ImageLoaderOptions.noDefaultOptions);
    }

    public void displayLocalImgNoOptionsImg(String uri, ImageView imageView,
                                            ImageLoadingListener listener) {


        if (!StringUtils.isEmpty(uri)) {
            uri = "file://" + uri;
        }
        ImageLoader.getInstance().displayImage(uri, imageView, ImageLoaderOptions.noDefaultOptions, listener);

    }

    /**
     * The URI must already carry its scheme, since nothing is added here.
     */
    public void displayImage(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView, ImageLoaderOptions.noDefaultOptions);
    }

    public void displayImage(String uri, ImageView imageView, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(uri, imageView, ImageLoaderOptions.noDefaultOptions, listener);
    }


}
