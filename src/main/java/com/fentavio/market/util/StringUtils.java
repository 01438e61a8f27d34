package com.fentavio.market.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 字符串工具: 校验, 掩码, 金额与日期格式.
 */
public class StringUtils {

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * null or "".
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * null becomes "", anything else stays as it is.
     */
    public static String convertCompact(String s) {
        return s == null ? "" : s;
    }

    /**
     * A plain number with two decimals ("12.5" -> "12.50"); empty or not a number gives "0.00".
     */
    public static String toMoney(String s) {
        try {
            return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return "0.00";
        }
    }

    /**
     * 11-digit mobile number beginning with 1.
     */
    public static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    /**
     * 8-16位数字、字母、符号的任意组合 (printable ASCII, no spaces).
     */
    public static boolean isPasswordRight(String s) {
        return s != null && s.matches("[\\x21-\\x7E]{8,16}");
    }

    public static boolean isEmailRight(String s) {
        return s != null && s.matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
    }

    /**
     * 16 to 19 digits.
     */
    public static boolean isBankCardNo(String s) {
        return s != null && s.matches("\\d{16,19}");
    }

    /**
     * Keeps the first 3 and last 4 characters: "13812345678" -> "138****5678".
     */
    public static String hideMidOfPhoneNumber(String phone) {
        return hideMidOfNumber(phone, 3, 4);
    }

    /**
     * Replaces all but the first keepHead and last keepTail characters with '*'; the length stays.
     * Shorter strings are returned unchanged.
     */
    public static String hideMidOfNumber(String s, int keepHead, int keepTail) {
        s = convertCompact(s);
        if (s.length() <= keepHead + keepTail) {
            return s;
        }
        StringBuilder builder = new StringBuilder(s.substring(0, keepHead));
        for (int i = keepHead; i < s.length() - keepTail; i++) {
            builder.append('*');
        }
        return builder.append(s.substring(s.length() - keepTail)).toString();
    }

    /**
     * Masks all but the last 4 characters with '*'; the length stays.
     */
    public static String toBackCardNo(String cardNo) {
        return hideMidOfNumber(cardNo, 0, 4);
    }

    /**
     * Drops one trailing separator: ("3,7,", ",") -> "3,7".
     */
    public static String removeLastIndexComma(String s, String sep) {
        if (s != null && !isEmpty(sep) && s.endsWith(sep)) {
            return s.substring(0, s.length() - sep.length());
        }
        return s;
    }

    /**
     * Re-formats time from inPattern to outPattern; a time that does not parse is returned as it
     * is.
     */
    public static String toDateFormat(String time, String inPattern, String outPattern) {
        Date date = parse(time, inPattern);
        if (date == null) {
            return convertCompact(time);
        }
        return new SimpleDateFormat(outPattern).format(date);
    }

    /**
     * "今天", "昨天", else the weekday ("周一").
     */
    public static String toLocalMessageDayForWeekFormat(String time, String pattern) {
        Date date = parse(time, pattern);
        if (date == null) {
            return convertCompact(time);
        }
        int days = daysBeforeToday(date);
        if (days == 0) {
            return "今天";
        }
        if (days == 1) {
            return "昨天";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * The time of day, "HH:mm".
     */
    public static String toLocalMessageTimeLiteFormat(String time, String pattern) {
        return toDateFormat(time, pattern, "HH:mm");
    }

    /**
     * Today "HH:mm", yesterday "昨天 HH:mm", this year "MM-dd HH:mm", else "yyyy-MM-dd HH:mm".
     */
    public static String toLocalMessageTimeFormat(String time, String pattern) {
        Date date = parse(time, pattern);
        if (date == null) {
            return convertCompact(time);
        }
        int days = daysBeforeToday(date);
        if (days == 0) {
            return new SimpleDateFormat("HH:mm").format(date);
        }
        if (days == 1) {
            return "昨天 " + new SimpleDateFormat("HH:mm").format(date);
        }
        if (isThisYear(date)) {
            return new SimpleDateFormat("MM-dd HH:mm").format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    /**
     * This month "本月", this year "M月", else "yyyy年M月"; one label per month.
     */
    public static String toLocalMessageMonthFormat(String time, String pattern) {
        Date date = parse(time, pattern);
        if (date == null) {
            return convertCompact(time);
        }
        if (isThisYear(date)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            if (calendar.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)) {
                return "本月";
            }
            return new SimpleDateFormat("M月").format(date);
        }
        return new SimpleDateFormat("yyyy年M月").format(date);
    }

    private static Date parse(String time, String pattern) {
        if (isEmpty(time)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Calendar days between date and today: 0 today, 1 yesterday, negative in the future.
     */
    private static int daysBeforeToday(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar today = Calendar.getInstance();
        int days = 0;
        if (day.before(today)) {
            while (day.get(Calendar.YEAR) != today.get(Calendar.YEAR)
                    || day.get(Calendar.DAY_OF_YEAR) != today.get(Calendar.DAY_OF_YEAR)) {
                day.add(Calendar.DAY_OF_YEAR, 1);
                days++;
                if (days > 1) {
                    break;
                }
            }
            return days;
        }
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR) ? 0 : -1;
    }

    private static boolean isThisYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }
}
