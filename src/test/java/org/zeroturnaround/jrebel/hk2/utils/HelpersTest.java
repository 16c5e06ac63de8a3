/*
 * Tests two helpers: BinderContextUtils must keep a nested, per-thread current binder, and
 * UtitlitesHelper.clearCache must empty HK2 Utilities caches that a bind fills.
 */
package org.zeroturnaround.jrebel.hk2.utils;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Map;

import org.glassfish.hk2.utilities.ServiceLocatorUtilities;
import org.jvnet.hk2.internal.Utilities;
import org.junit.Test;

public class HelpersTest {
    /**
     * These are private static Map fields of Utilities; if HK2 renames one, getDeclaredField
     * throws NoSuchFieldException.
     */
    private static final String[] CACHES = {"fieldCache", "methodKeyCache", "postConstructCache", "preDestroyCache"};

    @Test
    public void binderStackIsNestedAndPerThread() throws Exception {
        Example outer = new Example(null);
        Example inner = new Example(null);
        // Resetting a binder that was never set must leave no current binder rather than fail.
        BinderContextUtils.resetCurrentBinderClass(outer);
        assertNull(BinderContextUtils.getCurrentBinder());
        BinderContextUtils.setCurrentBinderClass(outer);
        BinderContextUtils.setCurrentBinderClass(inner);
        assertSame(inner, BinderContextUtils.getCurrentBinder());
        Object[] seen = new Object[1];
        // A one-element array is used because the lambda can capture only effectively final
        // locals; join ensures the write is done before the check.
        Thread other = new Thread(() -> seen[0] = BinderContextUtils.getCurrentBinder());
        other.start();
        other.join();
        assertNull(seen[0]);
        BinderContextUtils.resetCurrentBinderClass(inner);
        assertSame(outer, BinderContextUtils.getCurrentBinder());
        BinderContextUtils.resetCurrentBinderClass(outer);
        assertNull(BinderContextUtils.getCurrentBinder());
    }

    @Test
    public void clearCacheEmptiesFilledCaches() throws Exception {
        // Requiring the caches to be non-empty first keeps the later emptiness check from passing
        // trivially.
        ServiceLocatorUtilities.bind(new Example(null));
        for (String name : CACHES) {
            assertFalse(name, cache(name).isEmpty());
        }
        UtitlitesHelper.clearCache();
        for (String name : CACHES) {
            assertTrue(name, cache(name).isEmpty());
        }
    }

    private static Map<?, ?> cache(String name) throws Exception {
        Field field = Utilities.class.getDeclaredField(name);
        field.setAccessible(true);
        // A null receiver works only because the fields are static.
        return (Map<?, ?>) field.get(null);
    }
}
