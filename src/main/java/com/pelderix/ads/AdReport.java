/*
 * Builds and sends ad reports: sendReport nests a device and ad payload plus MatsProvider data
 * into the caller's JSON, AES-encrypts it and posts it on a background thread to the TK host
 * joined with the given path, while uploadReport hands JSON text to ReportWorker. Failures in
 * these steps are caught and logged through AdLog.
 */
package com.pelderix.ads;

import android.text.TextUtils;

import com.norlanex.mdt.core.bean.HostKey;
import com.norlanex.mdt.core.cache.Aes;
import com.norlanex.mdt.core.cache.ConfigCache;
import com.norlanex.mdt.sdk.SdkManager;
import com.norlanex.mdt.sdk.executor.BackgroundExecutor;
import com.norlanex.mdt.sdk.util.DeviceUtil;
import com.norlanex.mdt.sdk.util.HttpUtil;

import org.json.JSONObject;

public class AdReport {
    public static void uploadReport(final JSONObject jsonObject) {
        try {
            ReportWorker.getInstance().report(jsonObject.toString());
        } catch (Throwable e) {
            AdLog.logError("work error", e);
        }
    }

    public static void sendReport(final JSONObject jsonObject, final String url, String adType,
                                  String shType, String pId, String adId) {
        AdLog.logDebug("do at report:" + adType);

        // If building the payload fails partway, the catch only logs, so the report is still
        // encrypted and sent, possibly without the "mats" or "data" entries.
        try {
            final DeviceUtil deviceUtil = DeviceUtil.getInstance();
            // 调用 adtat 数据上报
            JSONObject adtData = new JSONObject();
            adtData.put("k", SdkManager.getInstance().getKey());
            adtData.put("d", deviceUtil.get("gaid"));
            adtData.put("v", 186);
            adtData.put("ap", adType);
            adtData.put("ppid", pId);
            adtData.put("m", shType);
            adtData.put("is_sand", "false");
            adtData.put("pp", deviceUtil.get("package_name"));
            adtData.put("os", "1");
            adtData.put("iid", adId);
            // Mutates the caller's object; calling again with the same object overwrites "mats"
            // and "data".
            jsonObject.put("mats", MatsProvider.get());
            jsonObject.put("data", adtData);
            AdLog.logDebug("ad report:" + adtData.toString());
        } catch (Throwable e) {
            AdLog.logError("do report error", e);
        }
        String domain = ConfigCache.getHostValue(HostKey.TK);
        // Without a configured TK host nothing is sent.
        if (TextUtils.isEmpty(domain)) {
            return;
        }
        try {
            // 上报数据需要追加一个 v=186 在 url 后面
            final String reportUrl = domain + url + "?v=186";
            // Encryption runs on the calling thread; only the POST runs on the executor.
            final byte[] body = Aes.encryptString(jsonObject.toString());
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    HttpUtil.post(reportUrl, body, "application/octet-stream");
                }
            });
        } catch (Exception e) {
            AdLog.logError("do report error", e);
        }
    }
}
