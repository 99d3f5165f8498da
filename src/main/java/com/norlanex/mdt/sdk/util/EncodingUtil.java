/*
 * Single place naming the charset used for SDK text and files.
 */
package com.norlanex.mdt.sdk.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class EncodingUtil {
    public static final Charset CHARSET = StandardCharsets.UTF_8;

    private EncodingUtil() {
    }
}
