/*
 * One page of course list items with the usual paging counters; each item carries its teachers and
 * display strings, including the price money as a string.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

public final class CoursePage {
    public int total;
    public int per_page;
    public int current_page;
    public int last_page;
    /**
     * Null until assigned.
     */
    public List<CourseItem> data;

    public static class CourseItem {
        /**
         * Starts as an empty list, so the teacher list is not null when never assigned.
         */
        public List<CourseTeacher> teacher = new ArrayList<>();
        public String id;
        public String title;
        /** 套餐名称 */
        public String label;
        /** 课程图片 */
        public String img;
        /** 人数 */
        public String study;
        /** 封面图 */
        public String cover;
        /** 价格 */
        public String money;
        /** 列表图片 */
        public String images;
        public String admin_ids;

        /**
         * Same fields as CourseDetail.CourseTeacherInfo, but not Serializable.
         */
        public static class CourseTeacher {
            public String id;
            public String name;
            public String image;
            public String present;
        }
    }
}
