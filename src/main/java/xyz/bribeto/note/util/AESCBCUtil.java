/*
 * Static AES/CBC helpers. decrypt turns a hex string into bytes with hexStr2Bytes and decrypts
 * them with a key and IV taken as UTF-8 bytes, while byte2HexStr gives the reverse hex encoding.
 */
package xyz.bribeto.note.util;

import androidx.annotation.Keep;

import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * @description aes/cbc加密解密
 */
@Keep
public class AESCBCUtil {

    /**
     * 未实现，始终返回 null
     */
    public static String encrypt(String content, String keyStr, String ivStr) {
        return null;
    }

    /**
     * 解密数据
     *
     * @param content 带解密的数据
     * @param keyStr  密钥
     * @param ivStr   向量
     */
    public static String decrypt(String content, String keyStr, String ivStr) {
        try {
            // Key and IV are the raw UTF-8 bytes of the strings, so the key must encode to 16, 24
            // or 32 bytes and the IV to 16 bytes. Other lengths throw and end in a null result.
            IvParameterSpec ivSpec = new IvParameterSpec(ivStr.getBytes("UTF-8"));
            SecretKeySpec keySpec = new SecretKeySpec(keyStr.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            byte[] output = cipher.doFinal(hexStr2Bytes(content));
            // The plaintext is decoded with the platform default charset.
            return new String(output);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 字符串转字节
     */
    public static byte[] hexStr2Bytes(String src) {
        // 对输入值进行规范化整理
        src = src.trim().replace(" ", "").toUpperCase(Locale.US);
        // 处理值初始化
        int m = 0, n = 0;
        // An odd trailing character is dropped; for example "ABC" gives one byte.
        int l = src.length() / 2; // 计算长度
        byte[] ret = new byte[l]; // 分配存储空间
        for (int i = 0; i < l; i++) {
            m = i * 2 + 1;
            n = m + 1;
            // 字符串形式 hex -> byte[]
            ret[i] = (byte) (Integer.decode("0x" + src.substring(i * 2, m) + src.substring(m, n)) & 0xFF);
        }
        return ret;
    }

    /**
     * 字节转字符串
     */
    public static String byte2HexStr(byte[] b) {
        String result = "";
        String hex;
        for (int i = 0; i < b.length; i++) {
            // Masking keeps negative bytes positive, so -1 becomes "ff", and single digits are
            // padded, so 10 becomes "0a".
            hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                result += '0' + hex;
            } else {
                result += hex;
            }
        }
        return result;
    }
}
