package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PictureSelector 2.x (not served on Maven Central): the gallery is the system's
 * content picker. forResult starts it; the activity's onActivityResult hands its answer to
 * obtainMultipleResult, which turns the returned Uris into LocalMedia after the items the
 * selection started with.
 */
public final class PictureSelector {

    /** Items passed to selectionMedia(..) of the last forResult, and the selection limit. */
    static List<LocalMedia> startSelection = new ArrayList<>();
    static int maxSelectNum = Integer.MAX_VALUE;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(activity, chooseMode);
    }

    /**
     * The theme id is ignored in this stub; in PictureSelector it styles the preview screen.
     */
    public PictureSelectionModel themeStyle(int themeStyleId) {
        return new PictureSelectionModel(activity, PictureConfig.TYPE_IMAGE);
    }

    /**
     * The selection in a gallery result: the "extra_result_media" list when the result carries
     * one, otherwise the items the selection started with followed by the returned Uris (a file
     * Uri or bare path gives a file path, any other Uri its string), up to the selection limit.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        ArrayList<LocalMedia> extra = data.getParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION);
        if (extra != null) {
            result.addAll(extra);
            return result;
        }
        result.addAll(startSelection);
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            String path = uri.getScheme() == null || "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
            if (result.size() >= maxSelectNum || contains(result, path)) {
                continue;
            }
            String mimeType = URLConnection.guessContentTypeFromName(path);
            if (mimeType == null) {
                mimeType = data.getType() != null ? data.getType() : "image/*";
            }
            result.add(new LocalMedia(path, mimeType));
        }
        return result;
    }

    private static boolean contains(List<LocalMedia> list, String path) {
        for (LocalMedia media : list) {
            if (path.equals(media.getPath())) {
                return true;
            }
        }
        return false;
    }
}
