/*
 * Full description of one course: scalar text fields, lists of groups, combined courses and
 * handouts, the teachers, and the chapters. Each chapter holds its own handouts and its lessons as
 * LessonInfo. The outer class, both nested types and the element types GroupItem, CategoryProduct,
 * HandoutItem and LessonInfo are all Serializable, so the whole tree serializes together.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class CourseDetail implements Serializable {
    /**
     * id and is_progress default to an empty string instead of null.
     */
    public String id = "";
    public String title;
    public String ent_time;
    public String curriculum_guarantee;
    public String supporting_services;
    public String plan_content;
    public String mixed_material_item;
    public String createtime;
    public String start_time;
    public String category_id;
    public String content;
    public String images;
    public String label;
    public String admin_ids;
    public String is_progress = "";
    /**
     * group_name, quanke_group and handout start as empty lists, while teacher and course below
     * stay null until assigned.
     */
    public List<GroupItem> group_name = new ArrayList<>();
    /** 组合课程 */
    public List<CategoryProduct> quanke_group = new ArrayList<>();
    /** 讲义 */
    public List<HandoutItem> handout = new ArrayList<>();

    public List<CourseTeacherInfo> teacher;
    public List<CourseChapter> course;
    /**
     * Defaults to false.
     */
    public boolean is_expire;

    public static class CourseTeacherInfo implements Serializable {
        public String id;
        public String name;
        public String image;
        public String present;
    }

    public static class CourseChapter implements Serializable {
        /**
         * isShow starts false on each chapter.
         */
        public boolean isShow = false;
        public String id;
        public String name;
        public String classcourse_id;
        public String category_id;
        public String createtime;
        public String weigh;
        public String money;
        /** 讲义 */
        public List<HandoutItem> handout = new ArrayList<>();

        /**
         * Null until assigned, unlike handout above.
         */
        public List<LessonInfo> course_hour;
    }
}
