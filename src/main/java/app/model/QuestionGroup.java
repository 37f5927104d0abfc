/*
 * Groups the questions of one type_data with an is_take flag; qus_list starts empty.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

public final class QuestionGroup {
    public boolean is_take;
    public String type_data;
    public List<Question> qus_list = new ArrayList<>();
}
