/*
 * Static helpers that move bytes between streams, app assets, bitmaps and files on internal and
 * external storage, and register saved images and videos with the system media store. Most copying
 * goes through a 1024-byte buffer, and most writers report failure by printing the stack trace and
 * returning null or false rather than throwing. saveImage and saveDirImage build a timestamped
 * JPEG name, write it through writeJpeg, and then optionally hand the path to addToSystemGallery,
 * which first checks free space on the data partition. copyDir walks a tree through copyFile and
 * copyFileToDir, and moveFile deletes the source only after copyDir reports success.
 */
package com.zenrevo.welcome.sdk.util;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Locale;

/**
 * 读写SD卡
 * 
 */
public class SdcardUtils {
    /**
     * Appended to the absolute path of the app's external files directory by
     * getDesHistoryImagePath.
     */
    public static final String DES_HISTORY_IMAGE = "des_history_image";

    private static final String TAG = "SdcardUtils";

    /**
     * 把输入流的内容写入到sdcard中
     * 
     * @param fileName
     *            写入的文件名
     * @param inputStream
     *            输入流
     * @return 成功返回文件绝对路径，失败返回null
     */
    public static String save(String fileName, InputStream inputStream, ProgressDialog progressDialog) {
        // Writes into a "welcome" folder directly under the external storage root and returns that
        // file's absolute path; it returns null when the stream is null, the name is empty,
        // storage is not mounted, or any exception is thrown.
        OutputStream outputStream = null;
        // write the inputStream to a FileOutputStream
        String absolutePath = null;
        if (inputStream != null) {
            try {
                if (!TextUtils.isEmpty(fileName)) {
                    if (Environment.getExternalStorageState().equals("mounted")) {
                        File absoluteFilePathFile = Environment.getExternalStorageDirectory();
                        File filesFile = new File(absoluteFilePathFile, "welcome");
                        if (!filesFile.exists()) {
                            filesFile.mkdirs();
                        }
                        File fileNameFile = new File(filesFile, fileName);
                        absolutePath = fileNameFile.getAbsolutePath();
                        outputStream = new FileOutputStream(fileNameFile);
                        byte[] buf = new byte[1024];
                        int len = 0;
                        // The dialog gets the running byte count, not a percentage, so it only
                        // fills when its maximum is the stream length in bytes; a 2500-byte stream
                        // reports 1024, 2048, then 2500.
                        int sumLen = 0;
                        while ((len = inputStream.read(buf)) != -1) {
                            outputStream.write(buf, 0, len);
                            if (progressDialog != null) {
                                sumLen += len;
                                progressDialog.setProgress(sumLen);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                absolutePath = null;
            } finally {
                // The caller's input stream is closed here as well, on success and on failure
                // alike.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (absolutePath != null) {
            return absolutePath;
        }
        return null;
    }

    /** 判断sdcard是否挂载 */
    public static boolean sdcardIsEnable() {
        if (Environment.getExternalStorageState().equals("mounted")) {
            return true;
        }
        return false;
    }

    /** 各种需要存储私有文件夹 */
    public static File getAppFolder(Context context) {
        File appFolder = null;
        // Returns null when external storage is not mounted or there is no context, and saveImage
        // and saveDirImage then build their file against that null folder.
        if (!sdcardIsEnable() || context == null) {
            return appFolder;
        }
        // getExternalFilesDir(null) is the app-specific external directory, so "welcome" is
        // created inside the app's own area, not at the storage root as in save.
        File filesFile = context.getExternalFilesDir(null);
        appFolder = new File(filesFile, "welcome");
        if (!appFolder.exists()) {
            appFolder.mkdirs();
        }
        return appFolder;
    }

    /**
     * 把文件拷贝到内部sd卡中
     * 
     * @param context
     * @param fileName
     *            文件名
     * @return
     */
    public static String copyFileFromAssets(Context context, String fileName) {
        // The copy lands in the app's internal files directory under the same name as the asset.
        if (context == null || fileName == null) {
            return null;
        }
        File file = context.getFilesDir();
        if (null == file) {
            return null;
        }
        File copyFile = new File(file, fileName);
        // An existing file is returned as is and never copied again, so a changed asset stays in
        // place.
        if (copyFile.exists()) {
            return copyFile.getAbsolutePath();
        } else {
            AssetManager assets = context.getAssets();
            InputStream inStream = null;
            FileOutputStream fos = null;
            try {
                inStream = assets.open(fileName);
                fos = new FileOutputStream(copyFile);
                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = inStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                }
                fos.flush();
                return copyFile.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
                // The partial file is removed so a later call does not treat it as a finished copy
                // through the exists check above.
                copyFile.delete();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reached only after an IOException has been caught and the partial file deleted.
        return null;
    }

    /**
     * 把文件拷贝到内部sd卡中
     * 
     * @param context
     * @param filePath
     *            sd卡文件路径
     * @param fileName
     *            文件名
     * @return 拷贝到内部存储卡的文件
     */
    public static String copyFileFromAssets(Context context, File filePath, String fileName, String assestsFileName) {
        // The asset name and the target name can differ; the target directory is not created here,
        // so if it is missing, opening the output fails and null is returned.
        if (context == null) {
            return null;
        }
        if (filePath == null) {
            return null;
        }
        File copyFile = new File(filePath, fileName);
        // As in the other overload, an existing target is returned without copying.
        if (copyFile.exists()) {
            return copyFile.getAbsolutePath();
        } else {
            AssetManager assets = context.getAssets();
            InputStream inStream = null;
            FileOutputStream fos = null;
            try {
                inStream = assets.open(assestsFileName);
                fos = new FileOutputStream(copyFile);
                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = inStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                }
                fos.flush();
                return copyFile.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
                copyFile.delete();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * @param path
     *            存储路径
     * @param name
     *            文件名
     * @param buffer
     *            数据内容
     * @return
     */
    public static String saveImage(String path, String name, byte[] buffer) {
        // Creates the directory if needed, writes the whole buffer in one call, and returns the
        // absolute path, or null when storage is not mounted or an IOException occurs.
        String result = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File filePath = new File(path);
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
                File file = new File(filePath, name);
                String absolutePath = file.getAbsolutePath();
                FileOutputStream fos = new FileOutputStream(file);
                // The inner finally closes the stream even when the write throws, before the outer
                // catch turns the failure into a null result.
                try {
                    fos.write(buffer);
                    fos.flush();
                } finally {
                    fos.close();
                }
                result = absolutePath;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * With addToGallery false the JPEG goes to the internal cache directory and is not registered
     * with the gallery.
     */
    public static String saveImage(Context context, Bitmap bitmap) {
        return saveImage(context, bitmap, false);
    }

    public static String saveImage(Context context, Bitmap bitmap, boolean addToGallery) {
        String fileName = null;
        String filePath = null;
        try {
            DateFormat df = new DateFormat();
            // DateFormat.format is static, so the instance only serves as the call target. The
            // millisecond is read from a second Calendar and is not padded: a value of 7 gives the
            // suffix "_7.jpg".
            fileName = "IMG" + df.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + "_"
                    + Calendar.getInstance().get(Calendar.MILLISECOND) + ".jpg";
            // Gallery saves go to the external app folder; other saves go to the internal cache
            // directory.
            File folder = addToGallery ? getAppFolder(context) : context.getCacheDir();
            File curFile = new File(folder, fileName);
            // The path is set before writing and cleared again when compressing or closing
            // throws afterwards.
            filePath = curFile.getAbsolutePath();
            writeJpeg(bitmap, curFile);
            if (addToGallery) {
                // The gallery result code (1, -1 or -2) is ignored, so the path is returned even
                // when registration does not happen.
                addToSystemGallery(context, filePath, fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            filePath = null;
        }
        return filePath;
    }

    /**
     * Writes the bitmap as a JPEG and closes the file, also when writing throws. The bitmap is
     * recycled only when compression succeeds, so callers must not draw it again after a
     * successful save.
     */
    private static void writeJpeg(Bitmap bitmap, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Quality 100 is the highest JPEG setting. When compress returns false, no exception
            // is raised, so the callers still return the path.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                out.flush();
                bitmap.recycle();
            }
        } finally {
            out.close();
        }
    }

    public static String saveDirImage(Context context, Bitmap bitmap, boolean addToGallery) {
        String fileName = null;
        String filePath = null;
        try {
            DateFormat df = new DateFormat();
            fileName = "IMG" + df.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + "_"
                    + Calendar.getInstance().get(Calendar.MILLISECOND) + ".jpg";
            // The image always goes into a CCTV_image subfolder of the external app folder;
            // addToGallery only decides whether it is also registered.
            File folder = new File(getAppFolder(context), "CCTV_image");
            folder.mkdirs();
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File curFile = new File(folder, fileName);
            filePath = curFile.getAbsolutePath();
            writeJpeg(bitmap, curFile);
            if (addToGallery) {
                addToSystemGallery(context, filePath, fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            filePath = null;
        }
        return filePath;
    }

    /**
     * newPath is used as a directory prefix and child names are appended to it as strings, so it
     * must end with a separator. For example, copyDir("/a", "/b/") copies /a/x to /b/x and /a/d/y
     * to /b/d/y, and the recursive calls add "/" for the same reason.
     */
    public static boolean copyDir(String sourcePath, String newPath) {
        // Returns false for a null path, a missing or unlistable source, or a failed child copy.
        if (sourcePath == null || newPath == null) {
            return false;
        }
        File srcFile = new File(sourcePath);
        if (!srcFile.exists()) {
            return false;
        }
        boolean ok = true;
        if (srcFile.isDirectory()) {
            File[] files = srcFile.listFiles();
            if (files == null) {
                return false;
            }
            File file = new File(newPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    // With &= the loop keeps copying the remaining children after one fails, and
                    // the result is false if any child failed.
                    ok &= copyDir(files[i].getPath() + "/", newPath + files[i].getName() + "/");
                } else {
                    ok &= copyFile(files[i].getPath(), newPath + files[i].getName());
                }
            }
        } else {
            // For a plain file, newPath is the target directory and the file keeps its own name
            // inside it.
            ok = copyFileToDir(sourcePath, newPath);
        }
        return ok;
    }

    /**
     * Copies until read returns 0 or -1. copyDir uses the boolean result.
     */
    private static boolean copyFile(String sourcePath, String newPath) {
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            inStream = new FileInputStream(sourcePath);
            fs = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, length);
            }
            // On the success path, a failure while closing falls into the catch, which closes both
            // streams again and returns false.
            if (inStream != null) {
                inStream.close();
            }
            if (fs != null) {
                fs.close();
            }
            return true;
        } catch (Exception e) {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Copies one file into a directory under its own name: ("/x/a.txt", "/y") writes "/y/a.txt".
     * Returns false on any exception.
     */
    public static boolean copyFileToDir(String oldPath, String newPathDir) {
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            File dir = new File(newPathDir);
            if (!dir.exists()) {
                // mkdir creates only the last level; if a parent is missing, opening the output
                // fails and the method returns false.
                dir.mkdir();
            }
            String newPath = newPathDir + File.separator + new File(oldPath).getName();
            inStream = new FileInputStream(oldPath);
            fs = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, length);
            }
            if (inStream != null) {
                inStream.close();
            }
            if (fs != null) {
                fs.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return false;
        }
    }

    /**
     * Works like copyFileToDir but returns the destination path, joined with "/", or null on any
     * exception.
     */
    public static String copyFileToDirReturnPath(String oldPath, String newPathDir) {
        String newPath = null;
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            File dir = new File(newPathDir);
            if (!dir.exists()) {
                dir.mkdir();
            }
            newPath = newPathDir + "/" + new File(oldPath).getName();
            inStream = new FileInputStream(oldPath);
            fs = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, length);
            }
            inStream.close();
            fs.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return null;
        }
        return newPath;
    }

    /**
     * The source is deleted only when every copy succeeded. The deletion's own outcome is not
     * checked, so true can come back while parts of the source remain.
     */
    public static boolean moveFile(String oldPath, String newPath) {
        //递归
        boolean result = copyDir(oldPath, newPath);
        if (result) {
            deleteFile(new File(oldPath));
            return true;
        }
        return false;
    }

    /**
     * Deletes depth-first, so each directory is already empty when its own delete runs.
     */
    public static void deleteFile(File file) {

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // A directory whose listing fails is left untouched, contents and all.
            if (files == null) {
                return;
            }
            for (File file1 : files) {
                deleteFile(file1);
            }
        } else {
            file.delete();
        }
        file.delete();
    }

    /**
     * 将文件插入系统相册
     * 
     * @param context
     * @param path
     *            文件路径
     */
    public static int addToSystemGallery(Context context, String path) {
        // The name keeps the leading separator: "/sd/p/a.jpg" gives "/a.jpg". A path with no
        // separator is used whole.
        int lastIndexOf = path.lastIndexOf(File.separator);
        if (lastIndexOf < 0) {
            lastIndexOf = 0;
        }
        String name = path.substring(lastIndexOf);
        return addToSystemGallery(context, path, name);
    }

    /**
     * 空间不足20M返回false
     * 
     * @return
     */
    private static boolean isEnoughMem() {
        // Measures the internal data partition, not external storage. Free bytes are block size
        // times free blocks: 4096 × 5000 = 20,480,000, which is below 20 × 1024 × 1024 =
        // 20,971,520, so this returns false.
        StatFs statfs = new StatFs(Environment.getDataDirectory().getPath());
        long size = statfs.getBlockSize();
        long availableBlocks = statfs.getAvailableBlocks();
        final long RESERVE_MEM_SIZE = 20 * 1024 * 1024;
        long avaliableMemSize = size * availableBlocks;
        if (avaliableMemSize < RESERVE_MEM_SIZE) {
            return false;
        }
        return true;
    }

    /**
     * Returns 1 after inserting and broadcasting, -1 when less than 20 MB is free, and -2 when any
     * step throws.
     */
    private static int addToSystemGallery(Context context, String path, String name) {
        LogUtil.d(TAG, "path = " + path + "name=" + name);
        if (!isEnoughMem()) {
            return -1;
        }
        int result = 1;
        try {
            ContentResolver cr = context.getContentResolver();
            // insertImage reads the file at path and adds it to the media store as a new image
            // titled name.
            MediaStore.Images.Media.insertImage(cr, path, name, null);
            // A same-named file in the app's external Pictures directory is removed if present.
            File filePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File file = new File(filePath, name);
            if (file.exists()) {
                file.delete();
            }
            // The scan broadcast asks the media scanner to index the original file at path as
            // well.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(path));
            intent.setData(uri);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            result = -2;
        }
        return result;
    }

    /**
     * Adds a video/mp4 row with path, title, display name and size. A failed size lookup sets the
     * result to -2 but still inserts the row with size 0.
     */
    public static int addVideoToSystemGallery(Context context, String path) {
        if (!isEnoughMem()) {
            return -1;
        }

        long size = 0;
        int result = 1;
        int l = path.lastIndexOf(File.separator);
        if (l < 0) {
            l = 0;
        }
        // As in addToSystemGallery, the name keeps its leading separator, for example "/clip.mp4".
        String name = path.substring(l);
        try {
            LogUtil.d(TAG, "pathFile= " + path + "name=" + name);
            File file = new File(path);
            size = getFileSize(file);
        } catch (Exception e) {
            e.printStackTrace();
            result = -2;
        }

        // For a name such as "/clip.mp4" the last '/' is at index 0, so the title is the name
        // unchanged, separator included.
        String title = name.substring(name.lastIndexOf('/'), name.length());

        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, path);
        values.put(MediaStore.Video.Media.TITLE, title);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        LogUtil.d(TAG, "size = " + size);
        values.put(MediaStore.Video.Media.SIZE, size);

        values.put(android.provider.MediaStore.Video.Media.DISPLAY_NAME, title);
        // The insert sits outside the try, so any exception it throws reaches the caller.
        context.getContentResolver().insert(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                values);
        return result;
    }

    /**
     * Returns 0 for a missing file, after creating it empty, and 0 when an IOException is caught.
     */
    public static long getFileSize(File f) throws Exception {
        long size = 0;
        try {
            if (f.exists()) {
                FileInputStream fis = new FileInputStream(f);
                // On a freshly opened file stream, available() counts the bytes left to read,
                // which here is the whole file.
                size = fis.available();
                fis.close();
            } else {
                f.createNewFile();
                Log.e("获取文件大小", "文件不存在!");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * Returns an empty string when there is no context.
     */
    public static String getDesHistoryImagePath(Context context) {
        if (context != null) {
            File dir = context.getExternalFilesDir(null);
            return dir.getAbsolutePath() + DES_HISTORY_IMAGE;
        }
        return "";
    }

    /**
     * Returns null when the URI cannot be opened or decoded.
     */
    private static Bitmap getBitmapFromUri(Context context, Uri uri) {
        try {
            // 读取uri所在的图片
            return MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
