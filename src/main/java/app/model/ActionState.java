/*
 * Holds an int action type and four boolean flags behind plain getters and setters. No method
 * reads another field or checks a value, so callers set whatever combination they need before
 * reading it back.
 */
package app.model;

/** 该类是仅仅用于辅助动作判断 */
public final class ActionState {
    /**
     * Defaults to 0 and the flags below to false until the setters are called.
     */
    private int actionType;

    private boolean isRefresh;
    private boolean isMrFinish;
    private boolean isCgFinish;
    private boolean isWxPaySuss;

    public int getActionType() {
        return actionType;
    }

    public boolean isCgFinish() {
        return isCgFinish;
    }

    public boolean isMrFinish() {
        return isMrFinish;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public boolean isWxPaySuss() {
        return isWxPaySuss;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setCgFinish(boolean cgFinish) {
        isCgFinish = cgFinish;
    }

    public void setMrFinish(boolean mrFinish) {
        isMrFinish = mrFinish;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public void setWxPaySuss(boolean wxPaySuss) {
        isWxPaySuss = wxPaySuss;
    }
}
