/*
 * Calls StringUtils' validators, masks, money format and relative date labels with fixed inputs
 * and compares the exact strings they return. The date test builds its times from the current
 * clock, so the labels for today, yesterday and this month are checked against real dates. Each
 * time is formatted and parsed with the same PATTERN.
 */
package com.fentavio.market.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** StringUtils' checks and formats, as the account, card, bill and message screens call them. */
@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    /**
     * Used both to format the test's times and as the parse pattern passed to StringUtils, so the
     * two always agree.
     */
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    @Test
    public void checksOfPhonePasswordEmailAndCard() {
        assertTrue(StringUtils.isPhone("13800000001"));
        // Ten digits fail, and so does a number starting with 2, so a phone must be eleven digits
        // with a leading 1.
        assertFalse(StringUtils.isPhone("1380000000"));
        assertFalse(StringUtils.isPhone("23800000001"));
        assertFalse(StringUtils.isPhone(""));

        // Passwords of 8 to 16 characters pass, symbols included. 7 characters ("abc1234") fails,
        // 17 fails, and a space fails at any length.
        assertTrue(StringUtils.isPasswordRight("abc12345"));
        assertTrue(StringUtils.isPasswordRight("a!c_1234567890#Z"));
        assertFalse(StringUtils.isPasswordRight("abc1234"));
        assertFalse(StringUtils.isPasswordRight("abc1234567890#xyz"));
        assertFalse(StringUtils.isPasswordRight("abc 12345"));

        assertTrue(StringUtils.isEmailRight("li.ming@mail.example.cn"));
        // A domain with no dot after the @ fails, and so does an address with no @.
        assertFalse(StringUtils.isEmailRight("li.ming@example"));
        assertFalse(StringUtils.isEmailRight("li.ming.example.cn"));

        // Cards of 16 and 19 digits pass, 15 digits fail, and spaces are rejected rather than
        // stripped.
        assertTrue(StringUtils.isBankCardNo("6200000000000001"));
        assertTrue(StringUtils.isBankCardNo("6200000000000000001"));
        assertFalse(StringUtils.isBankCardNo("620000000000001"));
        assertFalse(StringUtils.isBankCardNo("6200 0000 0000 0001"));
    }

    @Test
    public void masksAndMoney() {
        assertEquals("138****0001", StringUtils.hideMidOfPhoneNumber("13800000001"));
        // With 3 kept at each end, the 16-digit number shows 10 stars in the middle.
        assertEquals("620**********001", StringUtils.hideMidOfNumber("6200000000000001", 3, 3));
        String card = "6200000000000003";
        // All but the last four digits become stars and the length stays 16, so cutting at
        // card.length() - 4 leaves "0003".
        assertEquals("************0003", StringUtils.toBackCardNo(card));
        // BankCardListItem cuts the masked number at the raw number's length
        assertEquals("0003", StringUtils.toBackCardNo(card).substring(card.length() - 4));
        assertEquals("", StringUtils.hideMidOfPhoneNumber(null));

        // The value is padded to two decimals, and empty input gives "0.00".
        assertEquals("12.50", StringUtils.toMoney("12.5"));
        assertEquals("0.00", StringUtils.toMoney(""));
        assertEquals("3,7", StringUtils.removeLastIndexComma("3,7,", ","));
    }

    @Test
    public void billAndMessageDates() {
        Calendar now = Calendar.getInstance();
        // Fixing the time at 00:05 makes every HH:mm label below "00:05", whatever the test clock
        // reads.
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 5);
        String today = time(now);
        now.add(Calendar.DAY_OF_YEAR, -1);
        String yesterday = time(now);
        // This moves back two more days, to three days ago, which should be labeled by its
        // weekday. DAY_OF_WEEK counts Sunday as 1, hence the minus one into an array that starts
        // on Sunday.
        now.add(Calendar.DAY_OF_YEAR, -2);
        String earlier = time(now);
        String weekday = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"}[now.get(Calendar.DAY_OF_WEEK) - 1];

        assertEquals("今天", StringUtils.toLocalMessageDayForWeekFormat(today, PATTERN));
        assertEquals("昨天", StringUtils.toLocalMessageDayForWeekFormat(yesterday, PATTERN));
        assertEquals(weekday, StringUtils.toLocalMessageDayForWeekFormat(earlier, PATTERN));
        assertEquals("00:05", StringUtils.toLocalMessageTimeLiteFormat(today, PATTERN));
        assertEquals("05-02", StringUtils.toDateFormat("2024-05-02 09:00:00", PATTERN, "MM-dd"));

        assertEquals("00:05", StringUtils.toLocalMessageTimeFormat(today, PATTERN));
        // Yesterday gets "昨天" plus the time, today gets the time alone, and an older date gets the
        // full date without seconds.
        assertEquals("昨天 00:05", StringUtils.toLocalMessageTimeFormat(yesterday, PATTERN));
        assertEquals("2020-05-02 09:00", StringUtils.toLocalMessageTimeFormat("2020-05-02 09:00:00", PATTERN));

        assertEquals("本月", StringUtils.toLocalMessageMonthFormat(today, PATTERN));
        Calendar otherMonth = Calendar.getInstance();
        // The day is set to 1 before the month changes, so a date such as the 31st cannot roll
        // over into the next month.
        otherMonth.set(Calendar.DAY_OF_MONTH, 1);
        // January is used unless the current month is January, in which case February is used.
        // Either way the month differs from now while the year stays the same.
        otherMonth.set(Calendar.MONTH, otherMonth.get(Calendar.MONTH) == Calendar.JANUARY ? Calendar.FEBRUARY : Calendar.JANUARY);
        assertEquals((otherMonth.get(Calendar.MONTH) + 1) + "月", StringUtils.toLocalMessageMonthFormat(time(otherMonth), PATTERN));
        assertEquals("2020年5月", StringUtils.toLocalMessageMonthFormat("2020-05-02 09:00:00", PATTERN));

        // A string that does not match PATTERN comes back unchanged.
        assertEquals("2024/05/02", StringUtils.toLocalMessageTimeFormat("2024/05/02", PATTERN));
    }

    private static String time(Calendar calendar) {
        // No locale is given, so the default locale formats the test times.
        return new SimpleDateFormat(PATTERN).format(calendar.getTime());
    }
}
