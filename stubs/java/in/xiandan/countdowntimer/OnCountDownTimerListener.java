package in.xiandan.countdowntimer;

/** Stand-in for CountDownTimerSupport (not served on Maven Central): timer events. */
public interface OnCountDownTimerListener {

    /** Once per interval while running, with the time left. */
    void onTick(long millisUntilFinished);

    /** When the time is up. */
    void onFinish();

    /** When a running or paused timer is stopped before the time is up. */
    void onCancel();
}
