/*
 * One Serializable answer option whose isSelect flag starts false; title and content are strings.
 */
package app.model;

import java.io.Serializable;

public class OptionItem implements Serializable {
    public boolean isSelect = false;
    /** 选项标题 */
    public String title;
    public String content;
}
