package com.zzhoujay.richtext;

import android.content.Context;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

/**
 * Stand-in for RichText (not served on Maven Central): shows HTML in a TextView through the
 * platform's HTML parser. There is no image cache, so initCacheDir and clear do nothing.
 */
public final class RichText {

    private final String html;

    private RichText(String html) {
        this.html = html;
    }

    public static void initCacheDir(Context context) {
    }

    public static RichText from(String html) {
        return new RichText(html);
    }

    public static void clear(Object tag) {
    }

    public void into(TextView textView) {
        // No images load here, unlike RichText, which fetches and shows them.
        textView.setText(html == null ? "" : HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY));
    }
}
