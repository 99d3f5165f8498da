/*
 * Locates the SDK's cache directory and reads the JSON header files stored next to downloaded
 * files. Files are named by the MD5 of their URL, so one URL always maps to the same names.
 */
package com.norlanex.mdt.sdk.util;

import android.content.Context;

import com.norlanex.mdt.core.cache.Md5Hasher;

import org.json.JSONObject;

import java.io.File;

/**
 * The download cache directory and the "<md5(url)>-header" files UrlFileCache keeps in it.
 */
public final class CacheFileUtil {
    private static final String DIR_NAME = "mdt_cache";

    private CacheFileUtil() {
    }

    /**
     * null before init, when there is no context.
     */
    public static File getCacheDir() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return null;
        }
        // Lives under the app's cache directory, which the system may clear when storage runs low.
        File dir = new File(context.getCacheDir(), DIR_NAME);
        // A failed mkdirs is only logged; the directory is still returned and later file access
        // fails there.
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.warn("can't create cache dir " + dir);
        }
        return dir;
    }

    public static File getHeaderFile(String url) {
        return new File(getCacheDir(), Md5Hasher.hashString(url) + "-header");
    }

    /**
     * The header's stored value, or "" when the file or the header is missing.
     */
    public static String getHeader(File headerFile, String name) {
        byte[] data = FileUtil.read(headerFile);
        if (data == null) {
            return "";
        }
        try {
            // optString returns "" for a missing name. For example, reading "Location" from
            // {"Location":"/b"} gives "/b".
            return new JSONObject(new String(data, EncodingUtil.CHARSET)).optString(name);
        } catch (Exception e) {
            Logger.error("read header error " + headerFile, e);
            return "";
        }
    }
}
