/*
 * Inflates a zlib stream into a byte array and stops at the stream's end marker.
 */
package com.selrorix.app.booster.security.utils;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class ZLibUtils {

    /**
     * 解压缩zlib数据。解密后的数据末尾补了0，所以读到zlib流结束就停止，后面的字节不管。
     */
    public static byte[] decompress(byte[] data) throws DataFormatException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        // The input length is only a starting capacity; the output stream grows as needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
        byte[] buffer = new byte[1024];
        try {
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                // A zero-byte inflate that needs more input or a dictionary can never progress, so
                // it throws instead of looping forever.
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new DataFormatException("zlib数据不完整");
                }
                out.write(buffer, 0, count);
            }
        } finally {
            // end frees the native inflater memory even when an exception is thrown.
            inflater.end();
        }
        return out.toByteArray();
    }
}
