/*
 * Contract for scheduled jobs: an id, a next run time, and a run callback.
 */
package com.jallaren.antivirus;

public interface ScheduledTask {
    public int getTaskId();

    public long getNextRunTime();

    public boolean onTime();
}
