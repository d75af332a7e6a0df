/*
 * Loads bitmaps by URL from three places in turn: a map of soft references shared with the caller,
 * an optional file copy, then an HTTP download. getBitmapFromMemory only reads the map.
 * getBitmapFromUrl reads the file, downloads when that yields nothing, writes a fresh download
 * back as a file, and adds the result to the map when asked. Every read and write of the map locks
 * on the map itself. File caching is on by default, but no file is read or written until
 * setCachedDir gives a directory.
 */
package com.zenrevo.welcome.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenrevo.welcome.sdk.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * AsyncImageLoader 的加载实现: 内存缓存 (软引用), 可选的文件缓存 (缓存目录下, 以 URL 的 hash 为文件名), 网络下载.
 */
class LoaderImpl {
    private static final String TAG = "LoaderImpl";
    /**
     * Soft references let the garbage collector drop bitmaps under memory pressure, so a key in
     * the map does not promise a bitmap.
     */
    private final Map<String, SoftReference<Bitmap>> imageCache;
    private boolean cacheFile = true;
    private String cachedDir;

    LoaderImpl(Map<String, SoftReference<Bitmap>> imageCache) {
        this.imageCache = imageCache;
    }

    void setCacheFile(boolean isOpen) {
        cacheFile = isOpen;
    }

    void setCachedDir(String localPath) {
        cachedDir = localPath;
    }

    Bitmap getBitmapFromMemory(String url) {
        synchronized (imageCache) {
            SoftReference<Bitmap> ref = imageCache.get(url);
            // A cleared reference gives null, the same as a miss, and its entry stays in the map.
            return ref == null ? null : ref.get();
        }
    }

    /**
     * 先查文件缓存, 再下载; 失败返回 null.
     */
    Bitmap getBitmapFromUrl(String url, boolean cacheMemory) {
        // The file name is the URL's hash in hex, e.g. a hash of 255 gives "img_ff"; there is no
        // file when caching is off or no directory was set.
        File file = cacheFile && cachedDir != null ? new File(cachedDir, "img_" + Integer.toHexString(url.hashCode())) : null;
        // A file that fails to decode also gives null, so the URL is downloaded and the file
        // overwritten.
        Bitmap bitmap = file != null && file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        if (bitmap == null) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    // Runs whether the read succeeded or threw.
                    connection.disconnect();
                }
                if (bitmap != null && file != null) {
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } catch (Exception e) {
                        // A failed file write is only logged; the downloaded bitmap is still
                        // returned.
                        LogUtil.e(TAG, "cache " + url + " failed: " + e);
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "download " + url + " failed: " + e);
                // Any failure to connect or read returns null and leaves the map untouched.
                return null;
            }
        }
        // A bitmap read from the file is added to the map here as well.
        if (bitmap != null && cacheMemory) {
            synchronized (imageCache) {
                imageCache.put(url, new SoftReference<>(bitmap));
            }
        }
        return bitmap;
    }
}
