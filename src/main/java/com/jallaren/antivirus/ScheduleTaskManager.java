/*
 * Process-wide registry of scheduled tasks, each identified by a numeric id that also serves as
 * its alarm request code. rescheduleTask rebuilds a task through createTask and arms an alarm for
 * its next run time. fireTask runs the matching task's onTime and re-arms the alarm when onTime
 * returns true. Tasks reach the shared preference stores through the package-private PrefStore
 * fields. initTasks registers a receiver for system time changes, and release removes it.
 */
package com.jallaren.antivirus;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jallaren.antivirus.prefs.AlarmHelper;
import com.jallaren.antivirus.prefs.PrefStore;
import com.jallaren.antivirus.prefs.SettingsManager;

import java.util.ArrayList;
import java.util.Iterator;

public class ScheduleTaskManager {

    /**
     * Created on the first getInstance call and then reused, so later calls ignore their context
     * argument.
     */
    private static ScheduleTaskManager instance;
    private ArrayList tasks = new ArrayList();

    private Context appContext;
    private TaskScheduleReceiver timeReceiver;

    PrefStore jallarenPrefs;
    PrefStore contactPrefs;
    PrefStore settingPrefs;

    private ScheduleTaskManager(Context context) {
        // Only the application context is kept, so the singleton does not hold on to an activity
        // that is passed in.
        this.appContext = context.getApplicationContext();
        // Tasks read the stores through the manager, also when rescheduleTask is called before
        // initTasks (e.g. by the contacts backup screen).
        jallarenPrefs = SettingsManager.getInstance(appContext).jallarenPrefs;
        contactPrefs = SettingsManager.getInstance(appContext).contactPrefs;
        settingPrefs = SettingsManager.getInstance(appContext).settingPrefs;
    }

    public synchronized static ScheduleTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScheduleTaskManager(context);
        }

        return instance;
    }

    private void addTask(ScheduledTask task) {
        // Null tasks, which createTask returns for unknown codes, are skipped, as is a task
        // already in the list.
        if (task != null && !tasks.contains(task)) {
            tasks.add(task);
            scheduleAlarm(task);
        }
    }

    private void removeTask(ScheduledTask task) {
        tasks.remove(task);
        cancelAlarm(task);
    }

    private void scheduleAlarm(ScheduledTask task) {
        // A next run time of 0 or less arms no alarm.
        if (task.getNextRunTime() > 0) {
            AlarmHelper.setAlarm(appContext, task.getTaskId(), task.getTaskId(), task.getNextRunTime());
        }
    }

    private void registerTimeReceiver() {
        timeReceiver = new TaskScheduleReceiver(this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
        appContext.registerReceiver(timeReceiver, intentFilter);
    }

    private void cancelAlarm(ScheduledTask task) {
        AlarmHelper.cancelAlarm(appContext, task.getTaskId(), task.getTaskId(), task.getNextRunTime());
    }

    private void unregisterTimeReceiver() {
        if (timeReceiver != null) {
            appContext.unregisterReceiver(timeReceiver);
        }
    }

    public void initTasks() {
        registerTimeReceiver();

        // Codes 1 to 11 are rebuilt. Code 11 has no case in createTask, so it adds nothing.
        for (int i = 1; i <= 11; i++) {
            rescheduleTask(i);
        }
    }

    public synchronized void rescheduleTask(int taskCode) {
        ScheduledTask task;
        for (Iterator it = tasks.iterator(); it.hasNext();) {
            task = (ScheduledTask) it.next();
            if (task.getTaskId() == taskCode) {
                // Removing from the list during iteration works only because the loop breaks right
                // after. Continuing would make the iterator throw ConcurrentModificationException.
                tasks.remove(task);
                break;
            }
        }
        // The new task is added and its alarm armed even if no earlier task with this code
        // existed.
        addTask(createTask(taskCode));
    }

    public void scheduleAll() {
        // Same loop as initTasks, but without registering the time-change receiver.
        for (int i = 1; i <= 11; i++) {
            rescheduleTask(i);
        }
    }

    public synchronized void cancelTask(int taskCode) {
        ScheduledTask task;
        for (Iterator it = tasks.iterator(); it.hasNext();) {
            task = (ScheduledTask) it.next();
            if (task.getTaskId() == taskCode) {
                removeTask(task);
                break;
            }
        }
    }

    public void release() {
        try {
            // Wrapped because unregisterReceiver throws IllegalArgumentException for a receiver
            // that is not registered.
            unregisterTimeReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (Iterator it = tasks.iterator(); it.hasNext();) {
            cancelAlarm((ScheduledTask) it.next());
        }
        tasks.clear();
    }

    public synchronized void fireTask(int taskCode) {
        for (Iterator it = tasks.iterator(); it.hasNext();) {
            ScheduledTask task = (ScheduledTask) it.next();
            if (task.getTaskId() == taskCode) {
                // Only a task whose onTime returns true gets a new alarm. Its getNextRunTime is
                // read after onTime returns, so it sees any time onTime stored.
                if (task.onTime()) {
                    scheduleAlarm(task);
                }
                break;
            }
        }
    }

    public ScheduledTask createTask(int taskCode) {
        ScheduledTask task = null;
        switch (taskCode) {
        case 1:
            task = new DailyCheckTask(this, appContext);
            break;
        case 2:
            task = new FirstCloudScanCheckTask(this, appContext);
            break;
        case 3:
            task = new PeriodConnectCheckTask(this, appContext);
            break;
        case 4:
            task = new FreeDataCheckTask(this, appContext);
            break;
        case 5:
            task = new FreeUserInfoCheckTask(this, appContext);
            break;
        case 6:
            task = new SoftUpdateDailyCheckTask(this, appContext);
            break;
        case 7:
            task = new AcloudSoftUpdateCheckTask(this, appContext);
            break;
        case 8:
            task = new PeriodScanTask(this, appContext);
            break;
        case 9:
            task = new ContactBackupRemindTask(this, appContext);
            break;
        case 10:
            task = new ContactBackupTask(this, appContext);
            break;
        default:
            break;
        }
        return task;
    }
}
