/*
 * Broadcast receiver that asks its ScheduleTaskManager to schedule all tasks again on every
 * broadcast it receives; the intent's contents are ignored.
 */
package com.jallaren.antivirus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*package*/class TaskScheduleReceiver extends BroadcastReceiver {
    final ScheduleTaskManager scheduler;

    TaskScheduleReceiver(ScheduleTaskManager scheduler) {
        super();
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        scheduler.scheduleAll();
    }
}
