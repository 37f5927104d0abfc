/*
 * A user's profile fields combined with login fields: the two flags from LoginResult, plus token,
 * expiry and user_id from the user records.
 */
package app.model;

public final class UserProfile {
    public String id;
    public String username;
    public String nickname;
    public String avatar;
    public String score;
    public String work_unit;
    public String education;
    public String mobile;
    public String card_id;
    public boolean is_password;
    public boolean is_new;

    public String expires_in;
    public String expiretime;
    public String createtime;
    public String user_id;
    public String token;
}
