/*
 * Formats timestamps for display: relative phrases for time ago or ahead, calendar labels for
 * today, yesterday and the day before, and fixed patterns for dates, weekdays and file names. All
 * localized text comes from string resources read through NoteApp.app, most of it once when the
 * class loads. Patterns use the default locale and time zone. getFriendlyDate builds on isSameDay
 * and the pattern helpers, and formatCreatedUpdated builds on getFriendlyDate.
 */
package xyz.bribeto.note.util;

import android.content.Context;

import com.mad.minimalnote.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import xyz.bribeto.note.NoteApp;

public class PrettyDateUtils {

    /**
     * Resolved when the class initialises, so NoteApp.app must already be set, and these strings
     * keep the language active at that moment.
     */
    private static String timeJustNow = getContext().getString(R.string.time_justnow);
    private static String timeMin = getContext().getString(R.string.time_min);
    private static String timeHour = getContext().getString(R.string.time_hour);
    private static String timeDay = getContext().getString(R.string.time_day);
    private static String timeWeek = getContext().getString(R.string.time_week);
    private static String timeMonth = getContext().getString(R.string.time_month);
    private static String timeYear = getContext().getString(R.string.time_year);
    private static String timeToday = getContext().getString(R.string.time_today);
    private static String timeYesterday = getContext().getString(R.string.time_yesterday);
    private static String timeBeforeYesterday = getContext().getString(R.string.time_beforeyesterday);
    private static String timeFuture = getContext().getString(R.string.time_future);

    /**
     * Suffixes for future times, mirroring the past ones above.
     */
    private static String timeAfterMin = getContext().getString(R.string.time_after_min);
    private static String timeAfterHour = getContext().getString(R.string.time_after_hour);
    private static String timeAfterDay = getContext().getString(R.string.time_after_day);
    private static String timeAfterWeek = getContext().getString(R.string.time_after_week);
    private static String timeAfterMonth = getContext().getString(R.string.time_after_month);
    private static String timeAfterYear = getContext().getString(R.string.time_after_year);

    // ============================================
    // 时间常量
    // ============================================
    private static long MIN_MILLIS = 60 * 1000;
    private static long HOUR_MILLIS = 60 * MIN_MILLIS;
    private static long DAY_MILLIS = 24 * HOUR_MILLIS;
    private static long WEEK_MILLIS = 24 * 7 * HOUR_MILLIS;
    /**
     * Months are fixed 30-day spans and years 365-day spans, so counts near those boundaries are
     * approximate.
     */
    private static long MONTH_MILLIS = 30 * 24 * HOUR_MILLIS;
    private static long YEAR_MILLIS = 365 * 24 * HOUR_MILLIS;

    /**
     * 格式化时间（自定义格式）
     * 
     * @param pattern 时间格式
     * @param time 时间戳（毫秒）
     * @return 格式化后的时间字符串
     */
    public static String formatWithPattern(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 格式化时间（使用资源格式）
     * 
     * @param timePatternStringResId 时间格式资源ID
     * @param time 时间戳（毫秒）
     * @return 格式化后的时间字符串
     */
    public static String formatWithResId(int timePatternStringResId, long time) {
        return new SimpleDateFormat(getContext().getString(timePatternStringResId), Locale.getDefault()).format(new Date(time));
    }

    /**
     * 获取人性化的时间描述
     * 
     * @param time 时间戳（毫秒）
     * @return 人性化的时间描述字符串
     */
    public static String getPrettyTime(long time) {
        // Picks the largest unit the gap stays under and floors the count by integer division; 90
        // minutes ago gives diff 5,400,000 ms, under a day, so 5,400,000 / 3,600,000 = 1 and the
        // result is "1" plus the hour suffix. The number is concatenated directly, so any spacing
        // must be in the suffix string.
        String prettyTime = "";
        long nowTime = System.currentTimeMillis();

        if (nowTime >= time) {
            long diff = nowTime - time;
            if (diff < MIN_MILLIS) {
                prettyTime = timeJustNow;
            } else if (diff < HOUR_MILLIS) {
                long mins = diff / MIN_MILLIS;
                prettyTime = mins + timeMin;
            } else if (diff < DAY_MILLIS) {
                long hours = diff / HOUR_MILLIS;
                prettyTime = hours + timeHour;
            } else if (diff < WEEK_MILLIS) {
                long days = diff / DAY_MILLIS;
                prettyTime = days + timeDay;
            } else if (diff < MONTH_MILLIS) {
                long weeks = diff / WEEK_MILLIS;
                prettyTime = weeks + timeWeek;
            } else if (diff < YEAR_MILLIS) {
                long months = diff / MONTH_MILLIS;
                prettyTime = months + timeMonth;
            } else {
                long years = diff / YEAR_MILLIS;
                prettyTime = years + timeYear;
            }

        } else {
            // Future times use the same buckets with the after suffixes; under a minute still
            // reads as just now.
            long diff = time - nowTime;
            if (diff < MIN_MILLIS) {
                prettyTime = timeJustNow;
            } else if (diff < HOUR_MILLIS) {
                long mins = diff / MIN_MILLIS;
                prettyTime = mins + timeAfterMin;
            } else if (diff < DAY_MILLIS) {
                long hours = diff / HOUR_MILLIS;
                prettyTime = hours + timeAfterHour;
            } else if (diff < WEEK_MILLIS) {
                long days = diff / DAY_MILLIS;
                prettyTime = days + timeAfterDay;
            } else if (diff < MONTH_MILLIS) {
                long weeks = diff / WEEK_MILLIS;
                prettyTime = weeks + timeAfterWeek;
            } else if (diff < YEAR_MILLIS) {
                long months = diff / MONTH_MILLIS;
                prettyTime = months + timeAfterMonth;
            } else {
                long years = diff / YEAR_MILLIS;
                prettyTime = years + timeAfterYear;
            }
        }
        
        return prettyTime;
    }

    /**
     * 格式化创建和更新时间
     * 
     * @param createdAt 创建时间（毫秒）
     * @param updatedAt 更新时间（毫秒）
     * @return 格式化后的时间字符串
     */
    public static String formatCreatedUpdated(long createdAt, long updatedAt) {
        // The created time is a plain yyyy-MM-dd date while the updated time goes through
        // getFriendlyDate; both are passed in that order to format_created_updated_time.
        String createdAtStr = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(createdAt));
        
        return String.format(Locale.getDefault(), getContext().getString(R.string.format_created_updated_time), 
                createdAtStr, getFriendlyDate(updatedAt));
    }

    /**
     * 格式化短日期
     * 
     * @param date 时间戳（毫秒）
     * @return 格式化后的日期字符串
     */
    public static String formatShortDate(long date) {
        // Month without padding, day padded to two digits.
        return new SimpleDateFormat("M/dd", Locale.getDefault()).format(new Date(date));
    }

    /**
     * 获取友好日期
     * 
     * @param date 时间戳（毫秒）
     * @return 友好的日期描述字符串
     */
    public static String getFriendlyDate(long date) {
        return getFriendlyDate(date, false);
    }

    /**
     * 获取友好日期
     * 
     * @param date 时间戳（毫秒）
     * @param shortFormat 是否使用简短格式
     * @return 友好的日期描述字符串
     */
    public static String getFriendlyDate(long date, boolean shortFormat) {
        long nowTime = System.currentTimeMillis();
        // Any timestamp after now gets the future label instead of a date.
        if (date > nowTime) {
            return timeFuture;
        }
        Calendar now = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        now.setTimeInMillis(nowTime);
        cal.setTimeInMillis(date);
        
        if (isSameDay(now.getTimeInMillis(), cal.getTimeInMillis())) {
            return shortFormat ? formatWithPattern("HH:mm", date) : formatWithResId(R.string.time_format_today, date);
        }
        
        // now moves back one day per check, and Calendar.add rolls across month and year
        // boundaries, so yesterday and the day before are still found on the first of a month or
        // of January.
        now.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(now.getTimeInMillis(), cal.getTimeInMillis())) {
            return shortFormat ? formatWithPattern("MM-dd", date) : formatWithResId(R.string.time_format_yesterday, date);
        }
        
        now.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(now.getTimeInMillis(), cal.getTimeInMillis())) {
            return shortFormat ? formatWithPattern("MM-dd", date) : formatWithResId(R.string.time_format_before_yesterday, date);
        }
        
        // A fresh Calendar is used because now has been moved back two days; comparing with it
        // would put early-January dates in the previous year.
        if (Calendar.getInstance().get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
            return shortFormat ? formatWithPattern("MM-dd", date) : formatWithResId(R.string.time_format_date, date);
        } else {
            // For other years the short form drops the day.
            return shortFormat ? formatWithPattern("yyyy-MM", date) : formatWithPattern("yyyy-MM-dd", date);
        }
    }

    /**
     * 格式化星期
     * 
     * @param date 时间戳（毫秒）
     * @return 星期几的字符串（如"星期一"）
     */
    public static String formatWeekday(long date) {
        return new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date(date));
    }

    /**
     * 判断是否在同一天
     * 
     * @param time1 时间1（毫秒）
     * @param time2 时间2（毫秒）
     * @return true表示在同一天，false表示不在同一天
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar calendar1 = Calendar.getInstance(Locale.getDefault());
        calendar1.setTimeInMillis(time1);
        Calendar calendar2 = Calendar.getInstance(Locale.getDefault());
        calendar2.setTimeInMillis(time2);
        // Year, month and day are compared in the default time zone, so two times match when they
        // share a local date even if their UTC dates differ.
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
               calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
               calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 格式化时间戳（yyyyMMddHHmmss）
     * 
     * @param date 日期对象
     * @return 格式化后的时间戳字符串
     */
    public static String formatFileTimestamp(Date date) {
        // Fixed-width digit string, so names built from it sort by time as text.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(date);
    }

    public static Context getContext() {
        return NoteApp.app;
    }


}
