/*
 * Describes one ad source instance within mediation: its identifiers, owning app key, payload, ad
 * unit, priority, index and group position, and its enabled and first-in-group flags.
 * Show-frequency capping is inherited from FrequencyItem. recordShow is extended so that each show
 * also counts against the Placement that ConfigCache returns for this instance's appKey.
 */
package com.norlanex.mdt.core.bean;

import com.norlanex.mdt.core.cache.ConfigCache;

public class AdInstance extends FrequencyItem {
    private String instanceId;
    private String appKey;
    private String payload;
    private String adUnitId;
    private int mediationId;
    private int priority;
    /**
     * index and group start at 0, and enabled and firstInGroup start at false, until the
     * configuration sets them.
     */
    private int index = 0;
    private int group = 0;
    private boolean enabled = false;
    private boolean firstInGroup = false;

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public int getMediationId() {
        return mediationId;
    }


    public void setMediationId(int mediationId) {
        this.mediationId = mediationId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public boolean isFirstInGroup() {
        return firstInGroup;
    }

    public void setFirstInGroup(boolean firstInGroup) {
        this.firstInGroup = firstInGroup;
    }


    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void recordShow() {
        // The instance's own show time is stored first. The placement record below is skipped when
        // ConfigCache has no Placement under appKey, so a missing placement never stops the
        // instance's own count.
        super.recordShow();
        Placement placement = ConfigCache.getPlacement(appKey);
        if(placement != null) placement.recordShow();
    }

    @Override
    public String toString() {
        // Prints only the instance id, the mediation id under the key mId, the index and the
        // group; payload, appKey, adUnitId and priority are left out.
        return "{" +
                "id=" + instanceId +
                ", mId=" + mediationId +
                ", index=" + index +
                ", group=" + group +
                '}';
    }
}
