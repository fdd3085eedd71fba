package midatix.github.com.base_libs.bean;

import java.util.Locale;

/**
 * A remaining time split into days, hours, minutes and seconds.
 */
public class DateBean {

    private long day;
    private long hour;
    private long min;
    private long sec;

    public void setDay(long day) {
        this.day = day;
    }

    public void setHour(long hour) {
        this.hour = hour;
    }

    public long getHour() {
        return hour;
    }

    public void setMin(long min) {
        this.min = min;
    }

    public void setSec(long sec) {
        this.sec = sec;
    }

    /** "hh:mm:ss", with whole days counted into the hours. */
    public String getTimeStr() {
        return String.format(Locale.US, "%02d:%02d:%02d", day * 24 + hour, min, sec);
    }
}
