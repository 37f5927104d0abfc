/*
 * Stores app-wide settings and the signed-in user's data in one SharedPreferences file through
 * SharedPrefs, behind a single process-wide instance. Each getter passes a typed default. That
 * default picks which preference type SharedPrefs reads, and it is returned when the key was never
 * written. setContext must run before any other method, because every read and write uses the
 * stored context. Derived checks such as login state, card presence and version staleness are
 * worked out from the stored values on each call; nothing is cached in fields.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import com.zh.liqi.other.ServerConfig;

public class AppConfig {

    /**
     * Context used for every preference access, and null until setContext is called. While it is
     * null, SharedPrefs catches the failure: String getters return null, boolean and int getters
     * throw NullPointerException when unboxing, and setters write nothing.
     */
    private Context context;

    /**
     * Holder idiom: the instance is built when Holder is first loaded, which happens on the first
     * getInstance call. JVM class initialization makes that creation happen once, even across
     * threads.
     */
    private static class Holder {
        private static AppConfig instance = new AppConfig();
        public static AppConfig get() {
            return instance;
        }
    }

    // 整个程序的配置中心，单例模式
    public static AppConfig getInstance() {
        return AppConfig.Holder.get();
    }

    /**
     * The constructor is private, so getInstance is the only way to obtain the object.
     */
    private AppConfig() {

    }

    /**
     * Store a long-lived context here, because the single instance keeps this reference for every
     * later call in the process.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public String getDeviceId() {
        return (String) SharedPrefs.getParam(context, "deviceId", "");
    }

    public void setDeviceId(String deviceId) {
        SharedPrefs.setParam(context, "deviceId", deviceId);
    }

    public String getOaid() {
        // The OAID defaults to "0" rather than an empty string, so callers read "0" until setOaid
        // stores a value.
        return (String) SharedPrefs.getParam(context, "this_oaid", "0");
    }

    public void setOaid(String oaid) {
        SharedPrefs.setParam(context, "this_oaid", oaid);
    }

    public boolean isFirstInstall() {
        // Defaults to true, so a fresh install reports true until setFirstInstall(false) is
        // stored.
        return (boolean) SharedPrefs.getParam(context, "FirstInstall", true);
    }

    public void setFirstInstall(boolean firstInstall) {
        SharedPrefs.setParam(context, "FirstInstall", firstInstall);
    }

    public String getUserName() {
        return (String) SharedPrefs.getParam(context, "user_name", "");
    }

    public void setUserName(String user_name) {
        SharedPrefs.setParam(context, "user_name", user_name);
    }

    public String getScore() {
        return (String) SharedPrefs.getParam(context, "my_score", "");
    }

    public void setScore(String score) {
        SharedPrefs.setParam(context, "my_score", score);
    }

    public void setUserId(String userId) {
        SharedPrefs.setParam(context, "user_id", userId);
    }

    public void setToken(String token) {
        SharedPrefs.setParam(context, "my_token", token);
    }

    public void setCardId(String cardId) {
        SharedPrefs.setParam(context, "my_card_id", cardId);
    }

    public void setAvatar(String avatar) {
        SharedPrefs.setParam(context, "my_avatar", avatar);
    }

    public void setPhone(String phone) {
        SharedPrefs.setParam(context, "myPhone", phone);
    }

    public void setCdnUrl(String cdnUrl) {
        SharedPrefs.setParam(context, "my_cdnurl", cdnUrl);
    }

    public void setKefurexian(String kefurexian) {
        SharedPrefs.setParam(context, "kefurexian", kefurexian);
    }

    public void setStartupDiagram(String startupDiagram) {
        SharedPrefs.setParam(context, "startup_diagram", startupDiagram);
    }

    public void setUploadUrl(String uploadUrl) {
        SharedPrefs.setParam(context, "uploadurl", uploadUrl);
    }

    public void setRealnameSwitch(boolean realnameSwitch) {
        SharedPrefs.setParam(context, "realname_switch", realnameSwitch);
    }

    public void setShowXy(boolean showXy) {
        SharedPrefs.setParam(context, "isShowXy", showXy);
    }

    public void setVideoSeek(String videoSeek) {
        SharedPrefs.setParam(context, "VideoSeek", videoSeek);
    }

    public void setCategoryId(String categoryId) {
        SharedPrefs.setParam(context, "CategoryId", categoryId);
    }

    public void setCategoryName(String categoryName) {
        SharedPrefs.setParam(context, "CategoryName", categoryName);
    }

    public void setCategoryFinalId(String categoryFinalId) {
        SharedPrefs.setParam(context, "CategoryFinalId", categoryFinalId);
    }

    public void setCategoryFinalName(String categoryFinalName) {
        SharedPrefs.setParam(context, "CategoryFinalName", categoryFinalName);
    }

    public void setCategoryChildId(String categoryChild) {
        SharedPrefs.setParam(context, "CategoryChildId", categoryChild);
    }

    public void setQusKMId(String qusKMId) {
        SharedPrefs.setParam(context, "QusKMId", qusKMId);
    }

    public void setQusKMName(String qusKMName) {
        SharedPrefs.setParam(context, "QusKMName", qusKMName);
    }

    public void setFirstCategory(boolean isFirstCategory) {
        SharedPrefs.setParam(context, "FirstCategory", isFirstCategory);
    }

    public void setNewApk(boolean newApk) {
        SharedPrefs.setParam(context, "NewApk", newApk);
    }

    public void setHasAds(boolean hasAds) {
        SharedPrefs.setParam(context, "has_ads", hasAds);
    }

    public void setImMeJy(boolean imMeJy) {
        SharedPrefs.setParam(context, "im_me_jy", imMeJy);
    }

    public void setVersionCode(int code) {
        SharedPrefs.setParam(context, "versionCode", code);
    }

    public void setIsNewUser(boolean isNewUser) {
        SharedPrefs.setParam(context, "IsNewUser", isNewUser);
    }

    /**
     * Resets the login fields to their getter defaults: user id back to "0", and name, token and
     * avatar to empty. Afterwards isLoggedIn returns false because the token is empty. Card id,
     * phone, score and all other keys keep their values.
     */
    public void clearUserSession() {
        setUserId("0");
        setUserName("");
        setToken("");
        setAvatar("");
    }

    public int getVersionCode() {
        // The default of 0 means a never-stored version compares lower than any positive server
        // version in isVersionOutdated.
        return (int) SharedPrefs.getParam(context, "versionCode", 0);
    }

    /**
     * Returns true when the server version is greater than the stored one: server 12 against
     * stored 10 gives true, and 10 against 10 gives false. Any exception while reading either
     * value also returns true, so a failed check counts as outdated.
     */
    public boolean isVersionOutdated() {
        try {
            int vcode = ServerConfig.getVersionCode();
            int versionCode = getVersionCode();
            return vcode > versionCode;
        } catch (Exception e) {
            return true;
        }
    }

    /** The chat entry is hidden while the version is outdated, like every other chat entry. */
    public boolean isChatEntryHidden() {
        return isVersionOutdated();
    }

    public boolean isLoggedIn() {
        // Login state depends only on the stored token being non-null and non-empty; the user id
        // is not checked.
        return !TextUtils.isEmpty(getToken());
    }

    public boolean isFirstCategory() {
        return (boolean) SharedPrefs.getParam(context, "FirstCategory", true);
    }

    public boolean isNewUser() {
        return (boolean) SharedPrefs.getParam(context, "IsNewUser", true);
    }

    /** Same stored flag as isNewUser(). */
    public boolean hasPassword() {
        return isNewUser();
    }

    public boolean isNewApk() {
        return (boolean) SharedPrefs.getParam(context, "NewApk", true);
    }

    public boolean hasAds() {
        return (boolean) SharedPrefs.getParam(context, "has_ads", false);
    }

    public boolean hasCardId() {
        // Because the default is an empty string, this stays false until a non-empty card id is
        // stored.
        return !TextUtils.isEmpty(getCardId());
    }

    public boolean isRealnameSwitch() {
        // Defaults to true when unset, as isShowXy does below, while hasAds and isImMeJy default
        // to false.
        return (boolean) SharedPrefs.getParam(context, "realname_switch", true);
    }

    public boolean isShowXy() {
        return (boolean) SharedPrefs.getParam(context, "isShowXy", true);
    }

    public boolean isImMeJy() {
        return (boolean) SharedPrefs.getParam(context, "im_me_jy", false);
    }

    public String getPhone() {
        return (String) SharedPrefs.getParam(context, "myPhone", "");
    }

    public String getVideoSeek() {
        // VideoSeek is kept as a string with default "0", not as a number.
        return (String) SharedPrefs.getParam(context, "VideoSeek", "0");
    }

    public String getUserId() {
        // The "0" default matches what clearUserSession writes, so a logged-out user and a
        // never-logged-in user read the same id.
        return (String) SharedPrefs.getParam(context, "user_id", "0");
    }

    public String getToken() {
        return (String) SharedPrefs.getParam(context, "my_token", "");
    }

    public String getCardId() {
        return (String) SharedPrefs.getParam(context, "my_card_id", "");
    }

    public String getAvatar() {
        return (String) SharedPrefs.getParam(context, "my_avatar", "");
    }

    public String getCdnUrl() {
        return (String) SharedPrefs.getParam(context, "my_cdnurl", "");
    }

    public String getCategoryId() {
        return (String) SharedPrefs.getParam(context, "CategoryId", "");
    }

    public String getCategoryName() {
        return (String) SharedPrefs.getParam(context, "CategoryName", "");
    }

    public String getCategoryFinalId() {
        return (String) SharedPrefs.getParam(context, "CategoryFinalId", "");
    }

    public String getCategoryFinalName() {
        // Unlike the other category getters, this default is a fixed non-empty label instead of an
        // empty string.
        return (String) SharedPrefs.getParam(context, "CategoryFinalName", "分类");
    }

    public String getCategoryChildId() {
        return (String) SharedPrefs.getParam(context, "CategoryChildId", "");
    }

    public String getQusKMId() {
        return (String) SharedPrefs.getParam(context, "QusKMId", "");
    }

    public String getQusKMName() {
        return (String) SharedPrefs.getParam(context, "QusKMName", "");
    }

    public String getKefurexian() {
        return (String) SharedPrefs.getParam(context, "kefurexian", "");
    }

    public String getStartupDiagram() {
        return (String) SharedPrefs.getParam(context, "startup_diagram", "");
    }

    public String getUploadUrl() {
        return (String) SharedPrefs.getParam(context, "uploadurl", "");
    }

}
