/*
 * Keeps one static timestamp, shared by every caller, of the last unconfirmed press, and compares
 * each new press against it on the uptime clock, which ignores wall-clock changes.
 */
package app.support.core.helper;

import android.os.SystemClock;

/**
 * Double-press guard for leaving the app: the second press within a short window confirms.
 */
public final class ExitGuard {

    private static final long WINDOW_MS = 2000;

    private static long lastPressTime;

    private ExitGuard() {
    }

    /**
     * True when called again within two seconds of the previous call.
     */
    public static boolean isExitConfirmed() {
        long now = SystemClock.uptimeMillis();
        boolean confirmed = lastPressTime != 0 && now - lastPressTime < WINDOW_MS;
        // Clearing to 0 after a confirmation makes a third quick press start a new window rather
        // than confirm again.
        lastPressTime = confirmed ? 0 : now;
        return confirmed;
    }
}
