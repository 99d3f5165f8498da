/*
 * Turns server JSON into the bean types the ad code reads. parseConfig builds a whole Config from
 * the init response. selectInstances reads the Config that ConfigCache already holds and turns a
 * placement's list of instance ids into per-placement copies, so it returns an empty array until
 * ConfigCache.setConfig has run. parseAd maps one campaign object field by field. Missing keys
 * never throw: numbers fall back to 0, flags to false, parseConfig's strings to "" and parseAd's
 * strings to null.
 */
package com.norlanex.mdt.core.cache;

import android.util.SparseArray;

import com.norlanex.mdt.core.bean.AdInfo;
import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.core.bean.Config;
import com.norlanex.mdt.core.bean.HostKey;
import com.norlanex.mdt.core.bean.Placement;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the server's JSON into config beans: the init config, a placement's waterfall and a
 * campaign.
 */
public final class ConfigParser {

    private ConfigParser() {
    }

    public static Config parseConfig(JSONObject json) {
        Config config = new Config();
        // Only names that match a HostKey constant are read. A JSON host with no matching constant
        // is dropped, and a constant the JSON lacks gets no entry.
        Map<HostKey, String> hosts = new EnumMap<>(HostKey.class);
        JSONObject hostJson = json.optJSONObject("hosts");
        if (hostJson != null) {
            for (HostKey key : HostKey.values()) {
                if (hostJson.has(key.name())) {
                    hosts.put(key, hostJson.optString(key.name()));
                }
            }
        }
        config.setHosts(hosts);
        // A missing "d" reads as 0.
        config.setDValue(json.optInt("d"));
        // Uses a fresh Config's own preload timeout as the fallback, so a missing "pt" keeps that
        // default instead of becoming 0.
        config.setPreloadTimeout(json.optInt("pt", config.getPreloadTimeout()));

        // Keyed by mediation id; when an id repeats, the later entry's "k" wins.
        SparseArray<String> mediations = new SparseArray<>();
        JSONArray ms = json.optJSONArray("ms");
        for (int i = 0; ms != null && i < ms.length(); i++) {
            JSONObject m = ms.optJSONObject(i);
            mediations.put(m.optInt("id"), m.optString("k"));
        }
        config.setMediations(mediations);

        // LinkedHashMap keeps the server's order. When an id repeats, the later instance replaces
        // the earlier one but keeps the first one's position.
        Map<String, AdInstance> instances = new LinkedHashMap<>();
        JSONArray ins = json.optJSONArray("ins");
        for (int i = 0; ins != null && i < ins.length(); i++) {
            JSONObject in = ins.optJSONObject(i);
            AdInstance instance = new AdInstance();
            instance.setInstanceId(in.optString("id"));
            instance.setMediationId(in.optInt("m"));
            instance.setAdUnitId(in.optString("k"));
            // Missing frequency fields read as 0.
            instance.setFrequencyCap(in.optInt("fc"));
            instance.setFrequencyUnit(in.optInt("fu"));
            instance.setFrequencyInterval(in.optInt("fi"));
            // The frequency id is the instance's own id, so each instance is counted under its own
            // key.
            instance.setFrequencyId(instance.getInstanceId());
            instances.put(instance.getInstanceId(), instance);
        }
        config.setInstances(instances);

        Map<String, Placement> placements = new LinkedHashMap<>();
        JSONArray pls = json.optJSONArray("pls");
        for (int i = 0; pls != null && i < pls.length(); i++) {
            JSONObject pl = pls.optJSONObject(i);
            Placement placement = new Placement();
            placement.setId(pl.optString("id"));
            placement.setType(pl.optInt("t"));
            placement.setFrequencyCap(pl.optInt("fc"));
            placement.setFrequencyUnit(pl.optInt("fu"));
            placement.setFrequencyInterval(pl.optInt("fi"));
            placement.setAdMark(pl.optInt("mark"));
            placement.setSortIndex(pl.optInt("sort"));
            placement.setPriority(pl.optInt("pri"));
            // Same as for instances: each placement's frequency id is its own id.
            placement.setFrequencyId(placement.getId());
            placements.put(placement.getId(), placement);
        }
        config.setPlacements(placements);
        return config;
    }

    /**
     * Builds the placement's waterfall, in the order of ins, from the cached config's instances.
     * Ids the config lacks are left out, so the array has no null slots and index is the
     * position in it. Each instance is a new object keyed by the placement (appKey) and typed by
     * it (priority); group is index / bs and the first of each batch of bs is firstInGroup.
     */
    public static AdInstance[] selectInstances(JSONArray ins, String placementId, int bs) {
        // Reads the cached config once, so the whole build uses one snapshot even if the config is
        // replaced meanwhile.
        Config config = ConfigCache.getConfig();
        if (ins == null || config == null) {
            // Never null: no id list or no cached config both give a zero-length array.
            return new AdInstance[0];
        }
        Placement placement = config.getPlacement(placementId);
        // An unknown placement gives type 0, which every copy gets as its priority.
        int type = placement == null ? 0 : placement.getType();
        List<AdInstance> result = new ArrayList<>();
        for (int i = 0; i < ins.length(); i++) {
            AdInstance source = config.getInstance(ins.optString(i));
            if (source == null) {
                continue;
            }
            // The index comes from the result size, not from i, so skipped ids leave no gaps. For
            // ins ["a", "x", "b"] where the config lacks "x", a gets index 0 and b gets index 1.
            int index = result.size();
            // Per-placement fields are set on a fresh copy, so the shared instance in the config
            // keeps its own values for other placements.
            AdInstance instance = new AdInstance();
            instance.setInstanceId(source.getInstanceId());
            instance.setMediationId(source.getMediationId());
            instance.setAdUnitId(source.getAdUnitId());
            instance.setPayload(source.getPayload());
            instance.setFrequencyCap(source.getFrequencyCap());
            instance.setFrequencyUnit(source.getFrequencyUnit());
            instance.setFrequencyInterval(source.getFrequencyInterval());
            instance.setFrequencyId(source.getInstanceId());
            instance.setAppKey(placementId);
            instance.setPriority(type);
            instance.setIndex(index);
            // With bs = 3 and five kept ids, groups are 0,0,0,1,1, and indexes 0 and 3 are first
            // in their group. With bs of 0 or less, every copy is in group 0 and only index 0 is
            // first.
            instance.setGroup(bs > 0 ? index / bs : 0);
            instance.setFirstInGroup(bs > 0 ? index % bs == 0 : index == 0);
            result.add(instance);
        }
        return result.toArray(new AdInstance[0]);
    }

    /**
     * One entry of a cl info's "campaigns". The three lists are always new mutable lists; the raw
     * JSON is kept as sourceId (sent on as "ori_data").
     */
    public static AdInfo parseAd(JSONObject json) {
        AdInfo info = new AdInfo();
        // The whole object is kept as its JSON text before any field is read.
        info.setSourceId(json.toString());
        // The null fallback makes absent keys null here, not the empty string that optString gives
        // without a fallback.
        info.setCampaignId(json.optString("campaignId", null));
        info.setAdId(json.optString("adId", null));
        info.setTitle(json.optString("title", null));
        info.setDescription(json.optString("description", null));
        info.setAdUrl(json.optString("adUrl", null));
        info.setPlayUrl(json.optString("playUrl", null));
        info.setVideoUrl(json.optString("videoUrl", null));
        // Absent booleans read as false.
        info.setCacheVideo(json.optBoolean("cacheVideo"));
        info.setWebview(json.optBoolean("isWebview"));
        info.setIconUrl(json.optString("iconUrl", null));
        info.setCid(json.optString("cid", null));
        info.setShowCount(json.optInt("sc"));
        info.setMainImgUrl(json.optString("mainimgUrl", null));
        info.setResourceMd5(json.optString("resourceMd5", null));
        info.setGooglePlayId(json.optString("googlePlayId", null));
        // Absent rating reads as 0.0, and absent expireAt below reads as 0.
        info.setRating(json.optDouble("rating", 0));
        info.setPackageName(json.optString("packageName", null));
        info.setApkUrl(json.optString("apkUrl", null));
        info.setAdType(json.optString("adType", null));
        info.setResources(toList(json.optJSONArray("resources")));
        info.setImpTrackers(toList(json.optJSONArray("imptrackers")));
        info.setClkTrackers(toList(json.optJSONArray("clktrackers")));
        info.setAction(json.optInt("action"));
        info.setExpireAt(json.optLong("expireAt"));
        info.setVpc(json.optInt("vpc"));
        return info;
    }

    /**
     * A null array gives an empty list, so callers never receive null. Each element is read
     * through optString.
     */
    private static List<String> toList(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
