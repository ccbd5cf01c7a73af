/*
 * Reads a whole file into a UTF-8 string through a 4 KB buffer, logs and returns null on any
 * IOException, and closes the stream whenever it was opened.
 */
package com.selrorix.app.booster.security.utils;

import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * 读取文件的全部内容，读取失败返回null
     */
    public static String readFile(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 only at end of file, and only len bytes are copied, so a short final
            // read adds no stale buffer bytes.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Logger.i("读取文件出错：" + path + " " + e.getMessage());
            return null;
        } finally {
            // in stays null when the constructor throws, so nothing is closed then; a failed close
            // is only printed and does not change the result.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
