package com.jallaren.shell;

import java.io.IOException;

/**
 * Stand-in for the root shell (su and the busybox tools run through it). It runs nothing and
 * answers as a phone without root would, where su is missing: no command here ever reaches the
 * machine.
 */
public class RootShell {

    /** A shell's exit code for a command that was not found. */
    static final int NOT_FOUND = 127;

    /** Runs the commands one after another in a root shell; the exit code of the shell. */
    public static int exec(String... commands) {
        return NOT_FOUND;
    }

    public static int execBatch(String[] commands) {
        return exec(commands);
    }

    /** Starts the su process that the builder names: there is none on this phone. */
    public static Process start(ProcessBuilder builder) throws IOException {
        throw new IOException("su: not found");
    }
}
