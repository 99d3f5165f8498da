/*
 * Holds one ad's text, links, media, tracking and caching fields as a plain mutable bean. The bean
 * is filled through setters and exposes getters for only some of the fields. Nothing here
 * validates or copies values: the tracker and resource lists are stored and returned as the same
 * references the caller passed in. toString joins the fields into a single-quoted key/value text
 * and uses org.json only to render the three URL lists as arrays.
 */
package com.norlanex.mdt.core.bean;

import java.util.List;

import org.json.JSONArray;

/**
 * Setters accept any value, including null, and no field has a default other than the Java zero
 * values: null, false, 0 and 0.0.
 */
public class AdInfo {

    private String sourceId;
    private String campaignId;
    private String adId;
    private String title;
    private String description;
    private String adUrl;
    private String adType;
    private String videoUrl;
    private boolean cacheVideo;//是否缓存视频资源到本地
    private boolean isWebview;
    private String iconUrl;
    private String cid;
    private String mainImgUrl;
    private String resourceMd5;
    private String googlePlayId;
    private double rating;
    private String packageName;//应用的包名
    private String apkUrl;
    /**
     * Resource URLs in the order the caller supplied them; the list is kept by reference, so later
     * edits to the caller's list show through getResources and toString.
     */
    private List<String> resources;
    /**
     * Impression tracker URLs. Like clkTrackers below, the caller's own list is kept and returned,
     * and toString renders it as a JSON array.
     */
    private List<String> impTrackers;
    private List<String> clkTrackers;
    /**
     * toString prints this under the key 'sc' and wraps it in quotes even though it is an int.
     */
    private int showCount;
    private int action;

    private String playUrl;
    private long expireAt;//到期时间
    private int vpc;

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public void setCacheVideo(boolean cacheVideo) {
        this.cacheVideo = cacheVideo;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getMainImgUrl() {
        return mainImgUrl;
    }

    public void setMainImgUrl(String mainImgUrl) {
        this.mainImgUrl = mainImgUrl;
    }

    public void setResourceMd5(String resourceMd5) {
        this.resourceMd5 = resourceMd5;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setResources(List<String> resources) {
        this.resources = resources;
    }

    public List<String> getResources() {
        return resources;
    }

    public List<String> getImpTrackers() {
        return impTrackers;
    }

    public void setImpTrackers(List<String> impTrackers) {
        this.impTrackers = impTrackers;
    }

    public List<String> getClkTrackers() {
        return clkTrackers;
    }

    public void setClkTrackers(List<String> clkTrackers) {
        this.clkTrackers = clkTrackers;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setGooglePlayId(String googlePlayId) {
        this.googlePlayId = googlePlayId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public boolean isWebview() {
        return isWebview;
    }

    /**
     * The boolean field is itself named isWebview while the parameter is webview, so the
     * assignment needs no this. qualifier.
     */
    public void setWebview(boolean webview) {
        isWebview = webview;
    }

    public void setExpireAt(long expireAt) {
        this.expireAt = expireAt;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public int getVpc() {
        return vpc;
    }

    public void setVpc(int vpc) {
        this.vpc = vpc;
    }

    @Override
    public String toString() {
        // Builds JSON-like text by concatenation: keys and string values are wrapped in single
        // quotes and nothing is escaped, so the result is not strict JSON. A null String field
        // prints as the word null inside quotes; for example, a null title gives 'title':'null'.
        // Numbers and booleans are unquoted, except showCount. sourceId is not included.
        return "{" +
                "'campaignId':'" + campaignId + '\'' +
                ", 'adId':'" + adId + '\'' +
                ", 'title':'" + title + '\'' +
                ", 'description':'" + description + '\'' +
                ", 'adUrl':'" + adUrl + '\'' +
                ", 'playUrl':'" + playUrl + '\'' +
                ", 'videoUrl':'" + videoUrl + '\'' +
                ", 'cacheVideo':" + cacheVideo +
                ", 'isWebview':" + isWebview +
                ", 'iconUrl':'" + iconUrl + '\'' +
                ", 'cid':'" + cid + '\'' +
                ", 'sc':'" + showCount + '\'' +
                ", 'mainimgUrl':'" + mainImgUrl + '\'' +
                ", 'resourceMd5':'" + resourceMd5 + '\'' +
                ", 'googlePlayId':'" + googlePlayId + '\'' +
                ", 'rating':" + rating +
                ", 'packageName':'" + packageName + '\'' +
                ", 'apkUrl':'" + apkUrl + '\'' +
                ", 'adType':'" + adType + '\'' +
                ", 'resources':" + new JSONArray(resources).toString() +
                ", 'imptrackers':" + new JSONArray(impTrackers).toString() +
                ", 'clktrackers':" + new JSONArray(clkTrackers).toString() +
                ", 'action':" + action +
                ", 'expireAt':" + expireAt +
                ", 'vpc':" + vpc +
                '}';
    }
}
