/*
 * Empties four static caches held by HK2's internal Utilities class so their entries are rebuilt
 * on next use.
 */
package org.zeroturnaround.jrebel.hk2.utils;

import java.lang.reflect.Field;
import java.util.Map;

import org.jvnet.hk2.internal.Utilities;

public class UtitlitesHelper {
    public static void clearCache() {
        resetField("fieldCache");
        resetField("methodKeyCache");
        resetField("postConstructCache");
        resetField("preDestroyCache");
    }

    // Clears a private static cache map of HK2's Utilities via reflection
    private static void resetField(String name) {
        try {
            Field field = Utilities.class.getDeclaredField(name);
            field.setAccessible(true);
            // Passing null reads the static field, which is cast to Map before clearing.
            Map cache = (Map) field.get(null);
            cache.clear();
        } catch (NoSuchFieldException e) {
            // A missing field becomes an unchecked exception, so clearCache skips any caches
            // listed after it.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
