package com.evbeno.sdk.spec;

/**
 * The Logger interface defines the implementation used by the 3DS SDK
 * for logging information to the target platform console or debug log.
 */
public interface Logger {

    /**
     * Logging levels for the Logger interface.
     */
    enum Level {
        /**
         * Information only log.
         */
        INFO,

        /**
         * Verbose log.
         */
        VERBOSE,

        /**
         * Debugging logger.
         */
        DEBUG,

        /**
         * Warning logger.
         */
        WARNING,

        /**
         * Error logger.
         */
        ERROR
    }

    /**
     * Logs a message from the specified logging level, class name,
     * method name, and line number of the message to log.
     *
     * @param type message level to log
     * @param logData message to log
     * @param className class name where message originated
     * @param methodName method name where message originated
     * @param lineNumber line number where message originated
     * @param throwable exception to log
     */
    void log(Level type, String logData, String className, String methodName, int lineNumber, Throwable throwable);
}
