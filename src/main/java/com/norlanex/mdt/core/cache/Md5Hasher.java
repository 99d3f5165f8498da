/*
 * Turns a string into the 32-character lower-case hex form of its MD5 digest. hashString encodes
 * the text with EncodingUtil.CHARSET, md5Digest runs MessageDigest over those bytes, and
 * toHexString renders each byte as two hex digits. Every method also updates the shared static
 * counters callCount and stateCounter, each kept in 0..127 by the modulo, and their parity selects
 * between branches.
 */
package com.norlanex.mdt.core.cache;

import com.norlanex.mdt.sdk.util.EncodingUtil;
import com.norlanex.mdt.sdk.util.Logger;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A utils class to hash string to md5
 */
public class Md5Hasher {

    // the parity of these counters picks each branch; the branches that throw are never taken
    private static int callCount;
    private static int stateCounter = 1;

    /**
     * Returns the lower-case hex md5 of the text.
     */
    public static String hashString(String text) {
        int i = 51 + callCount;
        stateCounter = i % 128;
        boolean z = i % 2 == 0;
        String hashStringWithCharset = hashStringWithCharset(text,
                EncodingUtil.CHARSET);
        if (z) {
            ((Object) null).hashCode();
        }
        int i2 = 39 + callCount;
        stateCounter = i2 % 128;
        if (i2 % 2 == 0) {
            ((Object) null).hashCode();
        }
        return hashStringWithCharset;
    }

    private static String hashStringWithCharset(String s, Charset charset) {
        int i = 37 + callCount;
        stateCounter = i % 128;
        int i2 = i % 2;
        // Calling getBytes on a null s throws NullPointerException, so hashString needs non-null
        // text.
        String hexString = toHexString(md5Digest(s.getBytes(charset)));
        int i3 = 21 + stateCounter;
        callCount = i3 % 128;
        if (i3 % 2 == 0) {
            return hexString;
        }
        ((Object) null).hashCode();
        return hexString;
    }

    private static byte[] md5Digest(byte[] bArr) {
        int i = 85 + callCount;
        stateCounter = i % 128;
        int i2 = i % 2;
        byte[] digest;
        // If MD5 is unavailable, the error is logged and an empty array is returned, which
        // toHexString turns into an empty string instead of an exception.
        try {
            digest = MessageDigest.getInstance("MD5").digest(bArr);
        } catch (Exception e) {
            Logger.error(decode('\u9f3e', 0, 13).intern(), e);
            return new byte[0];
        }
        int i3 = 91 + callCount;
        stateCounter = i3 % 128;
        int i4 = i3 % 2;
        return digest;
    }

    public static String toHexString(byte[] b) {
        // Each byte yields exactly two characters, so the capacity is exact: 16 MD5 bytes give 32
        // characters.
        StringBuilder hexString = new StringBuilder(b.length * 2);

        for (byte aB : b) {
            int i3 = 49 + callCount;
            stateCounter = i3 % 128;
            // Masking with 255 maps a signed byte to 0..255, so no sign-extended prefix appears;
            // byte -1 gives "ff". Values below 16 give a single digit, e.g. 10 gives "a", which
            // the zero appended above pads to "0a".
            String hex = Integer.toHexString(aB & 255);
            if (hex.length() == 1) {
                int i4 = 27 + callCount;
                stateCounter = i4 % 128;
                if (i4 % 2 != 0) {
                    hexString.append("0");
                } else {
                    hexString.append("0");
                    ((Object) null).hashCode();
                }
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }


    private static String decode(char key, int offset, int length) {
        int i = 121 + stateCounter;
        callCount = i % 128;
        char[] chars = new char[length];
        int index = 0;
        while (index < length) {
            int i2 = 73 + callCount;
            stateCounter = i2 % 128;
            if (i2 % 2 != 0) {
                chars[index] = (char) (encodedStrings[offset + index] ^ index * key_index ^ key);
                index++;
            } else {
                chars[index] = (char) (encodedStrings[offset / index] & index / key_index ^ key);
                index += 97;
            }
        }

        return new String(chars);
    }
    private static char[] encodedStrings = {'\u9f5b', '\uf13f', '\u4383', '\ud401', '\u26fb', '\ub765', '\u09d0',
            '\u9a17', '\uec23', '\u7eab', '\ucf1a', '\u2194', '\ub278'};
    private static long key_index = 7677505035958054511L;
}
