/*
 * Runs SDK initialisation once and fans the result out to every listener that asked. init marks
 * the state RUNNING and fetches on the background executor. finish caches a good config, flags the
 * SDK ready and records DONE or FAILED. Listeners added through addCallback meanwhile are queued
 * and told in one pass. Later callers are answered at once from the cache, and a failed init is
 * retried when another listener asks and a key is known. state and callbacks are shared between
 * threads and only touched under LOCK.
 */
package com.norlanex.mdt.sdk.tracking;

import android.text.TextUtils;

import com.norlanex.mdt.core.bean.Config;
import com.norlanex.mdt.core.cache.ConfigCache;
import com.norlanex.mdt.core.cache.ConfigParser;
import com.norlanex.mdt.sdk.SdkManager;
import com.norlanex.mdt.sdk.SdkStatus;
import com.norlanex.mdt.sdk.executor.BackgroundExecutor;
import com.norlanex.mdt.sdk.mediation.AdConfigChecker;
import com.norlanex.mdt.sdk.mediation.AdInitListener;
import com.norlanex.mdt.sdk.util.HttpUtil;
import com.norlanex.mdt.sdk.util.Logger;
import com.pelderix.ads.AdLog;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the init config on a background thread from the URL in the system property
 * "mdt.config.url" (query "?k=<appKey>"), parses and caches it, then tells the queued listeners.
 * Unset or unreachable URL, or a bad answer, tells them onError.
 */
public final class SdkInitializer {
    public static final String CONFIG_URL_PROPERTY = "mdt.config.url";

    /**
     * State values for state: IDLE before any init, RUNNING while fetching, DONE after a config
     * was cached, FAILED after a fetch or parse failure.
     */
    private static final int IDLE = 0;
    private static final int RUNNING = 1;
    private static final int DONE = 2;
    private static final int FAILED = 3;

    private static final Object LOCK = new Object();
    private static final List<AdInitListener> callbacks = new ArrayList<>();
    private static int state = IDLE;

    private SdkInitializer() {
    }

    /**
     * Sets RUNNING even when a run is already in progress, so each call starts another fetch.
     */
    public static void init(final String appKey) {
        synchronized (LOCK) {
            state = RUNNING;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                finish(fetchConfig(appKey));
            }
        });
    }

    /**
     * Queues the listener while init runs. Otherwise answers at once: onSuccess when a config is
     * cached, onError when init was never called; after a failed init it retries and queues.
     */
    public static void addCallback(AdInitListener listener) {
        // Read before taking the lock, so SdkManager is not called while LOCK is held.
        String key = SdkManager.getInstance().getKey();
        synchronized (LOCK) {
            // The key is kept only when a retry is due. The else branch clears it, so the code
            // after the lock answers directly instead of calling init.
            if (state == RUNNING || (state == FAILED && key != null)) {
                callbacks.add(listener);
                if (state == RUNNING) {
                    return;
                }
            } else {
                key = null;
            }
        }
        // Called outside the lock. Trace after a failed init with key "k": the listener is queued,
        // init("k") runs, and finish answers it later.
        if (key != null) {
            init(key);
        } else if (ConfigCache.getConfig() != null) {
            listener.onSuccess();
        } else {
            listener.onError(AdConfigChecker.NOT_INITIALIZED);
        }
    }

    private static Config fetchConfig(String appKey) {
        try {
            String url = System.getProperty(CONFIG_URL_PROPERTY);
            if (TextUtils.isEmpty(url)) {
                Logger.warn("config url not set");
                return null;
            }
            // The key is URL-encoded, so characters such as '&' or '=' in it cannot break the
            // query.
            String body = HttpUtil.get(url + "?k=" + URLEncoder.encode(appKey, "UTF-8"));
            if (body == null) {
                return null;
            }
            // Malformed JSON or a parser failure lands in the catch and becomes null, which finish
            // treats as failure.
            Config config = ConfigParser.parseConfig(new JSONObject(body));
            Logger.debug("init config:" + config);
            return config;
        } catch (Exception e) {
            Logger.error("init config error", e);
            return null;
        }
    }

    /**
     * Runs on the background thread, so listeners are called there and not on the main thread.
     */
    private static void finish(Config config) {
        if (config != null) {
            // The config is cached before state becomes DONE, so a caller that sees DONE in
            // addCallback also finds the config.
            ConfigCache.setConfig(config);
            AdLog.setEnabled(true);
            SdkStatus.setReady(true);
        }
        List<AdInitListener> listeners;
        synchronized (LOCK) {
            state = config != null ? DONE : FAILED;
            // The listeners are copied and the list cleared under the lock, so a listener added
            // after this point goes through addCallback's own logic and is never told twice.
            listeners = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (AdInitListener listener : listeners) {
            // Each listener runs outside the lock, and an exception from one is logged without
            // stopping the others.
            try {
                if (config != null) {
                    listener.onSuccess();
                } else {
                    listener.onError(AdConfigChecker.NOT_INITIALIZED);
                }
            } catch (Exception e) {
                Logger.error("init callback error", e);
            }
        }
    }
}
