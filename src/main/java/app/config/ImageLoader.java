/*
 * Static helpers that load images into ImageViews with Glide in three styles: circular avatars
 * with a default avatar drawable, plain logos with a logo drawable, and rounded-corner images
 * whose radius is given in dp. The path variants turn a relative path into a full address by
 * prefixing the CDN string stored in AppConfig, so AppConfig must already have its context. In
 * every helper the same drawable serves as the placeholder while loading and as the error image.
 */
package app.config;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.zh.liqi.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class ImageLoader {

    public static void loadFileAvatar(Context mac,ImageView iv_head, File file_user_avatar) {
        // Only the File, resource and rounded-resource or rounded-file helpers return early on a
        // null context; the path and URL helpers pass it straight to Glide.
        if (mac== null ) return;
        Glide.with(mac).load(file_user_avatar).circleCrop().placeholder(R.drawable.me_avatar).error(R.drawable.me_avatar).into(iv_head);
    }

    public static void loadPathAvatar(Context mac,ImageView iv_head, String avatar) {
        // A value that does not start with "http" gets the CDN string prepended with no separator,
        // so CDN "A/" and "b.png" give "A/b.png". A null avatar throws NullPointerException here.
        if (!avatar.startsWith("http")) avatar = AppConfig.getInstance().getCdnUrl() + avatar;

        Glide.with(mac).load(avatar).circleCrop().placeholder(R.drawable.me_avatar).error(R.drawable.me_avatar).into(iv_head);
    }

    public static void loadUrlAvatar(Context mac, ImageView iv_head, String url) {
        Glide.with(mac).load(url).circleCrop().placeholder(R.drawable.me_avatar).error(R.drawable.me_avatar).into(iv_head);

    }

    public static void loadUrlLogo(Context mac,ImageView iv_head, String url){
        Glide.with(mac).load(url).placeholder(R.mipmap.logo_zwt).error(R.mipmap.logo_zwt).into(iv_head);
    }

    public static void loadResLogo(Context mac, ImageView iv_head, int icon) {
        if (mac == null ) return;
        Glide.with(mac).load(icon).placeholder(R.mipmap.logo_zwt).error(R.mipmap.logo_zwt).into(iv_head);
    }

    public static void loadFileLogo(Context mac, ImageView iv_head, File file_logo) {
        if (mac == null ) return;
        Glide.with(mac).load(file_logo).placeholder(R.mipmap.logo_zwt).error(R.mipmap.logo_zwt).into(iv_head);
    }

    public static void loadPathLogo(Context mac, ImageView iv_head, String logo) {
        if (!logo.startsWith("http"))  logo = AppConfig.getInstance().getCdnUrl() + logo;
        Glide.with(mac).load(logo).placeholder(R.mipmap.logo_zwt).error(R.mipmap.logo_zwt).into(iv_head);
    }

    public static void loadRoundedRes(Context mac, ImageView iv, int icon) {
        if (mac== null ) return;
        // The radius is 7 dp. RoundedCornerTransformation center-crops before rounding, and
        // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk. The
        // radius is part of the cache key through updateDiskCacheKey, so different sizes are
        // cached separately.
        RequestOptions options = new RequestOptions()
                .transform( new RoundedCornerTransformation(mac, 7) )
                .placeholder(R.mipmap.logo_zwt)
                .error(R.mipmap.logo_zwt)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mac).load(icon).centerCrop().apply(options).into(iv);
    }

    public static void loadRoundedResSized(Context mac, ImageView iv, int icon,int size) {
        if (mac== null ) return;
        // size is in dp and is converted to pixels inside the transformation.
        RequestOptions options = new RequestOptions()
                .transform( new RoundedCornerTransformation(mac, size))
                .placeholder(R.mipmap.logo_zwt)
                .error(R.mipmap.logo_zwt)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mac).load(icon).centerCrop().apply(options).into(iv);
    }

    public static void loadRoundedFile(Context mac, ImageView iv, File file_banner) {
        if (mac== null ) return;
        RequestOptions options = new RequestOptions()
                .transform( new RoundedCornerTransformation(mac, 7) )
                .placeholder(R.mipmap.logo_zwt)
                .error(R.mipmap.logo_zwt)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mac).load(file_banner).centerCrop().apply(options).into(iv);
    }

    public static void loadRoundedFileSized(Context mac, ImageView iv, File file_banner, int size) {
        if (mac== null ) return;
        RequestOptions options = new RequestOptions()
                .transform( new RoundedCornerTransformation(mac, size) )
                .placeholder(R.mipmap.logo_zwt)
                .error(R.mipmap.logo_zwt)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mac).load(file_banner).centerCrop().apply(options).into(iv);
    }

    public static void loadRoundedPath(Context mac, ImageView iv, String banner) {
        if (!banner.startsWith("http"))  banner = AppConfig.getInstance().getCdnUrl() + banner;
        // The path variant uses 4 dp, unlike the 7 dp of the resource and file variants.
        RequestOptions options = new RequestOptions()
                .transform( new RoundedCornerTransformation(mac, 4) )
                .placeholder(R.mipmap.logo_zwt)
                .error(R.mipmap.logo_zwt)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mac).load(banner).centerCrop().apply(options).into(iv);
    }

    public static void loadRoundedPathSized(Context mac, ImageView iv, String banner, int size) {
        if (!banner.startsWith("http"))  banner = AppConfig.getInstance().getCdnUrl() + banner;
        RequestOptions options = new RequestOptions()
                .transform( new RoundedCornerTransformation(mac, size) )
                .placeholder(R.mipmap.logo_zwt)
                .error(R.mipmap.logo_zwt)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mac).load(banner).centerCrop().apply(options).into(iv);
    }


}
