/*
 * Holds one banner entry; all fields are strings and there is no logic.
 */
package app.model;

public final class BannerInfo {
    public String id;
    public String category_id;
    public String url;
    public String createtime;
    public String image;
}
