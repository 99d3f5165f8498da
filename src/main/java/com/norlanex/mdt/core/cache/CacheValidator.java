/*
 * Reads the stored response headers as JSON and judges freshness only from Cache-Control and the
 * saved request time.
 */
package com.norlanex.mdt.core.cache;

import com.norlanex.mdt.sdk.util.FileUtil;
import com.norlanex.mdt.sdk.util.EncodingUtil;

import org.json.JSONObject;

import java.io.File;
import java.util.Locale;

/**
 * Decides on a 304 whether the cached copy of url may be reused, from the header file
 * "<md5(url)>-header" in dir that UrlFileCache wrote with the last 200.
 */
final class CacheValidator {

    private CacheValidator() {
    }

    /**
     * True when the header file is readable and the copy is still fresh: no "no-store" and, if
     * Cache-Control gives a max-age, fewer than that many seconds since request_time.
     */
    static boolean isCacheValid(File dir, String url) throws Exception {
        byte[] data = FileUtil.read(new File(dir, Md5Hasher.hashString(url) + "-header"));
        if (data == null) {
            return false;
        }
        JSONObject header = new JSONObject(new String(data, EncodingUtil.CHARSET));
        // A header file without Cache-Control yields an empty string here, so the copy counts as
        // valid.
        String cacheControl = header.optString("Cache-Control").toLowerCase(Locale.US);
        if (cacheControl.contains("no-store")) {
            return false;
        }
        int at = cacheControl.indexOf("max-age=");
        if (at < 0) {
            return true;
        }
        // E.g. "public, max-age=600" gives "600", so the copy is valid while fewer than 600000 ms
        // have passed; a value that is not a number throws NumberFormatException to the caller.
        String maxAge = cacheControl.substring(at + 8).split(",")[0].trim();
        // A missing request_time reads as 0, so the elapsed time is measured from the Unix epoch.
        long requestTime = Long.parseLong(header.optString("request_time", "0"));
        return System.currentTimeMillis() - requestTime < Long.parseLong(maxAge) * 1000;
    }
}
