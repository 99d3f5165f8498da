/*
 * Holds the parsed SDK settings: numeric values, host strings keyed by HostKey, ad instances and
 * placements keyed by String id, and mediation names keyed by int id. Reads go through getHost,
 * getPlacement, getInstance and getMediation. The map fields start as immutable empty maps, so a
 * lookup made before the setters run returns null rather than failing. Each setter stores the
 * given map or SparseArray by reference.
 */
package com.norlanex.mdt.core.bean;

import android.util.SparseArray;

import java.util.Collections;
import java.util.Map;

public class Config {

    private int tg;
    /**
     * Defaults to 20 when setPreloadTimeout is never called; the unit is not fixed by this class.
     */
    private int preloadTimeout = 20;//预加载超时时间

    private int videoTimeout;//视频加载超时时间

    private int stRate;
    private int at;
    private String atj;
    private int dValue = 0;
    /**
     * Collections.emptyMap is immutable, so setHosts, setInstances and setPlacements replace the
     * reference rather than filling these maps.
     */
    private Map<HostKey, String> hosts = Collections.emptyMap();
    private Map<String, AdInstance> instances = Collections.emptyMap();
    private SparseArray<String> mediations;
    private Map<String, Placement> placements = Collections.emptyMap();
    private String gtPlacementId;


    public int getTg() {
        return tg;
    }

    public void setTg(int tg) {
        this.tg = tg;
    }

    public int getPreloadTimeout() {
        return preloadTimeout;
    }

    public void setPreloadTimeout(int preloadTimeout) {
        this.preloadTimeout = preloadTimeout;
    }


    public void setVideoTimeout(int videoTimeout) {
        this.videoTimeout = videoTimeout;
    }

    public void setStRate(int stRate) {
        this.stRate = stRate;
    }

    public int getAt() {
        return at;
    }

    public void setAt(int at) {
        this.at = at;
    }

    public String getGtPlacementId() {
        return gtPlacementId;
    }

    public void setGtPlacementId(String gtPlacementId) {
        this.gtPlacementId = gtPlacementId;
    }

    public String getAtj() {
        return atj;
    }

    public void setAtj(String atj) {
        this.atj = atj;
    }

    public void setMediations(SparseArray<String> mediations) {
        this.mediations = mediations;
    }

    public void setInstances(Map<String, AdInstance> instances) {
        this.instances = instances;
    }

    public void setPlacements(Map<String, Placement> placements) {
        this.placements = placements;
    }

    public void setHosts(Map<HostKey, String> hosts) {
        this.hosts = hosts;
    }

    public String getHost(HostKey key) {
        // Returns null for any key missing from the map, which includes every key while hosts is
        // still the empty default.
        return hosts.get(key);
    }

    public Placement getPlacement(String id) {
        return placements.get(id);
    }

    public AdInstance getInstance(String id) {
        // Returns null both when setInstances was given null and when the id is absent.
        if (instances == null) return null;
        return instances.get(id);
    }

    public Map<String, AdInstance> getInstances() {
        return instances;
    }

    public String getMediation(int id) {
        // Absence is reported two ways: an empty string when no SparseArray was ever set, but null
        // from SparseArray.get when the array exists and lacks the id. Callers must handle both.
        if (mediations == null) return "";
        return mediations.get(id);
    }

    public int getDValue() {
        return dValue;
    }

    public void setDValue(int dValue) {
        this.dValue = dValue;
    }

    public Map<String, Placement> getPlacements() {
        return placements;
    }

    @Override
    public String toString() {
        // Lists every field under its own name except dValue, which prints as d.
        return "Config{" +
                "tg=" + tg +
                ", preloadTimeout=" + preloadTimeout +
                ", videoTimeout=" + videoTimeout +
                ", stRate=" + stRate +
                ", at=" + at +
                ", d=" + dValue +
                ", atj='" + atj + '\'' +
                ", gtPlacementId='" + gtPlacementId + '\'' +
                ", hosts=" + hosts +
                ", instances=" + instances +
                ", mediations=" + mediations +
                ", placements=" + placements +
                '}';
    }
}
