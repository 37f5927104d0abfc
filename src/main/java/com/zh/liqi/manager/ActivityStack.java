/*
 * Keeps a process-wide list of live activities in creation order by listening to the Application's
 * lifecycle callbacks: an activity is added in onActivityCreated and removed in
 * onActivityDestroyed. init must run first, from the Application's onCreate, or the list stays
 * empty and getApplication returns null. The finish methods walk that list to close screens in
 * bulk, and exitApp also ends the process.
 */
package com.zh.liqi.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the app's open activities, filled through the Application's lifecycle callbacks.
 */
public final class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    /**
     * Live activities, oldest first; only the lifecycle callbacks and init change it.
     */
    private final List<Activity> activities = new ArrayList<>();
    private Application application;

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
    };

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    /**
     * Starts tracking the activities of the given application. Called from the Application's onCreate.
     */
    public void init(Application application) {
        // Re-initialising with the same Application does nothing, so the callbacks are never
        // registered twice.
        if (this.application == application) {
            return;
        }
        // A new Application (as in a test run) replaces the previous one.
        if (this.application != null) {
            this.application.unregisterActivityLifecycleCallbacks(callbacks);
        }
        activities.clear();
        this.application = application;
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * Returns the Application; callers start activities from it with FLAG_ACTIVITY_NEW_TASK.
     */
    public Application getApplication() {
        return application;
    }

    /**
     * Finishes every tracked activity except those of the given class.
     */
    public void finishActivity(Class<? extends Activity> keep) {
        // Loops over a copy so the list can change during the loop. The class match is exact, so
        // subclasses of keep are finished too, and activities already finishing are skipped.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != keep && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every tracked activity.
     */
    public void finishAllActivities() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every activity and ends the process.
     */
    public void exitApp() {
        finishAllActivities();
        // finish only requests closing, so the process may end before the activities' onDestroy
        // runs.
        Process.killProcess(Process.myPid());
    }
}
