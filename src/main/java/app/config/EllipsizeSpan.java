/*
 * Replaces a range of text with a fixed-width box that draws its own text field, ellipsized at the
 * end and centered, with a 2-pixel line underneath. getSize reports the same width for every
 * range, so layout reserves that width whatever characters are replaced. Click detection is not
 * done here: a caller must invoke onClick, which forwards the stored position to the listener.
 */
package app.config;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class EllipsizeSpan extends ReplacementSpan {

    private final Context context;
    private final Paint paint;
    /**
     * This text is shown in place of the replaced characters; draw ignores its CharSequence
     * argument.
     */
    public String text = "";
    /**
     * Index handed back to the listener in onClick; the caller sets it.
     */
    public int position = 0;
    public Object tag;
    public OnSpanClickListener listener;
    /**
     * Reserved width in pixels; the constructor overwrites the initial 80 with 80 dp converted to
     * pixels.
     */
    private int textWidth = 80;

    public interface OnSpanClickListener {
        void onSpanClick(TextView weget , int position, EllipsizeSpan span);
    }

    public EllipsizeSpan(Context context, Paint paint) {
        this.context = context;
        this.paint = paint;
        textWidth = CommonUtils.dpToPx(80); // dp -> px
    }


    /**
     * Only the listener call uses the arguments; spanned, clicked, the indices and the line bounds
     * are ignored.
     */
    public void onClick(TextView weget , Spannable spanned, boolean clicked, int startIndex, int endIndex, int singleLineTop, int lineBottom) {
        if(listener != null) {
            listener.onSpanClick(weget,position,this);
        }

    }


    /**
     * Takes a color resource id, not a color value, and sets it on this span's own paint, which
     * colors both the text and the underline.
     */
    public void setTextColor(int color_res) {
        paint.setColor(context.getResources().getColor(color_res));
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {

        // 设定原始字体的坐标与宽度
        float btmY = y + paint.getFontMetrics().bottom;
        final float right = x + textWidth;

        //依据替换的长度截字
        CharSequence tempText = TextUtils.ellipsize(this.text, (TextPaint)paint, textWidth, TextUtils.TruncateAt.END);
        int tempTextLen = (int)paint.measureText(tempText, 0, tempText.length());
        // Horizontal offset that centers the ellipsized text: with a width of 240 px and text
        // measuring 100 px it is 70, so drawing starts at x+70. Measuring uses the layout paint
        // and drawing uses this.paint, so centering is exact only when both have the same text
        // size.
        int newStart = (textWidth - tempTextLen) / 2;
        canvas.drawText(tempText, 0, tempText.length(), x + newStart, y, this.paint);

        // A new paint is made on each draw, copying only the color, with a 2 px stroke. The line
        // runs from x to x+textWidth at the font's bottom below the baseline.
        Paint paint2 = new Paint();
        paint2.setColor(this.paint.getColor());
        paint2.setStrokeWidth(2f);
        canvas.drawLine(x, btmY, right, btmY, paint2);

    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left untouched, so line height comes from the surrounding text.
        return textWidth;

    }
}
