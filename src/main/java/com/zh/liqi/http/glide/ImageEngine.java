/*
 * A single shared image loader for the picture selector, mapping each kind of image the selector
 * asks for onto a Glide request bound to the given context.
 */
package com.zh.liqi.http.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * The picture selector's image engine, loading with Glide.
 */
public final class ImageEngine implements com.luck.picture.lib.engine.ImageEngine {

    private static ImageEngine instance;

    private ImageEngine() {
    }

    /**
     * Synchronized lazy creation, so every caller gets the same instance.
     */
    public static synchronized ImageEngine create() {
        if (instance == null) {
            instance = new ImageEngine();
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Decoded as a bitmap, so a GIF folder cover shows a still frame; centre-cropped to fill
        // the view.
        Glide.with(context).asBitmap().load(url).centerCrop().into(imageView);
    }

    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        Glide.with(context).asGif().load(url).into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Centre-cropped so each grid cell is filled without distortion.
        Glide.with(context).load(url).centerCrop().into(imageView);
    }
}
