/*
 * Checks frequency limits end to end. A test config gives instance fq-i a 60-second gap between
 * shows ("fi":60) and placement fq-p a cap of two shows ("fc":2). The single instance picked from
 * the waterfall then records shows while the test watches its blocked flag and the placement
 * check. After one show the interval blocks the instance, but the placement check stays 0 until
 * the second show reaches the cap.
 */
package com.norlanex.mdt.core.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norlanex.mdt.core.cache.ConfigParser;
import com.norlanex.mdt.sdk.mediation.AdConfigChecker;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class FrequencyItemTest {

    @Test
    public void blocksInsideIntervalAndPastCap() throws Exception {
        TestSdk.init("{\"ins\":[{\"id\":\"fq-i\",\"m\":0,\"k\":\"u\",\"fi\":60}],"
                + "\"pls\":[{\"id\":\"fq-p\",\"t\":2,\"fc\":2,\"fu\":1}]}");
        // Only one id is listed and it is known, so selectInstances returns a one-element array
        // and [0] is fq-i.
        AdInstance instance = ConfigParser.selectInstances(new JSONArray("[\"fq-i\"]"), "fq-p", 3)[0];
        assertFalse(instance.isBlocked());
        assertEquals(0, AdConfigChecker.checkPlacement("fq-p", 2));

        instance.recordShow();
        assertTrue("inside the 60 s interval", instance.isBlocked());
        assertEquals(0, AdConfigChecker.checkPlacement("fq-p", 2));

        // Without the pause the second show could fall in the first one's millisecond, the count
        // would stay at one, and the check would still return 0 instead of 2005.
        Thread.sleep(5); // shows in the same millisecond count once
        instance.recordShow();
        assertEquals("past the cap of 2 per hour", 2005, AdConfigChecker.checkPlacement("fq-p", 2));
    }
}
