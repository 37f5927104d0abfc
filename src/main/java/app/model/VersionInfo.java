/*
 * One app version with an int vercode; enforce_switch is a string rather than a boolean.
 */
package app.model;

public final class VersionInfo {
    public String id;
    public String vername;
    public int vercode;
    public String apk_url_file;
    public String content;
    public String createtime;
    /** 是否强制升级 */
    public String enforce_switch;
}
