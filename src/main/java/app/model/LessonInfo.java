package app.model;

import java.io.Serializable;

/**
 * One Serializable lesson; file and videoid default to empty strings, playnumber to 0 and
 * isUrlVideo to false.
 */
public class LessonInfo implements Serializable {
    public String id;
    public String title;
    /** 收费开关 */
    public String is_charge_switch;
    public String weigh;
    public String content;
    public String file = "";
    public String videoid = "";
    /** 第几集 */
    public long playnumber = 0;

    /**
     * duration is a string, not a number.
     */
    public String duration;

    public String course_id;
    // file 是否为 URL
    public boolean isUrlVideo = false;

}
