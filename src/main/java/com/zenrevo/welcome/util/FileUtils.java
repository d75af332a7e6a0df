/*
 * Reads a whole file into a byte array sized from File.length, returning null if the file cannot
 * be opened or read.
 */
package com.zenrevo.welcome.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileUtils {
    /** 将文件转换成byte数组 */
    public static byte[] readBytesFromFile(String filePath) {

        File file = new File(filePath);
        // A missing file has length 0; the FileInputStream then throws FileNotFoundException and
        // null is returned.
        byte[] bytes = new byte[(int)file.length()];

        try {
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
            // A single read call fills the array.
            bis.read(bytes, 0, bytes.length);
            bis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return bytes;
    }
}
