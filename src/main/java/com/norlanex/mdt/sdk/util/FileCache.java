/*
 * Resolves a URL to its downloaded cache file, following recorded redirects. Each step looks for
 * the file named by the URL's hash and, failing that, reads the Location header stored for that
 * URL and repeats with the target.
 */
package com.norlanex.mdt.sdk.util;

import android.text.TextUtils;

import com.norlanex.mdt.core.cache.Md5Hasher;

import java.io.File;
import java.net.URL;

/**
 * Finds the file UrlFileCache downloaded for a url: "<md5(url)>" in the cache directory or, when
 * the url was redirected, the file of the target its header file names.
 */
public final class FileCache {
    private static final int MAX_REDIRECTS = 5;

    private FileCache() {
    }

    public static File getCacheFile(String url) {
        File dir = CacheFileUtil.getCacheDir();
        // At most MAX_REDIRECTS + 1 URLs are tried: with 5, the original and five redirect
        // targets. A longer chain returns null.
        for (int i = 0; dir != null && !TextUtils.isEmpty(url) && i <= MAX_REDIRECTS; i++) {
            File file = new File(dir, Md5Hasher.hashString(url));
            if (file.isFile()) {
                return file;
            }
            String location = CacheFileUtil.getHeader(CacheFileUtil.getHeaderFile(url), "Location");
            if (TextUtils.isEmpty(location)) {
                return null;
            }
            try {
                url = new URL(new URL(url), location).toString();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
