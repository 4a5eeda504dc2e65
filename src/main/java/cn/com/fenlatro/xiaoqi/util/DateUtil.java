/*
 * Converts between the app's compact yyyyMMdd[HHmmss] strings, delimited display strings and Date
 * objects, and also finds weekdays, does day arithmetic and builds current-time stamps. Most
 * string helpers slice fixed character positions rather than parse. They therefore expect
 * zero-padded input of the right length and throw StringIndexOutOfBoundsException on shorter text.
 * changeStringToDate is built on changeDisplayDate and changeDisplayTime, and diffDate is built on
 * changeStringToDate. Every SimpleDateFormat is created inside the call that uses it, so no
 * formatter is shared between threads.
 */
package cn.com.fenlatro.xiaoqi.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {


    
    /**
     * 1000 × 60 × 60 × 24 = 86,400,000, which fits in int before widening to long, so the constant
     * does not overflow.
     */
    public static final long LONG_MILLSECOND_OF_DAY = 1000 * 60 * 60 * 24;

    public static final String DATE_FORMAT_YY_MM_DD = "yy-MM-dd";

    public static final String STR_DATE_FORMAT_YYYYMMDD = "yyyyMMdd";

    public static final String STR_DATE_FORMAT_YYYY = "yyyy";

    public static final String STR_DATE_FORMAT_YYYYMM = "yyyyMM";

    public static final String STR_DATE_FORMAT_YYYY_MM = "yyyy/MM";

    public static final String STR_DATE_FORMAT_YYYY_MM_DD_HH_MI_SS = "yyyy/MM/dd HH:mm:ss";

    public static final String STR_DATE_FORMAT_YYYY_MM_DD_HH24_MI_SS = "YYYY/MM/DD HH24:MI:SS";

    public static final String STR_DATE_DISPLAY_FORMAT = "yyyy年MM月dd日";

    public static final String STR_DATE_FORMAT_yyyyMMddHHmmss = "yyyyMMddHHmmss";

    public static final String STR_DATE_FORMAT_yyyyMMddHHmmssSSS = "yyyyMMddHHmmssSSS";

    public static final String STR_DATE_FORMAT_yyyy_MM_dd_HH_mm_ss_SSS = "yyyy/MM/dd HH:mm:ss.SSS";

    public static final String STR_START_DAY = "01";

    public final static String STR_DATE_FORMAT_JDBC = "yyyy-MM-dd";

    public static final String STR_DATE_FORMAT_YYYY_MM_DD = "yyyy/MM/dd";

    /**
     * 変換日付、 yyyyMMdd→yyyy年MM月dd日
     * 
     * @param date String
     * @return String 変換後の日付
     * @throws ParseException
     */
    public static String changeDate(String date) throws ParseException {
        // SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls into the
        // next month instead of throwing. ParseException comes only when no date can be read from
        // the start of the text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date ymdDt = sdf.parse(date);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf1.format(ymdDt);

    }

    public static String changeDateToString(Date date, String sFormat) {
        String s;
        // A null Date yields an empty string rather than an exception, so callers can pass an
        // unset value straight through.
        if (date == null) {
            s = "";
        } else {
            SimpleDateFormat format = new SimpleDateFormat(sFormat);
            s = format.format(date);
        }
        return s;
    }

    public static String changeDisplayDate(String sDate, String sDelim) {
        StringBuilder result = new StringBuilder();
        // Slices by position, not by parsing. For example, "12345678" with "-" becomes
        // "1234-56-78", and a 6-char "123456" becomes "1234-56".
        if (!StringUtil.isEmpty(sDate)) {
            result.append(DateUtil.getYear(sDate));
            result.append(sDelim);
            result.append(DateUtil.getMonth(sDate));
            // The day part needs chars 6–7, so it is appended only when the input has at least 8
            // characters.
            if (sDate.length() > 7) {
                result.append(sDelim);
                result.append(sDate.substring(6, 8));
            }
        }
        return result.toString();
    }

    public static String changeDisplayTime(String sTime, String sDelim) {
        StringBuilder result = new StringBuilder();
        if (!StringUtil.isEmpty(sTime)) {
            // Reads HHmm or HHmmss by position. For example, "140530" with ":" gives "14:05:30",
            // "1405" gives "14:05", and fewer than 4 characters throws.
            result.append(sTime.substring(0, 2));
            result.append(sDelim);
            result.append(sTime.substring(2, 4));
            // Seconds need chars 4–5, hence the length check of at least 6.
            if (sTime.length() > 5) {
                result.append(sDelim);
                result.append(sTime.substring(4, 6));
            }
        }
        return result.toString();
    }

    public static String changeDate2YmdSlash(Date date) {
        String s;
        if (date == null) {
            s = "";
        } else {
            SimpleDateFormat format = new SimpleDateFormat(DateUtil.STR_DATE_FORMAT_YYYY_MM_DD);
            s = format.format(date);
        }
        return s;
    }

    public static Date changeStringToDate(String sDate) {
        Date ret;
        if (StringUtil.isEmpty(sDate)) {
            ret = null;

        } else {
            // java.sql.Date.valueOf needs a yyyy-MM-dd string, so the input must include a day. A
            // 6-char yyyyMM becomes "yyyy-MM", and valueOf throws IllegalArgumentException. The
            // result sits at local midnight.
            ret = java.sql.Date.valueOf(changeDisplayDate(sDate, "-"));
            // Beyond 8 characters the input is read as yyyyMMddHHmmss. Chars 8–13 become
            // "HH:mm:ss", are split on ':' through StringUtil.toList, and the parts are set on the
            // calendar. An input of 9 to 13 characters therefore throws at substring.
            if (sDate.length() > 8) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(ret);
                Object[] time = StringUtil.toList(
                        DateUtil.changeDisplayTime(sDate.substring(8, 14), ":"), ":").toArray();
                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt((String) time[0]));
                cal.set(Calendar.MINUTE, Integer.parseInt((String) time[1]));
                cal.set(Calendar.SECOND, Integer.parseInt((String) time[2]));
                // The time-bearing result is a plain java.util.Date. The date-only branch returns
                // the java.sql.Date subclass itself.
                ret = new Date(cal.getTimeInMillis());
            }

        }
        return ret;
    }

    /**
     * 文字列の<code>YYYY/MM/DD</code>を<code>DD</code>に変換する
     * 
     * @param dateString String
     * @return String
     */
    public static String getDd(String dateString) {
        // Expects the slash form yyyy/MM/dd and takes chars 8–9. Unlike getDate, it has no empty
        // check and throws on null.
        String sDay = dateString.substring(8, 10);
        return sDay;
    }

    public static String getDate(String sDate) {
        // Compact yyyyMMdd counterpart of getDd. Input that StringUtil.isEmpty accepts gives ""
        // instead of an exception.
        return StringUtil.isEmpty(sDate) ? "" : sDate.substring(6, 8);
    }

    /**
     * 文字列の<code>YYYY/MM/DD</code>を<code>MM</code>に変換する
     * 
     * @param dateString String
     * @return String
     */
    public static String getMm(String dateString) {
        // Chars 5–6 of yyyy/MM/dd. getMonth below reads chars 4–5 of the compact form instead.
        String sMonth = dateString.substring(5, 7);
        return sMonth;
    }

    public static String getMonth(String sDate) {
        return StringUtil.isEmpty(sDate) ? "" : sDate.substring(4, 6);
    }

    public static Date getNow() {
        return new Date(new Date().getTime());
    }

    public static String getNowYYYYMMDD() {
        Date now = new Date();
        // Uses the device's default time zone, so the stamp follows local calendar days.
        SimpleDateFormat bartDateFormat = new SimpleDateFormat(STR_DATE_FORMAT_YYYYMMDD);
        return bartDateFormat.format(now);
    }

    // 根据日期取得星期几
    public static String getWeek(String sdate) {
        // Takes a dash-separated yyyy-MM-dd string, not the compact form most helpers here use,
        // and returns the full weekday name (pattern EEEE) in the default locale. If the text
        // cannot be parsed, strToDate returns null and setTime then throws NullPointerException.
        Date date = strToDate(sdate);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        return sdf.format(c.getTime());
    }

    private static Date strToDate(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        ParsePosition pos = new ParsePosition(0);
        // The ParsePosition overload signals failure by returning null instead of throwing
        // ParseException. It also ignores any text after a valid date.
        Date strtodate = formatter.parse(strDate, pos);
        return strtodate;
    }

    /**
     * SYSTEM日付を取得
     * 
     * @return String
     */
    public static String getSysDateSecond() {
        // Produces the 14-digit yyyyMMddHHmmss form that changeStringToDate can read back into a
        // Date.
        return DateUtil.changeDateToString(DateUtil.getNow(), STR_DATE_FORMAT_yyyyMMddHHmmss);
    }

    public static String getYear(String sDate) {
        return StringUtil.isEmpty(sDate) ? "" : sDate.substring(0, 4);
    }

    /**
     * 文字列の<code>YYYYMMDD</code>を<code>YYYY</code>に変換する
     * 
     * @param dateString String
     * @return String
     */
    public static String getYyyy(String dateString) {
        // Same slice as getYear, but without the empty check, so null input throws.
        String sYear = dateString.substring(0, 4);
        return sYear;
    }

    /**
     * Returns a yyyyMMdd string stepped back from today by one day per loop pass.
     */
    public static String nDaysAgo(int nDaysAgo) {
        String todayDate = getNowYYYYMMDD();
        int yyyy = Integer.parseInt(todayDate.substring(0, 4));
        int mm = Integer.parseInt(todayDate.substring(4, 6));
        int dd = Integer.parseInt(todayDate.substring(6));
        // The loop runs nDaysAgo − 1 times, so nDaysAgo of 1 or less returns today and nDaysAgo =
        // 3 returns two days before today.
        for (int i = 1; i < nDaysAgo; i++) {
            if (dd > 1) {
                dd--;
            } else {
                // ddが1の場合、前月の末日に移る
                switch (mm) {
                case 2:
                case 4:
                case 6:
                case 8:
                case 9:
                case 11:
                    mm--;
                    dd = 31;
                    break;

                case 1:
                    yyyy--;
                    mm = 12;
                    dd = 31;
                    break;

                case 3:
                    mm--;
                    if (yyyy % 4 == 0 && yyyy % 400 != 0 || yyyy % 400 == 0) {
                        dd = 29;
                    } else {
                        dd = 28;
                    }
                    break;
                case 5:
                case 7:
                case 10:
                case 12:
                    mm--;
                    dd = 30;
                    break;
                }

            }
        }

        // mm、ddが１桁の場合、先頭に"0"を付ける
        String returnMM;
        String returnDD;

        // mm/10 is 0 only for one-digit values, so 3 becomes "03" while 12 stays "12". The year is
        // never padded.
        if (mm / 10 == 0) {
            returnMM = "0" + mm;
        } else {
            returnMM = String.valueOf(mm);
        }

        if (dd / 10 == 0) {
            returnDD = "0" + dd;
        } else {
            returnDD = String.valueOf(dd);
        }
        return yyyy + returnMM + returnDD;
    }

    /**
     * 取得二日期之间的天数
     * 
     * @param sYori YYYYMMDD
     * @param sItaru YYYYMMDD
     * @return 末日 - 最初日
     */
    public static int diffDate(String sYori, String sItaru) {
        // Only the first 8 characters of each argument are used, so any time part is ignored. The
        // millisecond difference is divided by a whole day and truncated toward zero. For example,
        // day 01 to day 11 of one month gives 10, and the result is negative when sItaru is
        // earlier.
        long diff = changeStringToDate(sItaru.substring(0, 8)).getTime()
                - changeStringToDate(sYori.substring(0, 8)).getTime();

        return (int) (diff / (LONG_MILLSECOND_OF_DAY));
    }

    public static String toYmd(String yyyymmddSlash) {
        // Removes every '/', so "yyyy/MM/dd" becomes the compact yyyyMMdd form.
        return yyyymmddSlash.replace("/", "");
    }

    public static String fromHyphenToYmd(String yyyymmddSlash) {
        return yyyymmddSlash.replace("-", "");
    }

    /**
     * 添加日时比较功能
     * 
     * @param date1
     *            date strings to be compared
     * @param date2
     *            date strings to filter
     */
    public static boolean compareToDateString(String date1, String date2) {
        boolean returnFlg = false;
        // This is a plain lexicographic String comparison. It orders dates correctly only when
        // both use the same zero-padded format. Equal strings return false, so true means date1 is
        // strictly later.
        if (date1.compareTo(date2) > 0) {
            returnFlg = true;
        }
        return returnFlg;
    }

    /**
     * 根据日期取得星期几
     * 
     * @param date
     *            date to be turned into weekday string
     */
    @SuppressLint("SimpleDateFormat")
    public static String getWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        String week = sdf.format(c.getTime());
        return week;
    }

    /**
     * Parses a compact yyyyMMdd by position. Calendar.set is lenient, so an out-of-range day rolls
     * forward instead of failing.
     */
    public static int getDayOfWeek(String yyyymmdd) {
        int yyyy = Integer.parseInt(yyyymmdd.substring(0, 4));
        int mm = Integer.parseInt(yyyymmdd.substring(4, 6));
        int dd = Integer.parseInt(yyyymmdd.substring(6, 8));
        Calendar cal = Calendar.getInstance();
        cal.set(yyyy, mm - 1, dd);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // android的calendar 日曜日星期天为1  所以结果需要减一
        return (dayOfWeek - 1);
    }

}
