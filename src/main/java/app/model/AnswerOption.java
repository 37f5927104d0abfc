/*
 * Plain holder for one answer option; all four fields are strings, including isright.
 */
package app.model;

public final class AnswerOption {
    public String type_data;

    public String id;
    public String answer;
    public String isright;
}
