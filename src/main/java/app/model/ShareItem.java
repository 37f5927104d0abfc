/*
 * Share target with a name, id and image; url defaults to an empty string.
 */
package app.model;

public final class ShareItem {
    public String name;
    public String id;
    public String image;
    public String url = "";
}
