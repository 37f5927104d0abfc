package app.model;

import java.io.Serializable;

/**
 * One Serializable handout entry linked to a class course by classcourse_id, with its file as a
 * string.
 */
public class HandoutItem implements Serializable {
    public String id;
    public String classcourse_id;
    public String title;
    public String file;
    public String createtime;
}
