package com.jallaren.antivirus.packagemanager;

/** Waits for the su shell to end, then stops runSuCommand's reading loop. */
class OutputWatcherThread extends Thread {
    private final Process process;
    private final ProcessResult result;

    OutputWatcherThread(Process process, ProcessResult result) {
        this.process = process;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            process.waitFor();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        synchronized (this) {
            result.running = false;
        }
    }
}
