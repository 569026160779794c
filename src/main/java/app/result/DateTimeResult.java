/*
 * Builds a time entity from 14-character yyyyMMddHHmmss strings in which '-' or 'F' mark unknown
 * digits. The constructor fills unknowns in startTime with the earliest possible values and
 * unknowns in the end with the latest, so the pair bounds every matching instant. It checks the
 * first three characters of the inform strings and normalises the cycle. parseCalendar turns such
 * a string into a Calendar, and toString prints all fields.
 */
package app.result;

import logging.Logger2;

import error.AnalysisException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 提取的时间实体的具体类
 */
public final class DateTimeResult extends EntityResult {

    public final String startTime;

    public final String endTime;

    public final String inputInformStart;

    public final String inputInformEnd;

    public String cycleTime;

    /**
     * Holds 1 for a single time, 2 for a duration, and 0 for any other input; toString prints
     * SINGLE, DURATION or null.
     */
    public final int type;

    /**
     * 构造函数，基于时间实体的构造器
     */
    public DateTimeResult(String startTime, String endTime, int beginIndex, int endIndex, String content,
                          int type, String inputInformStart, String inputInformEnd, String extracted, String cycle) {
        // Method code 1 is passed to EntityResult for every time entity.
        super(content, extracted, beginIndex, endIndex, 1);
        switch (type) {
            case 1:
                this.type = 1;
                break;
            case 2:
                this.type = 2;
                break;
            default:
                this.type = 0;
                break;
        }
        if (this.type == 0) {
            new AnalysisException(Logger2.withPrefix(type, "Wrong result type: "));
        }
        String ets;
        // A single time ends where it starts, so its end comes from startTime; every other type
        // uses endTime.
        if (type == 1) ets = startTime;
        else ets = endTime;

        // A wholly unknown start becomes all zeros. Ten dashes (month onward unknown) become
        // YYYY0101000000, eight dashes (day onward) become day 01 at midnight, and otherwise six
        // unknown time digits become 000000 and any remaining dash pair 00.
        if (startTime.compareTo("--------------") == 0 || startTime.compareTo("FFFFFFFFFFFFFF") == 0) {
            this.startTime = "00000000000000";
        } else if (startTime.contains("----------")) {
            this.startTime = startTime.replaceAll("----------", "0101000000");
        } else if (startTime.contains("--------")) {
            this.startTime = startTime.replace("--------", "01000000");
        } else {
            this.startTime = startTime.replaceAll("FFFFFF", "000000")
                    .replaceAll("------", "000000")
                    .replaceAll("--", "00");
        }
        // Ends fill upward: ten dashes give the last day of the year at 23:59:59, and six unknown
        // time digits give 235959.
        if (ets.compareTo("--------------") == 0 || ets.compareTo("FFFFFFFFFFFFFF") == 0) {
            this.endTime = "00000000000000";
        } else if (ets.contains("----------")) {
            this.endTime = ets.replaceAll("----------", "1231235959");
        } else if (ets.contains("--------")) {
            // 取该月的最后一天
            int month = Integer.parseInt(ets.substring(4, 6));
            String data;
            // Builds the first day of the next month at 23:59:59 and steps back a day:
            // YYYY04-------- gives YYYY0501235959, then YYYY0430235959. For month 12 the lenient
            // default SimpleDateFormat rolls month 13 into January of the next year.
            if (month + 1 >= 10) {
                data = new StringBuilder(String.valueOf(ets.substring(0, 4))).append(month + 1)
                        .append("01235959").toString();
            } else {
                data = new StringBuilder(String.valueOf(ets.substring(0, 4))).append("0")
                        .append(month + 1).append("01235959").toString();
            }
            DateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            Calendar calendar = Calendar.getInstance();
            // On ParseException lastDay stays null, so endTime is null.
            String lastDay = null;
            try {
                calendar.setTime(formatter.parse(data));
                // add rolls across month and year ends.
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                lastDay = formatter.format(calendar.getTime()).toString();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            this.endTime = lastDay;
        } else {
            this.endTime = ets.replaceAll("FFFFFF", "235959")
                    .replaceAll("------", "235959")
                    .replaceAll("--", "00");
        }
        this.inputInformStart = inputInformStart;
        // Each of the first three characters must be a digit, or NumberFormatException is thrown;
        // a string shorter than three throws StringIndexOutOfBoundsException. The parsed values
        // are discarded.
        if (this.inputInformStart != null) {
            Integer.parseInt(this.inputInformStart.substring(0, 1));
            Integer.parseInt(this.inputInformStart.substring(1, 2));
            Integer.parseInt(this.inputInformStart.substring(2, 3));
        }
        this.inputInformEnd = inputInformEnd;
        if (this.inputInformEnd != null) {
            Integer.parseInt(this.inputInformEnd.substring(0, 1));
            Integer.parseInt(this.inputInformEnd.substring(1, 2));
            Integer.parseInt(this.inputInformEnd.substring(2, 3));
        }
        this.cycleTime = cycle;
        // A cycle starting with '-' becomes all zeros; a null cycle throws NullPointerException
        // and an empty one StringIndexOutOfBoundsException.
        if (this.cycleTime.charAt(0) == '-') {
            this.cycleTime = "00000000000000";
        }
        for (int i = 0; i < this.cycleTime.length(); i++) {
            if (this.cycleTime.substring(i, i + 1) == "0") continue;
            else break;
        }
    }

    /**
     * 将时间的类型转换为 Calendar 日历类型
     */
    public static Calendar parseCalendar(String extracted) {
        // Unknown digits become 0. MONTH is zero-based, hence the -1. The lenient Calendar turns a
        // zero day into the last day of the previous month.
        String newExtracted = extracted.replaceAll("-", "0");
        Calendar calendar = Calendar.getInstance();
        // The input needs at least 14 characters, and everything from position 12 on is read as
        // seconds.
        calendar.set(Calendar.YEAR, Integer.parseInt(newExtracted.substring(0, 4)));
        calendar.set(Calendar.MONTH, Integer.parseInt(newExtracted.substring(4, 6)) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(newExtracted.substring(6, 8)));
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(newExtracted.substring(8, 10)));
        calendar.set(Calendar.MINUTE, Integer.parseInt(newExtracted.substring(10, 12)));
        calendar.set(Calendar.SECOND, Integer.parseInt(newExtracted.substring(12)));
        // Without this, the milliseconds of the current time from getInstance would remain.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("[method=")
                .append(Logger2.methodName(method))
                .append(", beginIndex=")
                .append(beginIndex)
                .append(", endIndex=")
                .append(endIndex)
                .append(", content=")
                .append(content)
                .append(", extracted=")
                .append(extracted)
                .append(", type=");
        switch (type) {
            case 1:
                result.append("SINGLE");
                break;
            case 2:
                result.append("DURATION");
                break;
            default:
                result.append("null");
                break;
        }
        result.append(", startTime=")
                .append(startTime)
                .append(", inputInformStart=")
                .append(inputInformStart)
                .append(", endTime=")
                .append(endTime)
                .append(", inputInformEnd=")
                .append(inputInformEnd)
                .append(", cycleTime=")
                .append(cycleTime)
                .append(", extracted=")
                .append(extracted)
                .append("]");
        return result.toString();
    }
}
