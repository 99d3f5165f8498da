/*
 * Reaches two private static checks of EnvironmentChecker by reflection and runs each in a
 * controlled setting. The stack-trace check runs on a fresh thread, and the proxy check runs with
 * and without the standard http proxy system properties.
 */
package com.norlanex.mdt.core.cache;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentCheckerTest {

    @Test
    public void stackCheckIsFalseOnAPlainThread() throws Exception {
        Method stackCheck = EnvironmentChecker.class.getDeclaredMethod("hasFrameworkInStackTrace");
        stackCheck.setAccessible(true);
        Object[] answer = new Object[1];
        // A new thread's stack holds only this lambda and reflection frames, so test-runner frames
        // cannot make the check true. Any exception is stored in place of the answer, so the
        // assertion fails and shows it.
        Thread plain = new Thread(() -> {
            try {
                answer[0] = stackCheck.invoke(null);
            } catch (Exception e) {
                answer[0] = e;
            }
        });
        plain.start();
        plain.join();
        assertEquals(false, answer[0]);
    }

    @Test
    public void proxyCheckSeesHostOrPortAlone() throws Exception {
        Method hasSystemProxy = EnvironmentChecker.class.getDeclaredMethod("hasSystemProxy");
        hasSystemProxy.setAccessible(true);
        assertEquals(false, hasSystemProxy.invoke(null));
        // Each property is set alone and cleared in finally, so one key by itself must be enough
        // for true, and later iterations and tests start with no proxy set.
        for (String key : new String[]{"http.proxyHost", "http.proxyPort"}) {
            System.setProperty(key, key.endsWith("Port") ? "8888" : "10.0.2.2");
            try {
                assertEquals(key, true, hasSystemProxy.invoke(null));
            } finally {
                System.clearProperty(key);
            }
        }
    }
}
