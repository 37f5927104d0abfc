/*
 * The banner library calls displayImage once per page; this class turns the page item into a url
 * and hands it to Glide to load into the view.
 */
package app.config;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

import app.model.BannerInfo;
import app.model.ShareItem;

/**
 * Banner image loader. A page item is a BannerInfo or ShareItem (its image is shown) or an image
 * url; a url not starting with "http" gets the CDN base from AppConfig in front.
 */
public class ImageDisplayer extends ImageLoader {

    /**
     * Names the banner this loader serves: 1 on the home page, 2 on the question bank page. Both
     * load their images the same way.
     */
    public ImageDisplayer setType(int type) {
        return this;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        String url;
        if (path instanceof BannerInfo) {
            url = ((BannerInfo) path).image;
        } else if (path instanceof ShareItem) {
            url = ((ShareItem) path).image;
        } else {
            // Any other item type makes this cast throw ClassCastException.
            url = (String) path;
        }
        // A null url goes to Glide unchanged; e.g. "img/a.png" gets the CDN base in front, while a
        // url starting with "https" is left alone.
        if (url != null && !url.startsWith("http")) {
            url = AppConfig.getInstance().getCdnUrl() + url;
        }
        Glide.with(context).load(url).into(imageView);
    }
}
