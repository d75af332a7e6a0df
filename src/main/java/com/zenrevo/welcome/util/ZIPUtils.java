/*
 * Zips a file or a whole folder tree into one archive. ZipFolder opens the output stream, passes
 * the source's parent path and name to the recursive ZipFiles, finishes the archive on success,
 * and always closes the stream. Entry names are relative to the source's parent, so every entry
 * starts with the source's own name.
 */
package com.zenrevo.welcome.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZIPUtils {

    //压缩文件夹 源文件,目标文件
    public static void ZipFolder(String srcFileString, String zipFileString) throws Exception {
        //创建ZIP
        ZipOutputStream outZip = new ZipOutputStream(new FileOutputStream(zipFileString));
        try {
            //创建文件
            File file = new File(srcFileString);
            //压缩
            ZipFiles(file.getParent() == null ? "" : file.getParent() + File.separator, file.getName(), outZip);
            //完成和关闭
            outZip.finish();
        } finally {
            outZip.close();
        }
    }

    /**
     * 压缩文件
     */
    private static void ZipFiles(String folderString, String fileString, ZipOutputStream zipOutputSteam)
            throws Exception {
        if (zipOutputSteam == null) {
            return;
        }
        // folderString stays fixed through the recursion while fileString grows, so the entry name
        // is always the path below the parent.
        File file = new File(folderString + fileString);
        if (file.isFile()) {
            ZipEntry zipEntry = new ZipEntry(fileString);
            FileInputStream inputStream = new FileInputStream(file);
            try {
                zipOutputSteam.putNextEntry(zipEntry);
                int len;
                byte[] buffer = new byte[4096];
                // Copies in 4096-byte chunks until read returns -1 at the end of the file.
                while ((len = inputStream.read(buffer)) != -1) {
                    zipOutputSteam.write(buffer, 0, len);
                }
            } finally {
                inputStream.close();
            }
            zipOutputSteam.closeEntry();
        } else {
            String fileList[] = file.list();
            // 若文件夹为空
            if (fileList.length <= 0) {
                ZipEntry zipEntry = new ZipEntry(fileString + File.separator);
                zipOutputSteam.putNextEntry(zipEntry);
                zipOutputSteam.closeEntry();
            }
            // 若文件夹不为空
            for (int i = 0; i < fileList.length; i++) {
                ZipFiles(folderString, fileString + File.separator + fileList[i], zipOutputSteam);
            }
        }

    }
}
