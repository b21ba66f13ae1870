/*
 * Nulls three static "instance" fields through reflection, so the next access to each of those
 * classes starts from null under the current test's application.
 */
package com.jallaren.antivirus;

import com.jallaren.antivirus.cloud.model.CloudApkCache;
import com.jallaren.antivirus.prefs.SettingsManager;

import java.lang.reflect.Field;

/** Clears the process-wide singletons, which would otherwise keep a previous test's context. */
public class TestSupport {

    public static void reset() {
        clear(SettingsManager.class, "instance");
        clear(CloudApkCache.class, "instance");
        clear(ScheduleTaskManager.class, "instance");
    }

    /**
     * f.set(null, null) only works on a static field. A missing or inaccessible field is rethrown
     * as IllegalStateException, so the test fails at once instead of running with stale state.
     */
    static void clear(Class<?> owner, String field) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
