/*
 * One Serializable order covering payment, course and book shipping details. createtime, duration
 * and remainingTime are longs, while pay_time and cancel_time are strings.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class OrderInfo implements Serializable {
    public String order_sn;
    /**
     * createtime is a long here, unlike the string createtime used in most other models.
     */
    public long createtime;
    public String pay_time;
    public String cancel_time;
    // 商品类型
    public String type;
    public String money;
    public String img;
    public String userid;
    public String id;
    // 订单状态
    public int status;
    public String title;
    public String class_title;
    public String classcourse_title;
    public String category_id;
    public String pay_type;
    public String cover;
    /** 有效期 */
    public String ent_time;

    /** 图书邮寄字段 */
    public String logistics_name;
    public String logistics_sn;
    public String change_status;
    public String receiving_tel;
    public String receiving_username;
    public String receiving_address;
    public String receiving_time;
    public String deliver_time;
    /**
     * duration and remainingTime default to 0 and isTimer to false; nothing in this class updates
     * them.
     */
    public long duration;
    public long remainingTime;
    public boolean isTimer;

    public String images;
    public String course_category_ids;
    /**
     * group_name starts as an empty list and category_name as an empty string.
     */
    public List<GroupItem> group_name = new ArrayList<>();
    public String category_name = "";

    /**
     * quanke_ids, is_progress and videoid default to empty strings and playnumber to 0, matching
     * the LessonInfo defaults for videoid and playnumber.
     */
    public String quanke_ids = "";
    public String is_progress = "";
    /** 集 */
    public long playnumber = 0;
    /** 视频id */
    public String videoid = "";
    public String classcourse_id;
    public String classcourse_time;
    // 课程分类id
    public String course_category_id;

    public String start_time;
}
