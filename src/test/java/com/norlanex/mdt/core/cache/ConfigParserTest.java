/*
 * Exercises ConfigParser on two inputs. A waterfall of instance ids is turned into AdInstance
 * objects against the config loaded by TestSdk.init, and a single campaign JSON object is turned
 * into AdInfo. The first test pins how unknown ids are dropped and how the remaining instances are
 * indexed and grouped by the batch size. The second pins that list fields come back empty rather
 * than null and can be added to.
 */
package com.norlanex.mdt.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norlanex.mdt.core.bean.AdInfo;
import com.norlanex.mdt.core.bean.AdInstance;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class ConfigParserTest {

    @Test
    public void waterfallSkipsUnknownIdsAndNumbersBatches() throws Exception {
        TestSdk.init("{\"ins\":[{\"id\":\"cp-a\",\"m\":0,\"k\":\"ua\"},{\"id\":\"cp-b\",\"m\":1,\"k\":\"ub\"},"
                + "{\"id\":\"cp-c\",\"m\":2,\"k\":\"uc\"},{\"id\":\"cp-d\",\"m\":7,\"k\":\"ud\"}],"
                + "\"pls\":[{\"id\":\"cp-p\",\"t\":1}]}");
        // "gone" is not in the config's ins list, so it is skipped and the four known ids take
        // indexes 0 to 3 with no gap; the third argument, 2, is the batch size.
        AdInstance[] waterfall = ConfigParser.selectInstances(
                new JSONArray("[\"cp-a\",\"gone\",\"cp-b\",\"cp-c\",\"cp-d\"]"), "cp-p", 2);

        assertEquals(4, waterfall.length);
        String[] ids = {"cp-a", "cp-b", "cp-c", "cp-d"};
        for (int i = 0; i < waterfall.length; i++) {
            AdInstance instance = waterfall[i];
            assertEquals(ids[i], instance.getInstanceId());
            assertEquals(i, instance.getIndex());
            // With batch size 2, index i lands in group i / 2. For example, cp-c at index 2 is in
            // group 1 and first in it, while cp-d at index 3 is in group 1 and not first.
            assertEquals(i / 2, instance.getGroup());
            assertEquals(i % 2 == 0, instance.isFirstInGroup());
            // The placement id passed to selectInstances becomes each instance's app key.
            assertEquals("cp-p", instance.getAppKey());
            assertEquals(1, instance.getPriority());
        }
        // Per-instance fields come from the matching ins entry: cp-b's "k" becomes its ad unit id
        // and its "m" its mediation id.
        assertEquals("ub", waterfall[1].getAdUnitId());
        assertEquals(1, waterfall[1].getMediationId());
    }

    @Test
    public void campaignListsAreNeverNullAndStayMutable() throws Exception {
        // Only three keys are present: a missing string field comes back null, while missing list
        // fields come back as empty lists.
        AdInfo bare = ConfigParser.parseAd(new JSONObject("{\"campaignId\":\"c1\",\"isWebview\":true,\"sc\":3}"));
        assertEquals("c1", bare.getCampaignId());
        assertTrue(bare.isWebview());
        assertEquals(3, bare.getShowCount());
        assertNull(bare.getVideoUrl());
        // Adding to the impression trackers of an object parsed without that key must not throw,
        // which proves the empty list is mutable.
        bare.getImpTrackers().add("http://127.0.0.1/imp");
        assertTrue(bare.getResources().isEmpty());
        assertTrue(bare.getClkTrackers().isEmpty());

        AdInfo full = ConfigParser.parseAd(new JSONObject(
                "{\"mainimgUrl\":\"m\",\"resources\":[\"r1\",\"r2\"],\"clktrackers\":[\"c\"]}"));
        assertEquals("m", full.getMainImgUrl());
        assertEquals("r1", full.getResources().get(0));
        // A list filled from JSON also accepts additions, growing from one entry to two.
        full.getClkTrackers().add("c2");
        assertEquals(2, full.getClkTrackers().size());
    }
}
