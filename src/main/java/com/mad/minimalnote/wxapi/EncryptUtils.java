/*
 * Hashes a string with SHA-1 and returns the digest as lowercase hex: sha1 computes the bytes and
 * bytesToHex formats them, two characters per byte.
 */
package com.mad.minimalnote.wxapi;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {

    private static String bytesToHex(byte[] bytes) {

        String result = "";
        for (byte b : bytes) {

            // Masking with 255 turns the signed byte -1 into ff instead of ffffffff; single digits
            // are then padded, so 10 becomes 0a.
            String byteHex = Integer.toHexString(b & 255);
            if (byteHex.length() == 1)
                result += "0" + byteHex;
            else
                result += byteHex;
        }
        return result;
    }

    public static String sha1(String data) {

        byte[] digest = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            // getBytes encodes with the platform default charset.
            messageDigest.update(data.getBytes());
            digest = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return bytesToHex(digest);
    }
}
