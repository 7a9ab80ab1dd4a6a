package com.example.cn.youmenluapp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    private static final String DAY = "yyyy-MM-dd";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * Today at 00:00, the same value for every call on one day.
     */
    public static Date getNowDateShort() throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(DAY, Locale.CHINA);
        return format.parse(format.format(new Date()));
    }

    /**
     * Parses a server time "yyyy-MM-dd HH:mm:ss"; null when it can't be read.
     */
    public static Date getDate(String createTime) {
        try {
            return new SimpleDateFormat(TIME, Locale.CHINA).parse(createTime);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getString(Date date) {
        return date == null ? "" : new SimpleDateFormat(DAY, Locale.CHINA).format(date);
    }
}
