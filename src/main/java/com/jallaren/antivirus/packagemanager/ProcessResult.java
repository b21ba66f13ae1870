package com.jallaren.antivirus.packagemanager;

/** One su command's outcome: its exit code, and whether the shell still runs. */
class ProcessResult {
    int exitCode;
    /** Read in runSuCommand's loop while OutputWatcherThread clears it. */
    volatile boolean running;
}
