package app.model;

/**
 * Public mutable fields with no checks; an absent value stays null for strings and 0 for numbers.
 */
public final class ExamItem {
    /** 题目考试 id */
    public String id;
    /** 名称 */
    public String title;
    /** 图标 */
    public String img;
    /** 考试时长 */
    public int duration;
    /** 考试 id */
    public String examination_id;
    /** 激活状态 */
    public String active;
    /** 总分 */
    public double total_score;
    /** 单选分数 */
    public double radio_score;
    /** 多选分数 */
    public double checkbox_score;
    /** 判断分数 */
    public double judge_score;
    public double position_score;
    /** 计算方式 */
    public int calculation_type;
}
