package example;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Runs the library's example: the whole rewarded-video cycle reaches the app. */
@RunWith(RobolectricTestRunner.class)
public class ExampleTest {

    @Test
    public void printsWholeVideoCycle() throws Exception {
        assertEquals(Arrays.asList("onAdLoaded", "onRewarded", "onAdClosed", "onRewardedVideoAdClosed"), ExampleApp.run());
    }
}
