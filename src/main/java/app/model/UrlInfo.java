/*
 * Holds one url string and one fullurl string, both null until assigned.
 */
package app.model;

public final class UrlInfo {
    /** 相对路径 */
    public String url;
    /** 完整路径 */
    public String fullurl;
}
