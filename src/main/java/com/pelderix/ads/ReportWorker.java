/*
 * Posts report JSON to the TK host from a shared singleton: the host is checked on the calling
 * thread, then encryption and the HTTP post run together as one background task. Each call stands
 * alone, with no queue, retry or returned result.
 */
package com.pelderix.ads;

import android.text.TextUtils;

import com.norlanex.mdt.core.bean.HostKey;
import com.norlanex.mdt.core.cache.Aes;
import com.norlanex.mdt.core.cache.ConfigCache;
import com.norlanex.mdt.sdk.executor.BackgroundExecutor;
import com.norlanex.mdt.sdk.util.HttpUtil;

/**
 * Sends report JSON to the TK host, encrypted as AdReport.sendReport does, on a background thread.
 */
public class ReportWorker {
    private static final ReportWorker instance = new ReportWorker();

    private ReportWorker() {
    }

    public static ReportWorker getInstance() {
        return instance;
    }

    /**
     * Without a TK host nothing is sent; encryption failures are logged.
     */
    public void report(final String json) {
        // Read once per call, before queuing, so the task posts to the host configured at the
        // moment report was called.
        final String domain = ConfigCache.getHostValue(HostKey.TK);
        if (TextUtils.isEmpty(domain)) {
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpUtil.post(domain + "/at/report?v=186", Aes.encryptString(json),
                            "application/octet-stream");
                } catch (Exception e) {
                    AdLog.logError("report error", e);
                }
            }
        });
    }
}
