/*
 * A course category holding its child categories in son; both levels carry a pid, an image and an
 * isSelect flag defaulting to false.
 */
package app.model;

import java.util.List;

public final class CourseCategory {
    public String id;
    public String name;
    public boolean isSelect;
    public String pid;
    /**
     * Null until assigned, not initialized to an empty list.
     */
    public List<CourseCategoryChild> son;
    public String image;

    public static class CourseCategoryChild {
        public String id;
        public String name;
        public boolean isSelect;
        public String pid;
        public String image;
    }
}
