/*
 * One Serializable question holding its title and analysis as string lists, its answer and
 * options, the user's answer and several flags; most fields start non-null.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class Question implements Serializable {
    /**
     * id, type_data, answer, options and my_answer default to empty strings, and title and
     * analysis to empty lists.
     */
    public String id = "";
    public List<String> title = new ArrayList<>();
    public String type_data = "";
    public String category_id;
    public String examination_id;
    /** 传递参数 */
    public int index;
    public String answer = "";
    public String options = "";
    public List<String> analysis = new ArrayList<>();
    /**
     * isright is a string defaulting to "0", not a boolean.
     */
    public String isright = "0";
    public String my_answer = "";
    public boolean is_take;
    public boolean is_jiexi;

    /** 是否已收藏 */
    public boolean is_collection;
    public String createtime;
    /**
     * Null until assigned, unlike title and analysis.
     */
    public List<OptionItem> answer_option_arr;
    public String section_id;
    /** 所在考试题目标题的index */
    public int qus_title_index;
    public double score;
    /** 选项数据的 json */
    public String answer_option_json;
}
