/*
 * Describes one calendar day cell with indexes and a status int; isToday and isSelect start false.
 */
package app.model;

public final class CalendarDay {
    /** 天数 */
    public int day;
    /** 周 */
    public String week;
    /** 签到状态 */
    public int status;
    public int w_index;
    public int m_index;
    public boolean isToday = false;
    public boolean isSelect = false;
}
