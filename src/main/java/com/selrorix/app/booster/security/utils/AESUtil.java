/*
 * Recovers text from a Base64 string that carries a hex-encoded AES/CBC ciphertext, then inflates
 * the result with ZLibUtils. Both the key and the IV come from the MD5 hex digest of an asset
 * file. The whole 32-character digest supplies the key bytes, and its first 16 characters supply
 * the IV. Exceptions along the way are caught, and the public method then returns an empty string.
 */
package com.selrorix.app.booster.security.utils;

import android.content.Context;
import android.util.Base64;

import com.orhanobut.logger.Logger;

import java.io.InputStream;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class AESUtil {
    /**
     * 算法
     */
    private static final String KEY_ALGORITHM = "AES";

    /**
     * With no padding, the ciphertext must be a whole number of 16-byte blocks or doFinal throws,
     * and any padding the sender added stays in the output.
     */
    private static final String DEFAULT_CIPHER_ALGORITHM = "AES/CBC/NoPadding";

    public static String decrypt(String sSrc, Context context) {
        String result = "";
        try {
            Logger.i("内容是：" + sSrc);
            sSrc = new String(Base64.decode(sSrc, Base64.DEFAULT), "UTF-8");
            Logger.i("base64解码是：" + sSrc);

            // Upper-casing lets hexStr2Bytes, which only looks up 0-9 and A-F, accept lower-case
            // digits.
            byte[] encrypted1 = hexStr2Bytes(sSrc.toUpperCase());

            Logger.i("转换成字节数组：" + Arrays.toString(encrypted1));

            InputStream inputStream=context.getAssets().open("gpay.pem");
            String str = new String(Hex.encodeHex(DigestUtils.md5(inputStream)));

            // Half of the 32-character digest gives 16 characters, one AES block, which is the IV
            // length CBC needs.
            String iv = str.substring(0, str.length() / 2);

            byte[] original = decrypt(str, iv, encrypted1);

            Logger.i("AES解密后是：" + Arrays.toString(original));

            if (original != null) {
                Logger.i("AES解密后是：" + new String(original));
            }

            byte[] newObj = ZLibUtils.decompress(original);


            Logger.i("解压缩后是：" + new String(newObj));
            result = new String(newObj);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.i(ex.getMessage());
        }
        return result;
    }

    private static byte[] hexStr2Bytes(String src) {
        String hexChars = "0123456789ABCDEF";
        char[] hexs = src.toCharArray();
        byte[] ret = new byte[src.length() / 2]; //分配存储空间

        for (int i = 0; i < ret.length; i++) {
            // Each character pair becomes one byte, so 4F gives 4 * 16 + 15 = 79; an odd trailing
            // character is dropped.
            int high = hexChars.indexOf(hexs[i * 2]) * 16;
            ret[i] = (byte) (high + hexChars.indexOf(hexs[i * 2 + 1]) & 0xff);
        }
        return ret;
    }

    private static byte[] decrypt(String sKey, String iv, byte[] encrypted) {
        try {
            byte[] raw = sKey.getBytes();

            byte[] raw1 = iv.getBytes();

            // 解析IV
            IvParameterSpec iv2 = new IvParameterSpec(raw1);
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv2);
            return cipher.doFinal(encrypted);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
