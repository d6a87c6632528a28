/*
 * Counts events inside a rolling time window. Each event id is stored with its timestamp in a
 * private SharedPreferences file and mirrored in an in-memory map. markShown records an id,
 * contains asks whether it is recorded, and purgeExpired drops entries older than the window and
 * returns how many remain. An expired id still answers true to contains until purgeExpired has
 * run.
 */
package com.lansalio.one2tap.view;

import android.content.Context;
import android.content.SharedPreferences;

import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.model.json.User;

import java.util.Iterator;
import java.util.Map;

import timber.log.Timber;

/**
 * For counters that must be reset after a period of time
 */
public class ExpiringCounter {

    protected long durationMillis; //duration of time to check

    protected Map<String, Long> timestamps;
    protected SharedPreferences prefs;

    public ExpiringCounter(long durationMillis) {
        String name = One2TapApplication.getInstance().getString(R.string.counter_preferences_name);
        prefs = One2TapApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
        // The cast assumes every value in this preferences file is a Long, as markShown writes
        // them.
        timestamps = (Map<String, Long>) prefs.getAll();
        this.durationMillis = durationMillis;
    }

    /**
     * Removes expired counts, and returns current stats
     *
     * @return a count of still valid events
     */
    public synchronized int purgeExpired() {
        long current = System.currentTimeMillis();
        // Example: with a duration of 3,600,000 ms, an entry stamped 30 minutes ago is counted,
        // and one from two hours ago is removed.
        long threshold = current - durationMillis;
        int total = 0;

        Iterator<String> keys = timestamps.keySet().iterator();
        SharedPreferences.Editor edit = prefs.edit();

        while (keys.hasNext()) {
            String key = keys.next();
            long time = timestamps.get(key);
            Timber.d(time + " > " + threshold + " " + durationMillis + " current: " + current);
            if (time >= threshold) {
                total++;
            } else {
                // Only the editor is changed while iterating, never the map, so the iterator stays
                // valid. The map is reloaded from prefs after commit.
                edit.remove(key);
            }
        }
        edit.commit();
        timestamps = (Map<String, Long>) prefs.getAll();
        return total;
    }

    public synchronized boolean contains(String query) {
        return timestamps.containsKey(query);
    }

    public synchronized void markShown(String id) {
        User user = One2TapApplication.getInstance().getLoggedUser();
        // Users with an active subscription are never recorded, so their events don't count toward
        // the window.
        if (user != null && user.hasActiveSubscription()) {
            return;
        }

        long now = System.currentTimeMillis();
        timestamps.put(id, now);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(id, now);
        edit.commit();
    }

}
