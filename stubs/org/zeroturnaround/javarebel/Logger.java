// Stands in for the host agent's logger.
package org.zeroturnaround.javarebel;

public interface Logger {
    void debug(String message);
}
