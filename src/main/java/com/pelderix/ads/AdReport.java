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
            // Any failure, including a null object, is logged rather than thrown.
            ReportWorker.getInstance().report(jsonObject.toString());
        } catch (Throwable e) {
            AdLog.logError("work error", e);
        }
    }

    public static void sendReport(final JSONObject jsonObject, final String url, String adType,
                                  String shType, String pId, String adId) {
        AdLog.logDebug("do at report:" + adType);

        try {
            final DeviceUtil deviceUtil = DeviceUtil.getInstance();
            // 调用 adtat 数据上报
            JSONObject var_adt_data = new JSONObject();
            var_adt_data.put("k", SdkManager.getInstance().getKey());
            var_adt_data.put("d", deviceUtil.get("gaid"));
            var_adt_data.put("v", 186);
            var_adt_data.put("ap", adType);
            var_adt_data.put("ppid", pId);
            var_adt_data.put("m", shType);
            var_adt_data.put("is_sand", "false");
            var_adt_data.put("pp", deviceUtil.get("package_name"));
            var_adt_data.put("os", "1");
            var_adt_data.put("iid", adId);
            // Adds "mats" and "data" to the caller's object, replacing any existing keys of those
            // names.
            jsonObject.put("mats", MatsProvider.get());
            jsonObject.put("data", var_adt_data);
            AdLog.logDebug("ad report:" + var_adt_data.toString());
        } catch (Throwable e) {
            AdLog.logError("do report error", e);
        }
        // Also reached when building the payload failed, so a partly filled object may still be
        // sent. Without a TK host, nothing is sent.
        String var_domain = ConfigCache.getHostValue(HostKey.TK);
        if (TextUtils.isEmpty(var_domain)) {
            return;
        }
        try {
            // 上报数据需要追加一个 v=186 在 url 后面
            final String var_url = var_domain + url + "?v=186";
            // The URL and encryption run on the calling thread and only the POST is queued, so an
            // encryption failure is logged and no request is made.
            final byte[] var_body = Aes.encryptString(jsonObject.toString());
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    HttpUtil.post(var_url, var_body, "application/octet-stream");
                }
            });
        } catch (Exception e) {
            AdLog.logError("do report error", e);
        }
    }
}
