/*
 * Implements show-frequency capping by persisting show timestamps, as millisecond strings, in a
 * string set per frequencyId. All instances share one private SharedPreferences file. recordShow
 * adds the current time and prunes entries older than 24 hours. isBlocked reads the same set to
 * enforce a minimum interval since the last show and a maximum count within frequencyUnit hours. A
 * zero interval or zero cap disables that check, and without an application Context nothing is
 * stored and, for non-negative limits, neither check blocks.
 */
package com.norlanex.mdt.core.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlanex.mdt.sdk.util.AppContextHolder;
import com.norlanex.mdt.sdk.util.Logger;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class FrequencyItem {

    /**
     * Key of this item's entry in the preferences file; items that share an id share one show
     * history.
     */
    private String frequencyId;
    private int frequencyCap;//展示次数的频限值
    private int frequencyUnit;//展示的频限单位时间（小时）
    private int frequencyInterval;//展示间隔频限（秒）

    public void setFrequencyCap(int frequencyCap) {
        this.frequencyCap = frequencyCap;
    }

    public void setFrequencyUnit(int frequencyUnit) {
        this.frequencyUnit = frequencyUnit;
    }

    public void setFrequencyInterval(int frequencyInterval) {
        this.frequencyInterval = frequencyInterval;
    }

    public int getFrequencyCap() {
        return frequencyCap;
    }

    public int getFrequencyUnit() {
        return frequencyUnit;
    }

    public int getFrequencyInterval() {
        return frequencyInterval;
    }

    public void setFrequencyId(String frequencyId) {
        this.frequencyId = frequencyId;
    }

    private String getFrequencyId() {
        return frequencyId;
    }

    /**
     * Returns the newest stored timestamp, or 0 when there is no Context or no entry. With 0,
     * isBlocked sees the whole epoch as elapsed time, so the interval check passes. Each entry
     * must parse as a long, or Long.parseLong throws to the caller.
     */
    private long getLastShownTime() {
        Context context = AppContextHolder.getContext();
        long lastTime = 0;
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("FREQUENCRY_ID", Context.MODE_PRIVATE);
            Set<String> set = preferences.getStringSet(getFrequencyId(), new LinkedHashSet<String>());
            for (String t : set) {
                long time = Long.parseLong(t);
                if (time > lastTime) {
                    lastTime = time;
                }
            }
        }
        return lastTime;
    }

    public void recordShow() {//记录展示时间
        Context context = AppContextHolder.getContext();
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("FREQUENCRY_ID", Context.MODE_PRIVATE);
            // Copies the stored set before removing entries, because the set returned by
            // getStringSet must not be modified in place; the copy is also what the editor stores.
            Set<String> set = new LinkedHashSet<>(
                    preferences.getStringSet(getFrequencyId(), new LinkedHashSet<String>()));
            for (Iterator<String> it = set.iterator(); it.hasNext(); ) {
                String t = it.next();
                long time = Long.parseLong(t);
                if ((System.currentTimeMillis() - time) > (24 * 60 * 60 * 1000)) {//去掉超过24个小时的数据
                    it.remove();
                }
            }

            SharedPreferences.Editor edit = preferences.edit();
            // Timestamps live in a set, so two shows recorded in the same millisecond collapse
            // into one entry. apply writes to disk asynchronously but updates the in-memory
            // preferences at once, so an immediate isBlocked sees the new time.
            set.add(String.valueOf(System.currentTimeMillis()));
            edit.putStringSet(getFrequencyId(), set);
            edit.apply();
        }

    }

    private int countRecentShows() {
        Context context = AppContextHolder.getContext();
        if (context == null) return 0;
        // Starts at 1 so the show about to happen is counted too. With cap 3, unit 1 and three
        // stored shows in the last hour, count is 4 and isBlocked returns true; with two stored
        // shows, count is 3 and the show is allowed.
        int count = 1;
        // 60L forces long arithmetic, so a large unit does not overflow int before the
        // subtraction. A unit of 0 puts the cutoff at the current time, so normally only the
        // starting 1 remains.
        long time = System.currentTimeMillis() - (frequencyUnit * 60L * 60 * 1000);
        SharedPreferences preferences = context.getSharedPreferences("FREQUENCRY_ID", Context.MODE_PRIVATE);
        Set<String> set = preferences.getStringSet(getFrequencyId(), new LinkedHashSet<String>());
        for (String t : set) {
            long showTime = Long.parseLong(t);
            if (showTime > time) {
                count++;
            }
        }
        return count;
    }

    public boolean isBlocked() {//是否被频限了
        // Elapsed milliseconds are integer-divided to whole seconds: with an interval of 30 and a
        // last show 29.9 s ago, 29 < 30 blocks, while at 30.0 s the show passes. The interval
        // check runs first, so its log line is the one written when both limits apply.
        if (frequencyInterval != 0 && ((System.currentTimeMillis() - getLastShownTime()) / 1000) < frequencyInterval) {
            Logger.debug("ID:" +  frequencyId + " blocked by " + "frequencryInterval");
            return true;
        }
        if (frequencyCap != 0 && countRecentShows() > frequencyCap) {
            Logger.debug("ID:" +  frequencyId + " blocked by " + "frequencryCap");
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "FrequencryItem{" +
                "frequencryId='" + frequencyId + '\'' +
                ", frequencryCap=" + frequencyCap +
                ", frequencryUnit=" + frequencyUnit +
                ", frequencryInterval=" + frequencyInterval +
                '}';
    }
}
