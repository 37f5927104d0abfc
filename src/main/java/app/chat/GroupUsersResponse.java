/*
 * Shape of a member-list reply, with one GroupUser per entry; list starts empty rather than null.
 * is_taboo_switch is an int while is_admin_switch is a String.
 */
package app.chat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupUsersResponse implements Serializable {
    public String action;
    public List<GroupUser> list = new ArrayList<>();

    public static class GroupUser implements Serializable {
        public String id;
        public String userid;
        public String imgroup_id;
        public String temporary_name;
        public int is_taboo_switch; // 是否禁言
        public String is_admin_switch; // 是否管理员
        public String avatar;
    }

}
