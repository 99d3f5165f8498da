/*
 * Captures System.out while ExampleApp.run executes and compares the printed callback lines with
 * the exact expected sequence.
 */
package example;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Runs the library's example: it prints the whole rewarded-video cycle. */
@RunWith(RobolectricTestRunner.class)
public class ExampleTest {

    @Test
    public void printsWholeVideoCycle() throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on, so every println reaches the buffer right away.
        System.setOut(new PrintStream(printed, true));
        try {
            ExampleApp.run();
        } finally {
            // Restoring in finally means a failing run never leaves stdout redirected, and the
            // captured output is still echoed to the console.
            System.setOut(console);
            console.print(printed);
        }
        // Line separators are normalized to "\n" so the comparison holds on any platform. The
        // exact string also rules out any extra callback such as onAdShown.
        assertEquals("[example] onAdLoaded\n[example] onRewarded\n[example] onAdClosed\n[example] onRewardedVideoAdClosed\n",
                printed.toString().replace(System.lineSeparator(), "\n"));
    }
}
