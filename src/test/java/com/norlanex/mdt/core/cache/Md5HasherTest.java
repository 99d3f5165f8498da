/*
 * Compares Md5Hasher.hashString with the JDK's MD5 over UTF-8 bytes, for the empty string and for
 * 299 URLs with non-ASCII query text.
 */
package com.norlanex.mdt.core.cache;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Md5HasherTest {

    @Test
    public void hashStringGivesLowerCaseMd5Hex() throws Exception {
        for (int i = 0; i < 300; i++) {
            String text = i == 0 ? "" : "http://127.0.0.1/res/" + i + "?q=\u00e9\u4e2d";
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // %032x on a positive BigInteger pads to 32 lowercase hex digits, so digests with
            // leading zero bytes keep their zeros; with 300 inputs such digests are likely to
            // occur.
            String expected = String.format("%032x", new BigInteger(1, digest));
            assertEquals(expected, Md5Hasher.hashString(text));
        }
    }
}
