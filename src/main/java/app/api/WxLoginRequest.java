/*
 * Carries the data for the wx_login endpoint: avatar, gender and nickname, the openid and unionid
 * pair, and the same device id and name fields found on LoginRequest. Each setter stores its
 * String as given and returns this; nothing is validated or derived here.
 */
package app.api;

import com.hjq.http.config.IRequestApi;

public final class WxLoginRequest implements IRequestApi {

    private String avatar;
    private String device_id;
    private String device_name;
    /**
     * Gender is a String here, so it is kept as the caller formats it, with no mapping from
     * numbers or enums.
     */
    private String gender;
    private String nickname;
    private String openid;
    private String unionid;

    public WxLoginRequest setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public WxLoginRequest setDeviceId(String device_id) {
        this.device_id = device_id;
        return this;
    }

    public WxLoginRequest setDeviceName(String device_name) {
        this.device_name = device_name;
        return this;
    }

    public WxLoginRequest setGender(String gender) {
        this.gender = gender;
        return this;
    }

    public WxLoginRequest setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public WxLoginRequest setOpenid(String openid) {
        this.openid = openid;
        return this;
    }

    public WxLoginRequest setUnionid(String unionid) {
        this.unionid = unionid;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/wx_login";
    }
}
