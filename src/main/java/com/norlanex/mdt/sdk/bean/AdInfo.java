/*
 * Plain data holder for a native ad's texts and source type. Nothing is validated: each field
 * stays null, or 0 for type, until its setter is called. Getters return exactly what was set.
 */
package com.norlanex.mdt.sdk.bean;

/**
 * Text assets of a loaded native ad, handed to NativeAdListener.onAdReady. type marks the source
 * network (0 the SDK's own campaigns, 2 Facebook).
 */
public class AdInfo {
    private String title;
    private String description;
    private String callToAction;
    private String iconUrl;
    /**
     * Source network code, read by the receiver of onAdReady.
     */
    private int type;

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

    public String getCallToAction() {
        return callToAction;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
