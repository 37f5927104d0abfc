/*
 * Login result holding two flags, is_password and is_new, and the user record. LoginUser has the
 * same fields as AuthResult.AuthUser except work_unit, education and card_id.
 */
package app.model;

public final class LoginResult {
    public boolean is_password;
    public boolean is_new;
    public LoginUser userinfo;

    public static class LoginUser {
        public String id;
        public String username;
        public String mobile;
        public String nickname;
        public String avatar;
        public String score;
        public String user_id;
        public String token;
        public String createtime;
        public String expiretime;
        public String expires_in;
    }
}
