/*
 * Formats epoch timestamps given in seconds into Chinese-labelled dates, either absolute or
 * relative to now, and parses "yyyy-MM-dd HH:mm:ss" text back into a timestamp. The duration
 * constants are in seconds and are also used by the countdown code elsewhere.
 */
package com.model.youqu.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUIUtil {
    /**
     * Each constant counts seconds, so it compares directly with differences between second-based
     * timestamps.
     */
    public static final long MINUTE = 60;    //秒
    public static final long HOUR   = 60 * MINUTE;
    public static final long DAY    = 24 * HOUR;
    public static final long TWO_DAY    = 2 * DAY;
    public static final long YEAR   = 365 * DAY;
    /**
     * utc时间转本地时间
     */
    public static String changeStrFromTime(long time) {
        SimpleDateFormat s = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());
        // The argument counts seconds, so it is scaled to the milliseconds that Date expects.
        return s.format(new Date(time * 1000));
    }

    public static String changeRelativeStrFromTime(long time) {
        long curTime=System.currentTimeMillis()/1000;
        // Example: a time 90 seconds ago gives space 90, which is past MINUTE, so integer division
        // yields "1分钟前". A time in the future makes space negative and yields "刚刚".
        long space=curTime-time;
        if(space<=MINUTE){
            return "刚刚";
        }else if(space<=HOUR){
            return space/MINUTE+"分钟前";
        }else if(space<=DAY){
            return space/HOUR+"小时前";
        }else if(space<=TWO_DAY){
            return "昨天";
        }else if(space<YEAR){
            SimpleDateFormat s = new SimpleDateFormat("MM月dd日", Locale.getDefault());
            return s.format(new Date(time * 1000));
        }else{
            SimpleDateFormat s = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
            return s.format(new Date(time * 1000));
        }
    }

    public static String changeNumericStrFromTime(long time) {
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return s.format(new Date(time * 1000));
    }

    public static String changeNumericDateStrFromTime(long time) {
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return s.format(new Date(time * 1000));
    }

    /**
     * 日期转时间戳(java的时间戳单位是毫秒)
     */
    public static long changeTimeFromStr(String time) {
        // Unlike the methods above, the result is in milliseconds. Text that fails to parse leaves
        // it at 0.
        long timestamp = 0;
        try{
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = s.parse(time);
            timestamp = date.getTime();

        }catch (Exception e){
            e.printStackTrace();
        }
        return timestamp;
    }
}
