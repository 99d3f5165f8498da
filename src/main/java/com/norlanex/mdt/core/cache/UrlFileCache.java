/*
 * Downloads a url into a cache directory and keeps selected response headers beside it for
 * conditional re-requests. downloadFile resolves the cache dir and calls fetchFile. fetchFile
 * first checks free space, then sends If-None-Match or If-Modified-Since from any saved header
 * file. It handles 200 by writing and renaming the body, 304 by reusing the existing file, and 3xx
 * by saving headers and recursing on the resolved Location. saveResponseHeaders writes the kept
 * headers as JSON to "<md5(url)>-header", and deleteFilesOnError removes partial files after an
 * exception.
 */
package com.norlanex.mdt.core.cache;

import android.text.TextUtils;

import com.norlanex.mdt.sdk.util.CacheFileUtil;
import com.norlanex.mdt.sdk.util.IoUtils;
import com.norlanex.mdt.sdk.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件下载缓存
 * 1. 外部传递url和一个指定的名字
 * 2. 每次下载前检查剩余空间
 */
public final class UrlFileCache {
    /**
     * Created eagerly when the class loads; the class has no instance fields, so all callers share
     * this one instance.
     */
    private static final UrlFileCache INSTANCE = new UrlFileCache();

    /**
     * Only these headers are persisted, each stored under the spelling shown here whatever case
     * the server used.
     */
    private static final String[] CACHE_HEADER_NAMES = {
            "Cache-Control", "Content-Type", "ETag",
            "Last-Modified", "Location"
    };

    /**
     * Redirects followed for one download, as many as HttpURLConnection follows by itself. A chain
     * that goes on, or leads back to an earlier url, ends there with null.
     */
    private static final int MAX_REDIRECTS = 20;

    private UrlFileCache() {
    }

    public static UrlFileCache getInstance() {
        return INSTANCE;
    }

    /**
     * 下载并缓存url对应的文件
     *
     * @param url      文件的连接地址
     * @param fileName 指定的名字
     * @return 下载好的文件，失败返回null
     */
    public File downloadFile(String url, String fileName) throws URISyntaxException {
        // new URI throws URISyntaxException for a malformed url before any network or disk work;
        // the chain starts at zero redirects.
        return fetchFile(new URI(url), CacheFileUtil.getCacheDir(), fileName, 0);
    }

    /**
     * Returns the downloaded file, or null on low space, an unhandled status, a failed length
     * check, a stopped redirect chain or any exception; redirects counts the hops already
     * followed.
     */
    public File fetchFile(URI uri, File dir, String fileName, int redirects) {
        if (!hasFreeSpace(dir, fileName)) {
            Logger.debug("no more space");
            return null;
        }
        File targetFile = null;
        File cacheFile = null;
        int responseCode = 0;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) uri.toURL().openConnection();
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(600 * 1000);
            connection.setUseCaches(true);
            // Redirects are handled by the switch below instead of the JDK, so each hop's headers
            // are saved and the hop count is enforced.
            connection.setInstanceFollowRedirects(false);
            //check cache may be modify
            File savedHeaderFile = CacheFileUtil.getHeaderFile(uri.toString());
            if (savedHeaderFile.exists()) {
                String etag = CacheFileUtil.getHeader(savedHeaderFile, "ETag");
                // ETag takes precedence; Last-Modified is sent only when no ETag was saved, so at
                // most one validator goes out.
                if (!TextUtils.isEmpty(etag)) {
                    connection.setRequestProperty("If-None-Match", etag);
                } else {
                    String lastModified = CacheFileUtil.getHeader(savedHeaderFile, "Last-Modified");
                    if (!TextUtils.isEmpty(lastModified)) {
                        connection.setRequestProperty("If-Modified-Since", lastModified);
                    }
                }
            }

            connection.connect();
            responseCode = connection.getResponseCode();
            Logger.debug("url:" + uri.toString() + "\nfileName:" + fileName + "\nresponseCode:" + responseCode);
            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                    //如果存在则删除
                    targetFile = new File(dir, fileName);
                    if (targetFile.exists()) {
                        Logger.debug("delete old file " + targetFile.delete());
                    }
                    // The body is written under "<fileName>cache" and renamed afterwards, so a
                    // body still being written never sits under the final name. A short body is
                    // left there too: batch mates that fetch the same url share the name, and the
                    // file that one of them has returned must stay.
                    cacheFile = new File(dir, fileName + "cache");
                    if (cacheFile.exists()) {
                        Logger.debug("delete cache file " + cacheFile.delete());
                    }
                    IoUtils.writeStream(connection.getInputStream(), cacheFile);
                    IoUtils.closeQuietly(connection.getInputStream());
                    Logger.debug("rename file " + cacheFile.renameTo(targetFile));
                    //1.check length
                    int length = connection.getContentLength();
                    // getContentLength is -1 when the length is unknown, which skips the check; a
                    // declared 1000 bytes with 900 on disk returns null before any headers are
                    // saved.
                    if (length != -1 && targetFile.length() != length) {
                        Logger.debug("download file write error url :" + uri);
                        return null;
                    }
                    //2. write header
                    //2尝试写一个header
                    saveResponseHeaders(dir, uri.toString(), connection.getHeaderFields());
                    return targetFile;
                case HttpURLConnection.HTTP_NOT_MODIFIED:
                    //check cache may be modify
                    if (CacheValidator.isCacheValid(dir, uri.toString())) {
                        return new File(dir, fileName);
                    } else {
                        Logger.debug("download file error while update from server response code :" + responseCode);
                        // When the cached copy is judged invalid, only the header file is removed
                        // and the body stays; the method then falls through to return null.
                        String headerFileName = Md5Hasher.hashString(uri.toString()) + "-header";
                        File headerFile = new File(dir, headerFileName);
                        //只有header文件才删
                        deleteFilesOnError(null, null, headerFile);
                    }
                    break;
                case HttpURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_MOVED_TEMP:
                case HttpURLConnection.HTTP_SEE_OTHER:
                case 307:
                    Logger.debug("url:" + uri.toString());
                    String redirectUrl = connection.getHeaderField("Location");
                    Logger.debug("redirect code:" + responseCode);
                    Logger.debug("redirectUrl:" + redirectUrl);
                    saveResponseHeaders(dir, uri.toString(), connection.getHeaderFields());
                    // Headers are saved before the limit check, so the last hop's Location is
                    // still recorded when the chain stops.
                    if (redirects >= MAX_REDIRECTS) {
                        Logger.debug("too many redirects url:" + uri.toString());
                        break;
                    }
                    redirectUrl = new URL(uri.toURL(), redirectUrl).toString();
                    // The redirect target is saved in the same dir under the md5 of its absolute
                    // url, not under the caller's fileName.
                    return fetchFile(new URI(redirectUrl), dir, Md5Hasher.hashString(redirectUrl), redirects + 1);
                default:
                    Logger.debug(String.format(Locale.getDefault(), "Http response error code:%d info:%s url:%s",
                            responseCode, connection.getHeaderFields().toString(), uri.toString()));
                    break;
            }
        } catch (Exception e) {
            Logger.error("download file exception ", e);
            // targetFile and cacheFile are non-null only if the 200 branch was reached, so earlier
            // failures delete just the header file.
            String headerFileName = Md5Hasher.hashString(uri.toString()) + "-header";
            File headerFile = new File(dir, headerFileName);
            deleteFilesOnError(targetFile, cacheFile, headerFile);
        } finally {
            // The stream is closed again only after a 200, the one case whose body was read.
            if (connection != null && responseCode == HttpURLConnection.HTTP_OK) {
                try {
                    IoUtils.closeQuietly(connection.getInputStream());
                } catch (IOException e) {
                    Logger.error("download close inputStream error : ", e);
                }
            }
            IoUtils.disconnect(connection);
        }
        return null;
    }

    /**
     * url is the request url; the header file is "<md5(url)>-header" in dir.
     */
    private void saveResponseHeaders(File dir, String url, Map<String, List<String>> headerMap) throws JSONException {
        // A null or empty map leaves any existing header file untouched.
        if (headerMap == null || headerMap.isEmpty()) {
            return;
        }
        String headerFileName = Md5Hasher.hashString(url) + "-header";
        File headerFile = new File(dir, headerFileName);
        if (headerFile.length() > 0) {
            //此处需要更新此值
            Logger.debug("delete ole header " + headerFile.delete());
        }
        // A JSONException from put propagates to fetchFile, whose catch then deletes the
        // downloaded and header files.
        JSONObject headerObject = new JSONObject();
        for (String headerName : CACHE_HEADER_NAMES) {
            // Header names are case-insensitive, and the JDK's map keeps the server's spelling
            // (e.g. "Etag"), so the names are matched ignoring case.
            List<String> values = null;
            // The loop does not stop at a match, so if two keys differ only in case, the later one
            // in iteration order wins.
            for (Map.Entry<String, List<String>> header : headerMap.entrySet()) {
                if (headerName.equalsIgnoreCase(header.getKey())) {
                    values = header.getValue();
                }
            }
            if (values != null) {
                // Only the first value is kept and cut at the first semicolon, e.g. "text/html;
                // charset=utf-8" is stored as "text/html".
                String headerValue = values.get(0);
                headerValue = headerValue.split(";")[0];
                headerObject.put(headerName, headerValue.trim());
            }
        }
        // request_time records when the headers were saved, in epoch milliseconds as a string.
        headerObject.put("request_time", String.valueOf(System.currentTimeMillis()));
        byte[] headerData = headerObject.toString().getBytes(Charset.forName("utf-8"));
        IoUtils.writeBytes(headerData, headerFile);
    }

    /**
     * Each argument may be null and each file is deleted only if it exists, so callers pass only
     * the files they know about.
     */
    private void deleteFilesOnError(File targetFile, File cacheFile, File headerFile) {
        if (targetFile != null && targetFile.exists()) {
            Logger.debug("deleteFileWhenError file" + targetFile.delete());
        }
        if (cacheFile != null && cacheFile.exists()) {
            Logger.debug("deleteFileWhenError cache" + cacheFile.delete());
        }
        if (headerFile != null && headerFile.exists()) {
            Logger.debug("deleteFileWhenError header" + headerFile.delete());
        }
    }

    //check free space is more than 512000 bytes and a temp file of that size can be written
    private boolean hasFreeSpace(File dir, String fileName) {
        boolean result = true;
        File tempFile = null;
        RandomAccessFile raf = null;
        try {
            if (dir.getUsableSpace() <= 512000L) {
                result = false;
            } else {
                // The scratch file has the same "<fileName>cache" name that the 200 branch writes
                // to, and finally always deletes it, even after a failure.
                tempFile = new File(dir, String.format("%scache", fileName));
                raf = new RandomAccessFile(tempFile, "rw");
                raf.setLength(512000L);
                raf.close();
            }
        } catch (Exception e) {
            // Any exception, such as failing to create or size the scratch file, makes the result
            // false.
            result = false;
            Logger.error("check file size error", e);
        } finally {
            IoUtils.closeQuietly(raf);
            if (tempFile != null && tempFile.exists()) {
                Logger.debug("delete tmp file " + tempFile.delete());
            }
        }
        return result;
    }

}
