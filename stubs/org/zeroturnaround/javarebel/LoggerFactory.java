// Stands in for the host agent's logger factory: writes to standard error.
package org.zeroturnaround.javarebel;

public class LoggerFactory {
    public static Logger getLogger(String name) {
        return message -> System.err.println(name + ": " + message);
    }
}
