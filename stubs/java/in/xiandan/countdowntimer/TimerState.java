package in.xiandan.countdowntimer;

/** Stand-in for CountDownTimerSupport (not served on Maven Central): state of a timer. */
public enum TimerState {
    START, PAUSE, FINISH
}
