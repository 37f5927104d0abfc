/*
 * Updates the user profile with avatar, card id, education, nickname, real name and work unit.
 * Each is a String set through a setter that returns this so calls chain, and any field never set
 * stays null.
 */
package app.api;

import com.hjq.http.config.IRequestApi;

public final class UpdateProfileRequest implements IRequestApi {
    /**
     * A String, so the avatar is passed as text rather than as a file; no upload happens in this
     * class.
     */
    private String avatar;
    private String card_id;
    private String education;
    private String nickname;
    private String realname;
    private String work_unit;

    public UpdateProfileRequest setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public UpdateProfileRequest setCardId(String card_id) {
        this.card_id = card_id;
        return this;
    }

    public UpdateProfileRequest setEducation(String education) {
        this.education = education;
        return this;
    }

    public UpdateProfileRequest setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public UpdateProfileRequest setRealname(String realname) {
        this.realname = realname;
        return this;
    }

    public UpdateProfileRequest setWorkUnit(String work_unit) {
        this.work_unit = work_unit;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/profile";
    }
}
