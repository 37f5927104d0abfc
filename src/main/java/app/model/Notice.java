/*
 * One Serializable notice with its title, content and createtime as strings.
 */
package app.model;

import java.io.Serializable;

public final class Notice implements Serializable {
    public String id;
    public String title;
    public String content;
    public String createtime;
}
