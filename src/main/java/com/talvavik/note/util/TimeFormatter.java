/*
 * Formats a timestamp for display: within the last 7 days as relative text, older than 7 days as
 * month, day and hour, and older than 182 days with the year added.
 */
package com.talvavik.note.util;

import android.app.AlarmManager;
import android.text.format.DateUtils;

import java.util.Calendar;

public class TimeFormatter {

    public static String formatTime(long timestamp) {
        long now = Calendar.getInstance().getTimeInMillis();

        if(now - timestamp > AlarmManager.INTERVAL_DAY * 7)
            if(now - timestamp > AlarmManager.INTERVAL_DAY * 182)
                return android.text.format.DateFormat.format("yyyy年MM月dd日 kk时", timestamp).toString();
            else
                return android.text.format.DateFormat.format("MM月dd日 kk时", timestamp).toString();
        else {
            // Future timestamps give a negative difference and also land here.
            return DateUtils.getRelativeTimeSpanString(timestamp, now, DateUtils.SECOND_IN_MILLIS).toString();
        }

    }

}
