/*
 * Loads bitmaps by URL on a shared three-thread pool, hands results back to the thread that
 * created the loader, and passes each result to every callback registered for that URL.
 * downloadImage first records the callback in sCallbackMap. If the URL is already in
 * sDownloadingSet it returns, so several requests for one URL share a single download. A memory
 * hit calls success at once. A miss marks the URL as downloading, fetches it through LoaderImpl on
 * the pool, then posts success back and clears the mark. All maps, lists, the cache and the pool
 * are static, so every instance shares them.
 */
package com.zenrevo.welcome.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 多图片异步加载
 */
public class AsyncImageLoader {
    /**
     * Recreated by startThreadPoolIfNecessary whenever it is null, shut down or terminated.
     */
    private static ExecutorService sExecutorService;
    /**
     * Scratch list reused by success; being static, it is shared by all instances.
     */
    private static List<ImageCallback> sTempCallbackList = new ArrayList<>();

    /**
     * 用以记录正在下载的url，防止重复下载
     */
    private static HashSet<String> sDownloadingSet = new HashSet<>();
    /**
     * 临时缓存，遍历时使用
     */
    private static ConcurrentMap<String, List<ImageCallback>> sTempCallbackMap = new ConcurrentHashMap<>();
    private static ConcurrentMap<String, List<ImageCallback>> sCallbackMap = new ConcurrentHashMap<>();

    /**
     * Soft references let the garbage collector reclaim cached bitmaps under memory pressure; the
     * map is handed to LoaderImpl below.
     */
    private static Map<String, SoftReference<Bitmap>> sImageCache = new HashMap<>();
    private static LoaderImpl impl = new LoaderImpl(sImageCache);

    /**
     * A Handler built with no arguments binds to the Looper of the thread constructing this
     * loader, so results are delivered on that thread, which must have a Looper.
     */
    private Handler handler = new Handler();

    public AsyncImageLoader(Context context) {
        // Runs before any download so that sExecutorService is non-null when downloadImage submits
        // work.
        startThreadPoolIfNecessary();
        setCachedDir(context.getCacheDir().getAbsolutePath());
    }

    /**
     * 是否启用文件缓存
     *
     * @param isOpen
     */
    public void setCacheFile(boolean isOpen) {
        impl.setCacheFile(isOpen);
    }

    /**
     * 设置缓存到本地的地址，默认缓存地址为/data/data/package/cache目录下
     *
     * @param localPath 缓存地址
     */
    public void setCachedDir(String localPath) {
        impl.setCachedDir(localPath);
    }

    /**
     * 图片加载回调接口
     */
    public interface ImageCallback {

        void onImageLoaded(Bitmap bitmap, String imageUrl);
    }

    public static void startThreadPoolIfNecessary() {
        if (sExecutorService == null || sExecutorService.isShutdown() ||
                sExecutorService.isTerminated()) {
            // Three worker threads; further downloads wait in the pool's queue.
            sExecutorService = Executors.newFixedThreadPool(3);//指定线程数量的线程池
        }
    }

    /**
     * 异步下载图片
     *
     * @param url
     * @param callback
     */
    public void downloadImage(final String url, ImageCallback callback) {
        downloadImage(url, true, callback);
    }

    /**
     * 异步下载图片
     *
     * @param url
     * @param callback
     */
    public void downloadImage(final String url, final boolean cacheMemory,
                              ImageCallback callback) {
        // The callback is registered before the in-progress check, so a second caller for a URL
        // already downloading is still notified when the first download finishes.
        List<ImageCallback> callbackList = sCallbackMap.get(url);
        if (callbackList == null) {
            callbackList = new ArrayList<>();
        }
        callbackList.add(callback);
        sCallbackMap.put(url, callbackList);
        if (sDownloadingSet.contains(url)) {
            Log.i("AsyncImageLoader", "###该图片正在下载，不能重复下载！");
            return;
        }
        // On a memory hit, callbacks run synchronously on the calling thread and no URL is marked
        // as downloading.
        Bitmap bitmap = impl.getBitmapFromMemory(url);//从缓存中去取
        if (bitmap != null) {
            success(url, bitmap);
        } else {
            // Marked before submitting, so calls arriving during the download only register their
            // callbacks.
            sDownloadingSet.add(url);
            sExecutorService.submit(new Runnable() {

                @Override
                public void run() {
                    // 下载图片
                    final Bitmap downloaded = impl.getBitmapFromUrl(url, cacheMemory);
                    // Callbacks are posted to the handler so they run on the loader's thread
                    // rather than the pool thread.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            success(url, downloaded);
                            // The mark is cleared only after the callbacks have run.
                            sDownloadingSet.remove(url);
                        }

                    });
                }
            });
        }
    }

    /**
     * 预加载下一张图片
     *
     * @param url 下一张图片URL
     */
    public void preLoadNextImage(String url) {
        // A null callback is registered; success skips null entries when calling back but still
        // removes them.
        downloadImage(url, null);
    }

    /**
     * 多个callback回调
     *
     * @param url
     * @param bitmap
     */
    private void success(String url, Bitmap bitmap) {

        // Works on a snapshot of sCallbackMap so it can iterate while sCallbackMap itself is
        // written to.
        sTempCallbackMap.clear();//清空缓存
        sTempCallbackMap.putAll(sCallbackMap);//将已经缓存的数据存放进去

        for (Map.Entry<String, List<ImageCallback>> entry : sTempCallbackMap.entrySet()) {
            // Only the entry for this URL is handled; callbacks for other URLs stay pending.
            if (entry.getKey().equals(url)) {
                List<ImageCallback> callbackList = entry.getValue();
                if (callbackList != null) {
                    sTempCallbackList.clear();//清空缓存
                    sTempCallbackList.addAll(callbackList);//将缓存的存放到新集合里面
                    // Iterates over a copy so that callbackList.remove(c) does not change the list
                    // being walked; remove drops one matching entry per pass.
                    for (ImageCallback c : new ArrayList<>(sTempCallbackList)) {
                        //回调此方法，将图片设置进去（预加载时没有回调）
                        if (c != null) {
                            c.onImageLoaded(bitmap, url);
                        }
                        //缓存完之后，将集合里面的数据清除
                        callbackList.remove(c);
                    }
                    //再将空的集合存放进去
                    sCallbackMap.put(url, callbackList);
                }
            }
        }
    }
}
