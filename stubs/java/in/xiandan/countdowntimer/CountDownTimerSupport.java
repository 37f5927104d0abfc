package in.xiandan.countdowntimer;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for CountDownTimerSupport (not served on Maven Central): a countdown on the main
 * looper that can be paused and resumed. After each interval it reports the time left through
 * onTick, and onFinish when none is left. start() always counts from the full time; resume()
 * waits a whole interval before the next tick.
 */
public class CountDownTimerSupport {

    private final long millisInFuture;
    private final long interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long millisLeft;
    private TimerState state = TimerState.FINISH;
    private OnCountDownTimerListener listener;
    /** Length of the wait now running. */
    private long step;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            millisLeft -= step;
            if (millisLeft <= 0) {
                millisLeft = 0;
                state = TimerState.FINISH;
                if (listener != null) {
                    listener.onFinish();
                }
                return;
            }
            if (listener != null) {
                listener.onTick(millisLeft);
            }
            if (state == TimerState.START) {
                schedule();
            }
        }
    };

    public CountDownTimerSupport(long millisInFuture, long interval) {
        this.millisInFuture = millisInFuture;
        this.interval = interval;
    }

    public void setOnCountDownTimerListener(OnCountDownTimerListener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.removeCallbacks(tick);
        millisLeft = millisInFuture;
        state = TimerState.START;
        schedule();
    }

    public void pause() {
        if (state == TimerState.START) {
            handler.removeCallbacks(tick);
            state = TimerState.PAUSE;
        }
    }

    public void resume() {
        if (state == TimerState.PAUSE) {
            state = TimerState.START;
            schedule();
        }
    }

    public void stop() {
        handler.removeCallbacks(tick);
        if (state != TimerState.FINISH) {
            state = TimerState.FINISH;
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    public TimerState getTimerState() {
        return state;
    }

    /** Waits one interval, or what is left when that is less. */
    private void schedule() {
        step = Math.max(Math.min(interval, millisLeft), 0);
        handler.postDelayed(tick, step);
    }
}
