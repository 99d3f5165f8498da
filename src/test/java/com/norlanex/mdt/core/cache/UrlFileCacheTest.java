/*
 * Drives UrlFileCache.downloadFile against the test server through four cases in order. A first
 * download stores the body and a header file, and a second request for the same URL is answered
 * with 304. A redirect stores the body under the hash of the final URL, and a self-redirect gives
 * null. Each step relies on files the earlier steps left in the cache directory.
 */
package com.norlanex.mdt.core.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norlanex.mdt.sdk.util.AppContextHolder;
import com.norlanex.mdt.sdk.util.CacheFileUtil;
import com.norlanex.mdt.sdk.util.FileCache;
import com.norlanex.mdt.sdk.util.FileUtil;
import com.norlanex.mdt.sdk.util.IoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;

import stub.server.MediationServer;
import testsupport.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class UrlFileCacheTest {

    private static File download(String url) throws Exception {
        // The second argument is the MD5 of the URL; the redirect case below shows the stored file
        // is named by this hash of the final URL.
        return UrlFileCache.getInstance().downloadFile(url, Md5Hasher.hashString(url));
    }

    @Test
    public void downloadsThenRevalidatesWith304ThenFollowsRedirect() throws Exception {
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
        MediationServer srv = TestSdk.server();
        byte[] image = "main image bytes".getBytes(StandardCharsets.UTF_8);
        srv.serve("/ufc/main.png", image, "image/png");
        String url = srv.url("/ufc/main.png");

        File file = download(url);
        assertEquals(CacheFileUtil.getCacheDir(), file.getParentFile());
        assertArrayEquals(image, FileUtil.read(file));
        File header = CacheFileUtil.getHeaderFile(url);
        assertTrue(header.isFile());
        // The saved ETag is what lets the next request be revalidated, so an empty value would
        // leave the 304 step with nothing to send.
        assertFalse(CacheFileUtil.getHeader(header, "ETag").isEmpty());

        // marks the cached copy: a 304 must hand it back untouched
        byte[] marked = "cached copy".getBytes(StandardCharsets.UTF_8);
        IoUtils.writeBytes(marked, file);
        File again = download(url);
        // Getting the same File back shows no new file was made, and reading the marked bytes
        // shows nothing was written over the cached copy.
        assertEquals(file, again);
        assertArrayEquals(marked, FileUtil.read(again));

        byte[] video = "video bytes".getBytes(StandardCharsets.UTF_8);
        srv.serve("/ufc/video.mp4", video, "video/mp4");
        srv.redirect("/ufc/go", "/ufc/video.mp4");
        String redirectUrl = srv.url("/ufc/go");
        File target = download(redirectUrl);
        // The stored file takes the hash of the redirect target, not of the requested URL, yet
        // FileCache still maps the requested URL to it.
        assertEquals(Md5Hasher.hashString(srv.url("/ufc/video.mp4")), target.getName());
        assertArrayEquals(video, FileUtil.read(target));
        assertEquals(target, FileCache.getCacheFile(redirectUrl));

        // a redirect back to itself ends with null, not in a stack overflow
        srv.redirect("/ufc/loop", "/ufc/loop");
        assertNull(download(srv.url("/ufc/loop")));
    }
}
