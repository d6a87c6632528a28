/*
 * Schedules MainSyncTask and SearchSyncTask on one daemon Timer, holding at most one of each.
 * start cancels both, zeroes the last-sync times so the interval gates pass, and schedules both
 * immediately with the listener. resume uses the remaining delays and no listener, and adds only
 * tasks that are not already scheduled.
 */
package com.lansalio.one2tap.sync;

import com.lansalio.one2tap.One2TapApplication;

import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

public class SyncScheduler {

    /**
     * A daemon Timer runs every task on a single background thread, so a long main sync delays the
     * search task.
     */
    private Timer timer = new Timer(true);

    private TimerTask mainTask;
    private TimerTask searchTask;

    private void scheduleTasks(long mainInitialDelay, long mainRepeatInterval, long searchInitialDelay,
                               long searchRepeatInterval, SyncListener  listener) {
        Timber.d("scheduler task start");
        // A cancelled TimerTask cannot be scheduled again, so a new instance is created whenever
        // the field is null.
        if (mainTask == null && timer != null) {
            mainTask = new MainSyncTask(listener);
            timer.schedule(mainTask, mainInitialDelay, mainRepeatInterval);
        }
        if (searchTask == null && timer != null) {
            searchTask = new SearchSyncTask(listener);
            timer.schedule(searchTask, searchInitialDelay, searchRepeatInterval);
        }
    }

    public void start(SyncListener listener) {
        stop();
        One2TapApplication app = One2TapApplication.getInstance();
        app.setLastMainSync(0);
        app.setLastSearchSync(0);
        scheduleTasks(0, app.getMainSyncInterval(), 0, app.getSearchSyncInterval(), listener);
    }

    // Resume
    public void resume() {
        One2TapApplication app = One2TapApplication.getInstance();
        Timber.d("main sync scheduler delay: " + app.getMainSyncRemaining()/1000);
        Timber.d("search sync scheduler delay: " + app.getSearchSyncRemaining()/1000);
        scheduleTasks(app.getMainSyncRemaining(), app.getMainSyncInterval(), 
                      app.getSearchSyncRemaining(), app.getSearchSyncInterval(), null);
    }
    /**
     * Cancels the tasks but keeps the Timer, so a later start or resume can schedule new ones.
     */
    public void stop() {
        Timber.d("scheduler task STOP");
        if (mainTask != null) {
            mainTask.cancel();
            mainTask = null;
        }
        if (searchTask != null) {
            searchTask.cancel();
            searchTask = null;
        }
    }

}
