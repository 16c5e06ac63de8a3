/*
 * Records, per thread, which HK2 Binder is being processed, using a stack so nested binders
 * restore the outer one when the inner is popped. Each setCurrentBinderClass must be paired with
 * resetCurrentBinderClass on the same thread, and getCurrentBinder returns the innermost binder or
 * null.
 */
package org.zeroturnaround.jrebel.hk2.utils;

import java.util.Stack;

import org.glassfish.hk2.utilities.Binder;
import org.zeroturnaround.javarebel.Logger;
import org.zeroturnaround.javarebel.LoggerFactory;

public class BinderContextUtils {
    private static final Logger log = LoggerFactory.getLogger("HK2");
    // Per-thread stack of binders currently being processed; the top is the innermost one
    private static ThreadLocal<Stack<Binder>> currentBinderClazz = new ThreadLocal<>();

    public static synchronized void setCurrentBinderClass(Binder binder) {
        log.debug(BinderContextUtils.class.getClassLoader() + " Current binder class is " + binder.getClass());
        getStack().push(binder);
    }

    /**
     * The argument is not compared with the top; whatever is on top is popped, and an empty stack
     * is left alone.
     */
    public static synchronized void resetCurrentBinderClass(Binder binder) {
        log.debug("Reset binder class");
        Stack<Binder> stack = getStack();
        if (!stack.isEmpty()) {
            stack.pop();
        }
    }

    public static synchronized Binder getCurrentBinder() {
        Stack<Binder> stack = getStack();
        if (!stack.isEmpty()) {
            return stack.peek();
        }
        return null;
    }

    /**
     * Creates the calling thread's stack lazily on first use, so the getters never see null.
     */
    private static Stack<Binder> getStack() {
        Stack<Binder> stack = currentBinderClazz.get();
        if (stack == null) {
            stack = new Stack<>();
            currentBinderClazz.set(stack);
        }
        return stack;
    }
}
