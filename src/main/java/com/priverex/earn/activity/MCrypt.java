/*
 * Encrypts a UTF-8 string with AES/CBC/PKCS5Padding under a fixed key and IV. bytesToHex turns the
 * cipher bytes into lowercase hex, which is the form EarnServer's point1 handler parses and
 * decrypts with the same key and IV.
 */
package com.priverex.earn.activity;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// AES/CBC with the key and IV that the server holds too
public class MCrypt {
    private static final String SECRET_KEY = "k7Ow1Bg6Xb8Yx8Ot";
    private static final String IV = "t3Hs6Jd1Mf5Gy0Ca";

    public byte[] encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(SECRET_KEY.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(IV.getBytes("UTF-8")));
        return cipher.doFinal(text.getBytes("UTF-8"));
    }

    /**
     * Each byte becomes two hex digits, with negative bytes shown as their unsigned value: -1
     * gives "ff" and 10 gives "0a". An empty array gives "".
     */
    public static String bytesToHex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
