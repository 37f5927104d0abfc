/*
 * Wraps the user record for authentication in a single userinfo field, which is null until
 * assigned.
 */
package app.model;

public final class AuthResult {
    public AuthUser userinfo;

    /**
     * Every user field is a string, including numeric-looking ones such as score, expiretime and
     * expires_in.
     */
    public static class AuthUser {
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
        public String work_unit;
        public String education;
        public String card_id;
    }
}
