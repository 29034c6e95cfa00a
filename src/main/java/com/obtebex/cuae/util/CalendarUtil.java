/*
 * Instance wrappers over the four Calendar.getInstance overloads, each returning a new Calendar
 * for the current time in the default or given time zone and locale.
 */
package com.obtebex.cuae.util;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarUtil {

    public static final String TAG = CalendarUtil.class.getSimpleName();

    public Calendar getCalendarInstance() {
        return Calendar.getInstance();
    }

    public Calendar getCalendarInstance(Locale locale) {
        return Calendar.getInstance(locale);
    }

    public Calendar getCalendarInstance(TimeZone timeZone) {
        return Calendar.getInstance(timeZone);
    }

    public Calendar getCalendarInstance(TimeZone timeZone, Locale locale) {
        return Calendar.getInstance(timeZone, locale);
    }
}
