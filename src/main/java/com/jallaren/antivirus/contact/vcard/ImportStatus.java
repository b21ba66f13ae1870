package com.jallaren.antivirus.contact.vcard;

/** The state of the running import, shared by the import thread and the handlers. */
public class ImportStatus {
    /** The last error of the import: 0 none, 1 a contact could not be written. */
    private static int errorType = 0;
    private static boolean running = false;

    public static synchronized void reset() {
        errorType = 0;
        running = false;
    }

    public static synchronized void clearErrors() {
        errorType = 0;
    }

    public static synchronized void setRunning(boolean isRunning) {
        running = isRunning;
    }

    static synchronized boolean isRunning() {
        return running;
    }

    static synchronized void setErrorType(int type) {
        errorType = type;
    }

    public static synchronized int getErrorType() {
        return errorType;
    }
}
