/*
 * Holds the app's fixed strings and numbers: contact details, service URLs, payment signing text
 * and rule texts for the single-subject and all-subject modes. It also has small helpers that
 * format Unix-second timestamps, read the push registration ID and test whether a date string is
 * yesterday.
 */
package app.config;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.zh.liqi.other.ServerConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Description: app常量
 */
public class AppConstants {

    public static final String platform = "Android";
    public static final String wechatAppId = "YOUR_WECHAT_APP_ID";
    public static final String wxPaySign = "Sign=WXPay";
    public static final String servicePhone = "010-12345678";
    public static final String contactMobile = "138 0000 0000";
    public static final String customerServiceQq = "123456789";
    /**
     * Used as a prefix; the token value is appended directly after "token=".
     */
    public static final String customerServiceUrl = "https://www.service.example/addons/kefu/index/mobile?token=";


    public static final int valueOne = 1;
    public static final int valueTwo = 2;
    public static final int valueThree = 3;
    public static final int valueFour = 4;
    public static final int valueFive= 5;
    public static final int valueSix = 6;
    public static final int valueSeven = 7;

    public static final String websocketUrl = "wss://chat.service.example:2501";


    public static final String rulesSingleSubject = "1、每关10题/科目，关卡不定时更新；\n" +
            "2、题型：客观题（单选/多选/判断题为主）；\n" +
            "3、闯关成功标准：正确率≥60%；\n" +
            "4、单科模式下单一科目每人每天仅有一次闯关机会，提前退出即视为自动交卷；\n" +
            "5、排行榜排名规则：按通关关卡数量进行排名，数量越多，排名越靠前，通关关卡数量相同的，按用时最短者进行排名，时间越短者，排名越靠前。";

    public static final String rulesAllSubjects  = "1、全科模式采用公共科目+专业科目相结合的方式，即考全科，还原最真实的考试环境。\n" +
            "2、分类原则：全科模式按照客观题正确率分为三种难度选择，即简易模式（正确率≥60%）、一般模式（正确率≥70%）、困难模式（正确率≥80%）；\n" +
            "3、全科模式闯关按照简易模式、一般模式、困难模式的顺序层层解锁，即上层模式顺利通关后方可解锁下层模式；";

    public static final String rulesEasyMode = "1、 题型：客观题（单选/多选/判断/填空）、主观题；题型以实际项目为准；\n" +
            "2、 闯关顺序按照科目实际展示从上往下顺序层层解锁，即上层科目顺利通关后方可解锁下层科目；\n" +
            "3、 闯关成功标准：以客观题正确率作为闯关成功标准，简易模式下上层科目正确率≥60%，方可解锁下层科目，依次类推；\n" +
            "4、 全科模式不同难度下单一科目每人每天仅有一次闯关机会，提前退出即视为自动交卷；\n" +
            "5、 排行榜排名规则：按单层科目通关用时最短者进行排名，时间越短者，排名越靠前。\n";

    public static final String rulesNormalMode = "1、题型：客观题（单选/多选/判断/填空）、主观题；题型以实际项目为准；\n" +
            "2、闯关顺序按照科目实际展示从上往下顺序层层解锁，即上层科目顺利通关后方可解锁下层科目；\n" +
            "3、闯关成功标准：以客观题正确率作为闯关成功标准，一般模式下上层科目正确率≥70%，方可解锁下层科目，依次类推；\n" +
            "4、全科模式不同难度下单一科目每人每天仅有一次闯关机会，提前退出即视为自动交卷；\n" +
            "5、排行榜排名规则：按单层科目通关用时最短者进行排名，时间越短者，排名越靠前。\n";

    public static final String rulesHardMode = "1、题型：客观题（单选/多选/判断/填空）、主观题；题型以实际项目为准；\n" +
            "2、闯关顺序按照科目实际展示从上往下顺序层层解锁，即上层科目顺利通关后方可解锁下层科目；\n" +
            "3、闯关成功标准：以客观题正确率作为闯关成功标准，困难模式下上层科目正确率≥80%，方可解锁下层科目，依次类推；\n" +
            "4、全科模式不同难度下单一科目每人每天仅有一次闯关机会，提前退出即视为自动交卷；\n" +
            "5、排行榜排名规则：按单层科目通关用时最短者进行排名，时间越短者，排名越靠前。";


    /**
     * Read once from ServerConfig when the class is first loaded, so both URLs below keep that
     * value for the life of the process.
     */
    public static final String baseUrl = ServerConfig.getBaseUrl();

    /**
     * Built by plain concatenation, so baseUrl must already end with a path separator for the page
     * to resolve.
     */
    public static final String privacyPolicyUrl = baseUrl + "yinsi.html";

    public static final String userAgreementUrl = baseUrl + "yonghu.html";


    /**
     * Input is in seconds and is multiplied by 1000 for Date. For example, 1 gives 1000 ms, one
     * second past the epoch. The result is in the device's default time zone.
     */
    public static String formatTimestamp(long seconds){
        String res;
        try {
            Date date = new Date(seconds * 1000);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            res = simpleDateFormat.format(date);
        }catch (Exception e){
            e.printStackTrace();
            // Any failure gives an empty string rather than null, so callers can display the
            // result directly.
            return  "";
        }
        return res;
    }

    public static String getPushRegistrationId(Context context){
        return JPushInterface.getRegistrationID(context);
    }

    /**
     * Compares whole-day counts. Both times are divided by 86,400,000 ms, and the result is true
     * only when today's count is exactly one more than the parsed date's count.
     */
    public static boolean isYesterday(String strTime) {

        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date oldTime = new Date();         //自定义时间
        try {
            // If parsing fails, oldTime stays at the current moment. Local midnight is never later
            // than now, so the difference cannot be 1 and the method returns false.
            oldTime = timeFormat.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Date todayDate = new Date(System.currentTimeMillis());//当前时间
        // Moves today back to local midnight. Milliseconds are not cleared, but the division into
        // whole days drops them.
        todayDate.setHours(0);
        todayDate.setMinutes(0);
        todayDate.setSeconds(0);
        return todayDate.getTime()/ (1000 * 3600 * 24) - oldTime.getTime() / (1000 * 3600 * 24) == 1;

    }
}
