package com.client.social;

/** Stand-in for the social login module (not served on Maven Central): the login listener and the profile it receives. */
public final class SocialLogin {

    private SocialLogin() {}

    public interface OnLoginListener {

        void onSucceed(Platform platform, LoginData data);

        void onError(Platform platform, Throwable t);

        void onCancel(Platform platform);
    }

    /** The signed-in user's profile. */
    public static final class LoginData {

        private final String openId;
        private final String unionId;
        private final String name;
        private final String sex;
        private final String avatar;

        public LoginData(String openId, String unionId, String name, String sex, String avatar) {
            this.openId = openId;
            this.unionId = unionId;
            this.name = name;
            this.sex = sex;
            this.avatar = avatar;
        }

        public String getOpenId() {
            return openId;
        }

        public String getUnionId() {
            return unionId;
        }

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
