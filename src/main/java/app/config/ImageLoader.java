package app.config;

import android.content.Context;
import android.widget.ImageView;

import app.image.glide.GlideRequests;

import com.zh.liqi.R;

import e.e.a.s.p.j_2;
import e.e.a.w.i_2;

import java.io.File;

/**
 * Avatar loaders fall back to me_avatar and logo loaders to logo_zwt. The rounded loaders pass the
 * corner radius in dp to RoundedCornerTransformation.
 */
public class ImageLoader {

    public static void loadFileAvatar(Context mac,ImageView iv_head, File file_user_avatar) {
        // A null context returns without loading anything.
        if (mac== null ) return;
        GlideRequests.with(mac).e(file_user_avatar).n().x(R.drawable.me_avatar).c1(R.drawable.me_avatar).c2(iv_head);
    }

    public static void loadPathAvatar(Context mac,ImageView iv_head, String avatar) {
        // Any value not starting with "http" (which also covers "https") is appended to the CDN
        // base from AppConfig. A null avatar throws NullPointerException here.
        if (!avatar.startsWith("http")) avatar = AppConfig.getInstance().getCdnUrl() + avatar;

        GlideRequests.with(mac).a(avatar).n().x(R.drawable.me_avatar).c1(R.drawable.me_avatar).c2(iv_head);
    }

    public static void loadUrlAvatar(Context mac, ImageView iv_head, String url) {
        // The URL is passed as is, with no CDN prefix and no context check.
        GlideRequests.with(mac).a(url).n().x(R.drawable.me_avatar).c1(R.drawable.me_avatar).c2(iv_head);

    }

    public static void loadUrlLogo(Context mac,ImageView iv_head, String url){
        // The URL is passed as is, with no CDN prefix and no context check.
        GlideRequests.with(mac).a(url).x(R.mipmap.logo_zwt).c1(R.mipmap.logo_zwt).c2(iv_head);
    }

    public static void loadResLogo(Context mac, ImageView iv_head, int icon) {
        if (mac == null ) return;
        GlideRequests.with(mac).i(icon).x(R.mipmap.logo_zwt).c1(R.mipmap.logo_zwt).c2(iv_head);
    }

    public static void loadFileLogo(Context mac, ImageView iv_head, File file_logo) {
        if (mac == null ) return;
        GlideRequests.with(mac).e(file_logo).x(R.mipmap.logo_zwt).c1(R.mipmap.logo_zwt).c2(iv_head);
    }

    public static void loadPathLogo(Context mac, ImageView iv_head, String logo) {
        // Same rule as loadPathAvatar: a relative path gets the CDN base, and a null logo throws.
        if (!logo.startsWith("http"))  logo = AppConfig.getInstance().getCdnUrl() + logo;
        GlideRequests.with(mac).a(logo).x(R.mipmap.logo_zwt).c1(R.mipmap.logo_zwt).c2(iv_head);
    }

    public static void loadRoundedRes(Context mac, ImageView iv, int icon) {
        if (mac== null ) return;
        // Uses a fixed 7 dp corner radius.
        i_2 options = new i_2()
                .v1( new RoundedCornerTransformation(mac, 7) )
                .x(R.mipmap.logo_zwt)
                .c1(R.mipmap.logo_zwt)
                .r(j_2.a);
        GlideRequests.with(mac).i(icon).l().j(options).c2(iv);
    }

    /**
     * size is in dp, not pixels.
     */
    public static void loadRoundedResSized(Context mac, ImageView iv, int icon,int size) {
        if (mac== null ) return;
        i_2 options = new i_2()
                .v1( new RoundedCornerTransformation(mac, size))
                .x(R.mipmap.logo_zwt)
                .c1(R.mipmap.logo_zwt)
                .r(j_2.a);
        GlideRequests.with(mac).i(icon).l().j(options).c2(iv);
    }

    public static void loadRoundedFile(Context mac, ImageView iv, File file_banner) {
        if (mac== null ) return;
        i_2 options = new i_2()
                .v1( new RoundedCornerTransformation(mac, 7) )
                .x(R.mipmap.logo_zwt)
                .c1(R.mipmap.logo_zwt)
                .r(j_2.a);
        GlideRequests.with(mac).e(file_banner).l().j(options).c2(iv);
    }

    /**
     * size is in dp, not pixels.
     */
    public static void loadRoundedFileSized(Context mac, ImageView iv, File file_banner, int size) {
        if (mac== null ) return;
        i_2 options = new i_2()
                .v1( new RoundedCornerTransformation(mac, size) )
                .x(R.mipmap.logo_zwt)
                .c1(R.mipmap.logo_zwt)
                .r(j_2.a);
        GlideRequests.with(mac).e(file_banner).l().j(options).c2(iv);
    }

    public static void loadRoundedPath(Context mac, ImageView iv, String banner) {
        // This loader skips the null-context check, and its default radius is 4 dp where the res
        // and file variants use 7 dp.
        if (!banner.startsWith("http"))  banner = AppConfig.getInstance().getCdnUrl() + banner;
        i_2 options = new i_2()
                .v1( new RoundedCornerTransformation(mac, 4) )
                .x(R.mipmap.logo_zwt)
                .c1(R.mipmap.logo_zwt)
                .r(j_2.a);
        GlideRequests.with(mac).a(banner).l().j(options).c2(iv);
    }

    public static void loadRoundedPathSized(Context mac, ImageView iv, String banner, int size) {
        // A null banner throws NullPointerException before any load starts.
        if (!banner.startsWith("http"))  banner = AppConfig.getInstance().getCdnUrl() + banner;
        i_2 options = new i_2()
                .v1( new RoundedCornerTransformation(mac, size) )
                .x(R.mipmap.logo_zwt)
                .c1(R.mipmap.logo_zwt)
                .r(j_2.a);
        GlideRequests.with(mac).a(banner).l().j(options).c2(iv);
    }


}
