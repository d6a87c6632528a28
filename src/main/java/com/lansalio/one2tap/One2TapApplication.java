/*
 * Serves as the process-wide application object: onCreate publishes itself through a static
 * instance and builds the main-thread handler, locale, fetcher, sync scheduler, preferences, date
 * format, reading-limit counter and remote config that other code reaches through getters. Read
 * limits, the logged user and its last update time persist in Prefser preferences, while main and
 * search sync times live in fields and are compared with intervals from remote config. Activity
 * callbacks drive sync: each pause stops the scheduler, and each resume refetches remote config
 * and resumes sync once the download tag is done.
 */
package com.lansalio.one2tap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.res.ResourcesCompat;

import com.lansalio.one2tap.analytics.AnalyticsTracker;
import com.lansalio.one2tap.broadcast.PlaybackReceiver;
import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.network.ApiManager;
import com.lansalio.one2tap.network.JsonFetcher;
import com.lansalio.one2tap.logging.CrashlyticsTree;
import com.lansalio.one2tap.model.json.ConfigData;
import com.lansalio.one2tap.model.json.User;
import com.lansalio.one2tap.model.json.UserData;
import com.lansalio.one2tap.persistence.ContentStore;
import com.lansalio.one2tap.sync.BooleanResultListener;
import com.lansalio.one2tap.sync.SyncListener;
import com.lansalio.one2tap.sync.SyncScheduler;
import com.lansalio.one2tap.view.ExpiringCounter;
import com.lansalio.one2tap.view.ResizableTextView;
import com.lansalio.one2tap.view.TtsManager;
import com.lansalio.one2tap.view.adtracking.SpeechNotification;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.yariksoffice.lingver.Lingver;

import com.github.pwittchen.prefser.library.rx2.Prefser;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.Once;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import timber.log.Timber;

/**
 * A single app-wide object that persists for the entire app lifetime and will hold all the references across our application
 */
@SuppressWarnings("FieldCanBeLocal")
public class One2TapApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Null until onCreate runs, where it is assigned before any other setup.
     */
    private static One2TapApplication instance;

    // Times of the last main and search syncs
    private long lastMainSync = 0;
    /**
     * Both sync times start at 0, so the first remaining-time query sees a huge elapsed time and
     * returns the initial delay.
     */
    private long lastSearchSync = 0;
    // Handler on the main thread
    private Handler mainHandler;
    /**
     * At most one receiver is kept registered here; registerPlaybackReceiver swaps it and
     * unregisterPlaybackReceiver clears it.
     */
    private PlaybackReceiver playbackReceiver;

    /**
     * Initial sync delays in milliseconds, read from integer resources given in seconds; returned
     * once a full interval has passed.
     */
    private Integer mainSyncDelay, searchSyncDelay;
    private FirebaseRemoteConfig remoteConfig;
    private Prefser preferences;
    private SimpleDateFormat dateFormat;
    private SyncScheduler syncService;
    private JsonFetcher jsonFetcher;
    private boolean digitalEditionActivated;
    private ExpiringCounter readingLimit;
    /**
     * Filled lazily by getVersionCode and getVersionName; null until the first successful lookup.
     */
    private Integer versionCode;
    private String versionName;

    public static One2TapApplication getInstance() {
        return instance;
    }

    /**
     * Last guest limit stored from the config endpoint's loginwall value, else the resource
     * default.
     */
    private int getGuestReadLimit() {
        return getPreferences().get("guest_read_limit", Integer.class, getResources().getInteger(R.integer.default_guest_read_limit));
    }

    private void saveUserLastUpdate(long time) {
        getPreferences().put("user_last_update", time);
    }

    private long getUserLastUpdate() {
        return getPreferences().get("user_last_update", Long.class, 0L);
    }

    /**
     * Last user limit stored from the config endpoint's paywall value, else the resource default.
     */
    private int getUserReadLimit() {
        return getPreferences().get("user_read_limit", Integer.class, getResources().getInteger(R.integer.default_user_read_limit));
    }

    /**
     * Adds 10 to the current resizable text size and truncates the result to int.
     */
    public static int getReadingTextSize() {
        return (int) (ResizableTextView.getSize() + 10);
    }

    public boolean isPuzzleActivated() {
        return getResources().getBoolean(R.bool.puzzle_activated);
    }

    public boolean isReadLimitActive() {
        return getPreferences().get("read_limit_active", Boolean.class, getResources().getBoolean(R.bool.reading_limit_activate));
    }

    /**
     * The user is stored first, then the update time is stamped so the 24-hour rule in
     * updateSubscriptionStatus counts from now, then favorite ids are reloaded.
     */
    public void saveLoggedUser(User user) {
        getPreferences().put("logged_user", user);
        saveUserLastUpdate(System.currentTimeMillis());
        ContentStore.getInstance().loadFavoriteIds();
    }

    private Locale locale;
    private boolean useNewspaperLocale = false;

    public void clearLoggedUser() {
        getPreferences().remove("logged_user");
        ContentStore.getInstance().clearFavoriteIds();
    }

    /**
     * Any previous receiver is unregistered first so only one stays registered;
     * RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching it.
     */
    public void registerPlaybackReceiver(PlaybackReceiver receiver, IntentFilter intentFilter) {
        if (playbackReceiver != null)
            unregisterReceiver(playbackReceiver);

        playbackReceiver = receiver;
        registerReceiver(playbackReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Returns false when the main looper can't accept the message, as Handler.post does while the
     * looper is exiting.
     */
    public boolean postOnMainThread(Runnable runnable) {
        return mainHandler.post(runnable);
    }

    public void setGuestReadLimit(int limit) {
        getPreferences().put("guest_read_limit", limit);
    }

    public void setLastFavoriteSync(long timestamp) {
        getPreferences().put("last_favorite_sync", timestamp);
    }

    public void setLastMainSync(long lastMainSync) {
        this.lastMainSync = lastMainSync;
    }

    public void setLastSearchSync(long lastSearchSync) {
        this.lastSearchSync = lastSearchSync;
    }

    public void setReadLimitActive(boolean active) {
        getPreferences().put("read_limit_active", active);
    }

    public void setUserReadLimit(int limit) {
        getPreferences().put("user_read_limit", limit);
    }

    public void initDownloadIfNeeded() {
        // Sync resumes only once the download_init_zip_room tag is marked done in Once; before
        // that, resuming an activity leaves sync stopped.
        if (Once.beenDone(0, "download_init_zip_room")) {
            syncService.resume();
        }
    }

    public void pauseSync() {
        syncService.stop();
    }

    public void scheduleSync(SyncListener listener) {
        syncService.start(listener);
    }

    public void unregisterPlaybackReceiver() {
        if (playbackReceiver != null) {
            unregisterReceiver(playbackReceiver);
            playbackReceiver = null;
        }
    }

    /**
     * Refreshes the logged user from the server and reports whether it has an active subscription.
     * With no logged user the listener gets false at once. Otherwise a request is made only when
     * forced or when the last update is at least a day old; if neither holds, nothing is requested
     * and the listener gets no callback.
     */
    public void updateSubscriptionStatus(BooleanResultListener listener, boolean ignoreLastUpdatedTimeRule) {
        Timber.d("WALL - Updating sus status");
        final User loggedUser = getLoggedUser();
        if (loggedUser != null) {

            long currentTime = System.currentTimeMillis();
            // 24 * 60 * 60 * 1000 is 86,400,000 ms; since the stored update time defaults to 0, a
            // user never stamped always qualifies.
            if (ignoreLastUpdatedTimeRule || getUserLastUpdate() <= currentTime - (24 * 60 * 60 * 1000)) { // 24 horas
                Timber.d("WALL - Updating sus status GO");
                ApiManager.getInstance().getUserService().getUser(loggedUser.getUserId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<UserData>() {


                            @Override
                            public void onError(Throwable throwable) {
                                // A failure leaves the stored user and its timestamp unchanged, so
                                // the next unforced call asks again.
                                Timber.e(throwable, "Error updating user");

                                if (listener != null)
                                    listener.onError();
                            }

                            @Override
                            public void onNext(UserData userData) {
                                if (userData != null)
                                    Timber.e("User: " + userData.getUser());

                                // Saving through saveLoggedUser also restamps the update time and
                                // reloads favorite ids; observeOn puts this on the main thread.
                                getInstance().saveLoggedUser(userData.getUser());

                                if (listener != null)
                                    listener.onResult(userData.getUser().hasActiveSubscription());
                            }

                            @Override
                            public void onCompleted() {

                            }
                        });
            }
        } else {
            if (listener != null)
                listener.onResult(false);
        }
    }

    public int getColorCompat(int colorId) {
        return ResourcesCompat.getColor(getResources(), colorId, null);
    }

    public JsonFetcher getJsonFetcher() {
        return jsonFetcher;
    }

    /**
     * Defaults to 1 rather than 0 when no favorite sync has been recorded.
     */
    public Long getLastFavoriteSync() {
        return getPreferences().get("last_favorite_sync", Long.class, 1L);
    }

    public long getLastMainSync() {
        return lastMainSync;
    }

    public long getLastSearchSync() {
        return lastSearchSync;
    }

    /**
     * Milliseconds until the next main sync. Example: an interval of 600 s gives 600,000 ms;
     * 200,000 ms after the last sync this returns 400,000, and once 600,000 ms or more have passed
     * it returns mainSyncDelay instead of 0.
     */
    public long getMainSyncRemaining() {
        long syncElapsed = System.currentTimeMillis() - lastMainSync;
        if (syncElapsed >= getMainSyncInterval()) {
            return mainSyncDelay;
        } else {
            return Math.max(getMainSyncInterval() - syncElapsed, 0L);
        }
    }

    public long getMainSyncInterval() {
        // Remote config holds the interval in seconds; multiplying by 1000 gives milliseconds.
        return (remoteConfig.getLong("sincronization_interval_seconds") * 1000);
    }

    public Prefser getPreferences() {
        return preferences;
    }

    public SimpleDateFormat getDateFormat() {
        return dateFormat;
    }

    public ExpiringCounter getReadingLimit() {
        return readingLimit;
    }

    public int getReadLimit() {
        // The choice rests only on whether a user is stored: guest limit without one, user limit
        // with one.
        if (getLoggedUser() == null)
            return getGuestReadLimit();
        else
            return getUserReadLimit();
    }

    public long getReadTimeThreshold() {
        // The default is the resource value in days converted to milliseconds, e.g. 30 days gives
        // 2,592,000,000; a stored read_time_threshold overrides it.
        long time = getResources().getInteger(R.integer.default_read_time_threshold) * 24 * 60 * 60 * 1000L;
        long res = getPreferences().get("read_time_threshold", Long.class, time);
        Timber.d(" > time default: " + time + " | " + getResources().getInteger(R.integer.default_read_time_threshold));
        return res;
    }

    public long getSearchSyncRemaining() {
        // Same rule as getMainSyncRemaining, using the search interval, lastSearchSync and
        // searchSyncDelay.
        long syncElapsed = System.currentTimeMillis() - lastSearchSync;
        if (syncElapsed >= getSearchSyncInterval()) {
            return searchSyncDelay;
        } else {
            return Math.max(getSearchSyncInterval() - syncElapsed, 0L);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {
        Timber.d("app RESUME");
        // fetch runs asynchronously, so activate applies values from an earlier completed fetch;
        // the 12-minute minimum interval set in onCreate limits how often resumes reach the
        // server.
        remoteConfig.fetch();
        remoteConfig.activate();
        initDownloadIfNeeded();
    }

    @Override
    public void onActivityPaused(Activity activity){
        // Runs for every activity pause, so switching screens stops sync until the next resume
        // calls initDownloadIfNeeded.
        pauseSync();
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first so getInstance returns this object for code run later in onCreate and in
        // the callbacks below.
        instance = this;

        // Once must be initialised before initDownloadIfNeeded checks its tags on the first
        // resume.
        Once.initialise(this);

        // Init analytics
        AnalyticsTracker.getInstance();
        SpeechNotification.createNotificationChannel();

        // Handler on the main thread
        mainHandler = new Handler(getMainLooper());

        // The locale comes from string resources; when the boolean resource is true, the result is
        // kept in useNewspaperLocale and Lingver applies the locale, otherwise the system locale
        // is left alone.
        this.locale = new Locale(getString(R.string.newspaper_locale_language), getString(R.string.newspaper_country_code));
        //noinspection ConstantConditions
        if (useNewspaperLocale = getResources().getBoolean(R.bool.always_use_newspaper_locale_language)) {
            Lingver.init(this, this.locale);
            Lingver.getInstance().setLocale(this, this.locale);
        }

        // Initiate Cache service
        jsonFetcher = new JsonFetcher();

        // Sync scheduler
        syncService = new SyncScheduler();

        String preferencesFile = getResources().getString(R.string.shared_preferences_name);
        // Preferences must exist before getReadTimeThreshold below and before the config and user
        // callbacks, which all read or write them.
        preferences = new Prefser(getSharedPreferences(preferencesFile, Context.MODE_PRIVATE));
        dateFormat = new SimpleDateFormat(getString(R.string.pub_date_format));

        // App logs
        Timber.plant(new CrashlyticsTree());

        // Resource seconds become milliseconds, e.g. 5 becomes 5000.
        mainSyncDelay = getResources().getInteger(R.integer.sync_main_init_delay) * 1000;
        searchSyncDelay = getResources().getInteger(R.integer.sync_search_init_delay) * 1000;
        digitalEditionActivated = getResources().getBoolean(R.bool.digital_edition_activate);

        // The threshold is read once here, which depends on preferences created above.
        readingLimit = new ExpiringCounter(getReadTimeThreshold());

        // Init Firebase Remote Config
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // TimeUnit gives 720 seconds, so repeated fetches from onActivityResumed within 12 minutes
        // don't reach the server.
        settingsBuilder.setMinimumFetchIntervalInSeconds(TimeUnit.MINUTES.toSeconds(12));
        FirebaseRemoteConfigSettings configSettings = settingsBuilder.build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        // These XML defaults answer getLong and getBoolean until fetched values are activated.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // Server config sets both read limits: loginwall becomes the guest limit and paywall the
        // user limit; on error or a null body the stored values or resource defaults stay.
        ApiManager.getInstance().getUserService().fetchConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ConfigData>() {
                    @Override
                    public void onError(Throwable throwable) {
                        Timber.e(throwable, "Error getting config");
                    }

                    @Override
                    public void onNext(ConfigData configData) {
                        if (configData != null) {
                            Timber.d("read limit User: " + configData.getPaywall() + " Guest: " + configData.getLoginwall());
                            setGuestReadLimit(configData.getLoginwall());
                            setUserReadLimit(configData.getPaywall());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });

        // Registered after remoteConfig and syncService exist, since onActivityResumed and
        // onActivityPaused use both.
        registerActivityLifecycleCallbacks(this);

        TtsManager.getInstance();

        // Forces a user refresh at every app start when someone is logged in; no listener is
        // passed, so the result is only saved.
        updateSubscriptionStatus(null, true);
    }

    public long getSearchSyncInterval() {
        // Seconds from remote config converted to milliseconds.
        return remoteConfig.getLong("search_sincronization_interval_seconds") * 1000;
    }

    public long getTimelineTopNotesAmount() {
        return remoteConfig.getLong("timeline_top_notes_amount");
    }

    public User getLoggedUser() {
        return getPreferences().get("logged_user", User.class, null);
    }


    public Integer getVersionCode() {
        // Cached after the first successful lookup; if the package isn't found, null is returned
        // and the next call tries again.
        if (versionCode == null) {
            try {
                versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                Timber.e(e, "Error getting version code");
            }
        }
        return versionCode;
    }

    public String getVersionName() {
        if (versionName == null) {
            try {
                versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Timber.e(e, "Error getting version name");
            }
        }
        return versionName;
    }

    public int getDisplayScale() {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // Width as a percentage of 500 px, e.g. a 1080 px wide display gives 216; fractions are
        // truncated.
        return (int) (width / 500.0 * 100.0);
    }

    public boolean isDigitalEditionActivated() {
        return digitalEditionActivated;
    }

    public boolean isMembershipModuleActive() {
        // The remote config key is read from a string resource rather than written as a literal.
        return remoteConfig.getBoolean(getString(R.string.activate_membership_module_param_name));
    }
}
