package collect;

import java.util.logging.Logger;

/**
 * Holds a constant and sets up the class logger when the class loads.
 */
public final class LoggerHolder {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        // Creates the logger for this class; the instance itself is not kept.
        Logger.getLogger(LoggerHolder.class.getName());
    }
}
