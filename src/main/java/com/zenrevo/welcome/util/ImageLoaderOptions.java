/*
 * Shared Universal Image Loader display options: nothing is shown while loading or for an empty
 * URI, a fallback drawable is shown on failure, images are cached in memory and on disk, and they
 * are scaled exactly.
 */
package com.zenrevo.welcome.util;

import android.graphics.Bitmap;

import com.zenrevo.welcome.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageLoaderOptions {
    /**
     * RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory at the
     * cost of transparency.
     */
    public static DisplayImageOptions noDefaultOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(null)
            .showImageOnFail(R.drawable.photo_loading_onfail)
            .showImageForEmptyUri(null)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .resetViewBeforeLoading(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .considerExifParams(false)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
}
