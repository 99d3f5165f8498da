/*
 * Encrypts report text with a fixed built-in key and a new random IV on each call, returning one
 * byte array that a receiver splits at byte 16.
 */
package com.norlanex.mdt.core.cache;

import com.norlanex.mdt.sdk.util.EncodingUtil;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5 encryption of report bodies. The output is the random 16-byte IV followed by the
 * cipher text.
 */
public final class Aes {
    private static final byte[] KEY = {
            0x1a, 0x2A, 0x51, 0x77, 0x11, 0x39, 0x65, 0x1B, 0x04, 0x5F, 0x7d, 0x50, 0x16, 0x05, 0x16, 0x05
    };

    private Aes() {
    }

    public static byte[] encryptString(String text) throws Exception {
        byte[] iv = new byte[16];
        // A fresh IV on each call means equal texts give different output.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(text.getBytes(EncodingUtil.CHARSET));
        // The output length is 16 plus the cipher text, which padding rounds up to a multiple of
        // 16; e.g. a 20-byte text gives 16 + 32 = 48 bytes.
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return out;
    }
}
