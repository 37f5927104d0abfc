/*
 * Stateless static helpers; several are aliases that call the same method (copyText, callPhone,
 * getPhoneBrand, getPhoneModel, hideKeyboardIfActive and both set*LayoutSize methods). The masking
 * helpers return text unchanged when it is too short to mask, and give an empty string for null
 * input.
 */
package app.config;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Small helpers shared by the screens: phone numbers, lists as comma text, clipboard, dialling,
 * sizes, keyboard and device information.
 */
public final class CommonUtils {

    /**
     * One shared generator for randomInt().
     */
    private static final Random RANDOM = new Random();

    private CommonUtils() {}

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String phone) {
        // matches() needs the whole text to match, so spaces, a country code prefix or a 12th
        // digit fail.
        return phone != null && phone.matches("1\\d{10}");
    }

    /** Hides the middle of a mobile number, e.g. "13812341234" gives "138****1234". */
    public static String maskMobileNumber(String phone) {
        if (phone == null) {
            return "";
        }
        // Shorter text is returned as is; longer text also keeps only the first 3 and last 4
        // characters, e.g. 13 characters become 3 + **** + 4.
        if (phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * Hides all but the first and last 4 characters, e.g. an 18-character ID number keeps
     * its first 4 and last 4 characters.
     */
    public static String maskIdNumber(String number) {
        if (number == null) {
            return "";
        }
        // Up to 8 characters there is nothing between the kept ends to hide.
        if (number.length() <= 8) {
            return number;
        }
        StringBuilder builder = new StringBuilder(number.substring(0, 4));
        // One star per hidden character, e.g. 18 characters give 10 stars and 9 characters give 1.
        for (int i = 4; i < number.length() - 4; i++) {
            builder.append('*');
        }
        return builder.append(number.substring(number.length() - 4)).toString();
    }

    /** "a,b,c"; an empty list gives "". */
    public static String joinWithComma(List<String> list) {
        // A null list also gives "".
        return list == null ? "" : TextUtils.join(",", list);
    }

    /** Splits "a,b,c" on commas; null or empty text gives an empty list. */
    public static List<String> splitToList(String text) {
        if (TextUtils.isEmpty(text)) {
            return new ArrayList<>();
        }
        // String.split drops trailing empty parts but keeps leading ones, e.g. "a,b," gives [a, b]
        // and ",a" gives ["", a]; copying into an ArrayList makes the result modifiable.
        return new ArrayList<>(Arrays.asList(text.split(",")));
    }

    public static void copyToClipboard(String text, Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has no label and replaces whatever was on the clipboard.
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static void copyText(String text, Context context) {
        copyToClipboard(text, context);
    }

    /** Opens the dialler with the number filled in. */
    public static void dial(String phone, Context context) {
        // ACTION_DIAL only fills in the number and the user still places the call, so no call
        // permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity, such as the
            // application, needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void callPhone(String phone, Context context) {
        dial(phone, context);
    }

    public static int dpToPx(float dp) {
        // Uses the system display metrics and truncates, e.g. 3 dp at density 1.5 is 4.5, giving
        // 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
    }

    public static int getScreenWidth() {
        // Pixels of the whole display, not of the current window.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** Sets the view's width and height; in dp when {@code isDp}, else in pixels. */
    public static void setLinearLayoutSize(Context context, View view, int width, int height, boolean isDp) {
        setSize(view, width, height, isDp);
    }

    /** Sets the view's width and height; in dp when {@code isDp}, else in pixels. */
    public static void setRelativeLayoutSize(Context context, View view, int width, int height, boolean isDp) {
        setSize(view, width, height, isDp);
    }

    private static void setSize(View view, int width, int height, boolean isDp) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view not yet in a layout has no params; new ones are created here and then filled in
        // below like existing ones.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        }
        // isDp converts both sizes, so LayoutParams constants must be passed with isDp false, e.g.
        // MATCH_PARENT (-1) at density 2.0 would become -2.
        params.width = isDp ? dpToPx(width) : width;
        params.height = isDp ? dpToPx(height) : height;
        view.setLayoutParams(params);
    }

    /** Draws a line through the text (old prices). */
    public static void setStrikeThrough(TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * part * 100 / total with {@code decimals} places,
     * e.g. (1, 3, 0) gives "33"; total 0 gives "0".
     */
    public static String percentage(int part, int total, int decimals) {
        if (total == 0) {
            return "0";
        }
        // part * 100L is a long so a large part cannot overflow, and the division rounds half up,
        // e.g. (2, 3, 1): 200 / 3 = 66.666... gives "66.7".
        return BigDecimal.valueOf(part * 100L)
                .divide(BigDecimal.valueOf(total), decimals, RoundingMode.HALF_UP).toPlainString();
    }

    /** A random number from min to max, both included. */
    public static int randomInt(int min, int max) {
        // nextInt(max - min + 1) gives 0 to max - min, e.g. (1, 6) gives 1 to 6; a max below min
        // makes nextInt throw.
        return min + RANDOM.nextInt(max - min + 1);
    }

    /** Opens a URL or file path in a viewer. */
    public static void previewPath(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Throws ActivityNotFoundException when no installed app can open the URI.
        context.startActivity(intent);
    }

    public static boolean isWeChatInstalled(Context context) {
        try {
            // Only a lookup: a missing package throws NameNotFoundException, which gives false.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getPhoneBrand() {
        return getDeviceBrand();
    }

    public static String getPhoneModel() {
        return getDeviceModel();
    }

    /** Hides the soft keyboard if it is open for the focused view. */
    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to hide from, so nothing happens.
        if (view != null && manager != null && manager.isActive()) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboardIfActive(Activity activity) {
        hideSoftInput(activity);
    }
}
