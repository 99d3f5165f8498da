/*
 * Describes an ad placement: its id, an int type, ordering and weighting values, an ad mark and
 * tag, and show-frequency capping inherited from FrequencyItem. The type alone fixes the creative
 * size that getWidth and getHeight report.
 */
package com.norlanex.mdt.core.bean;

public class Placement extends FrequencyItem {
    private String id;
    private int type;
    private int admuingId;
    private int adMark;
    private String adTag;
    private int sortIndex;
    private int priority;
    private int maxFrequency;
    private int weight;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAdmuingId() {
        return admuingId;
    }

    public void setAdmuingId(int admuingId) {
        this.admuingId = admuingId;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getMaxFrequency() {
        return maxFrequency;
    }

    public void setMaxFrequency(int maxFrequency) {
        this.maxFrequency = maxFrequency;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getAdMark() {
        return adMark;
    }

    public void setAdMark(int adMark) {
        this.adMark = adMark;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public String getAdTag() {
        return adTag;
    }

    /**
     * Maps type to a fixed width: 0 gives 640, 1 gives 1200 and 4 gives 768. Any other type,
     * including 2 and 3, gives 0.
     */
    public int getWidth() {
        switch (type) {
            case 0:
                return 640;
            case 1:
                return 1200;
            case 4:
                return 768;
            default:
                return 0;
        }
    }

    /**
     * Uses the same type codes as getWidth, so the pairs are 0 → 640x100, 1 → 1200x627 and 4 →
     * 768x1024; every other type gives 0x0.
     */
    public int getHeight() {
        switch (type) {
            case 0:
                return 100;
            case 1:
                return 627;
            case 4:
                return 1024;
            default:
                return 0;
        }
    }


    @Override
    public String toString() {
        // Prints only id, type, adMark, and admuingId under the key admuing; the frequency
        // settings from FrequencyItem are not shown.
        return "Placement{" +
                "id='" + id + '\'' +
                ", type=" + type +
                ", admuing=" + admuingId +
                ", adMark=" + adMark +
                '}';
    }
}
