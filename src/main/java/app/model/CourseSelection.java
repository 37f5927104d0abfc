/*
 * Holds the lists of class courses and subjects plus an int kswcd; both lists are null until
 * assigned and kswcd defaults to 0.
 */
package app.model;

import java.util.List;

public final class CourseSelection {
    /** 课次列表 */
    public List<ClassCourseItem> class_course_list;
    /** 科目列表 */
    public List<KemuItem> kemu_list;
    public int kswcd;

    public static class KemuItem {
        public String name;
        /** 课程笔记数量 */
        public int course_notes_num;
    }

    /**
     * Each class course keeps its category ids together in one string.
     */
    public static class ClassCourseItem {
        public String classcourse_id;
        public String title;
        /** 课程分类id */
        public String course_category_ids;
    }
}
