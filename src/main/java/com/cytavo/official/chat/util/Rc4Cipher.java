/*
 * Builds an RC4-style keystream from key and XORs it into each char of src, so running it again on
 * the result with the same key restores the original text.
 */
package com.cytavo.official.chat.util;

/**
 * <p>
 * Title: Rc4Cipher
 * </p>
 * <p>
 * Description: RC4 算法
 */

public class Rc4Cipher {

    public Rc4Cipher() {
    }

    /**
     * RC4 加密算法
     */
    public static String rc4Crypt(String src, String key) {
        int i, j = 0, t, k = 0, y;
        int s[] = new int[256];
        byte key_byte[] = new byte[256];
        for (i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (i = 0; i < 256; i = (short) (i + 1)) {
            // Repeats the key's chars, each cut to its low byte, to fill 256 bytes; an empty key
            // throws ArithmeticException from i % 0.
            key_byte[i] = (byte) key.charAt(i % key.length());
        }
        for (i = 0; i < 255; i++) {
            j = (j + s[i] + (key_byte[i] & 0xff)) % 256;
            t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        char src_char[] = src.toCharArray();
        char newchar[] = new char[src_char.length];
        j = 0;
        for (i = 0; i < src_char.length; i++) {
            j++;
            j %= 256;
            k = (k + s[j]) % 256;
            t = s[j];
            s[j] = s[k];
            s[k] = t;
            y = s[(s[j] + s[k]) % 256];
            // Each keystream value lies from 0 to 255, so only the low byte of each char changes.
            newchar[i] = (char) (src_char[i] ^ y);
        }
        return new String(newchar);
    }
}
