package com.norlanex.mdt.core.cache;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentCheckerTest {

    @Test
    public void answersOnRobolectricContext() {
        Context context = RuntimeEnvironment.getApplication();
        // the answer depends on the machine (an su binary, `which`); it must come back, not throw
        boolean first = EnvironmentChecker.isCompromised(context);
        assertEquals(first, EnvironmentChecker.isCompromised(context));
    }

    @Test
    public void proxyCheckSeesHostOrPortAlone() throws Exception {
        Method hasSystemProxy = EnvironmentChecker.class.getDeclaredMethod("hasSystemProxy");
        hasSystemProxy.setAccessible(true);
        assertEquals(false, hasSystemProxy.invoke(null));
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
