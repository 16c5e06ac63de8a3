/*
 * Runs HK2 binding over an outer binder that installs an inner one. Each configure() marks itself
 * current in BinderContextUtils, prints it, then resets. main then prints the binder left after
 * bind and clears the Utilities caches.
 */
package org.zeroturnaround.jrebel.hk2.utils;

import org.glassfish.hk2.utilities.ServiceLocatorUtilities;
import org.glassfish.hk2.utilities.binding.AbstractBinder;

// Does the host's part: wraps each configure() as the agent's instrumented HK2 does.
public class Example extends AbstractBinder {
    private final AbstractBinder nested;

    Example(AbstractBinder nested) {
        this.nested = nested;
    }

    @Override
    protected void configure() {
        BinderContextUtils.setCurrentBinderClass(this);
        System.out.println("in configure: " + BinderContextUtils.getCurrentBinder());
        if (nested != null) {
            install(nested);
        }
        BinderContextUtils.resetCurrentBinderClass(this);
    }

    public static void main(String[] args) {
        // The inner Example has no nested binder, so nesting stops at two levels.
        ServiceLocatorUtilities.bind(new Example(new Example(null)));
        System.out.println("after bind: " + BinderContextUtils.getCurrentBinder());
        UtitlitesHelper.clearCache();
    }
}
