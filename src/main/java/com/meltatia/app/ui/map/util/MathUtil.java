/*
 * Formats raw numbers for display: MathRound turns a distance in metres into a value and unit
 * pair, and formatTime turns a second count into zero-padded day, hour, minute and second text.
 */
package com.meltatia.app.ui.map.util;

import com.meltatia.app.util.StrUtil;

/**
 * 距离与时长的展示格式化
 */
public class MathUtil {
    /**
     * 距离（米）转为展示值与单位，满 1000 米按公里保留一位小数
     */
    public static String[] MathRound(int val){
        String[] str=new String[2];

        if (val>=1000){
            // Rounds to one decimal place of kilometres: 1234 gives 12.34, rounded to 12, then
            // 1.2; 1250 gives 12.5, rounded up to 13, then 1.3.
            str[0]=""+(Math.round(val/100.0)/10.0);
            str[1]="公里";
        }else {
            str[0]=""+val;
            str[1]="米";
        }
        return str;
    }
    /**
     * 按秒计的时长转为“天 小时 分钟 秒”的文本，为 0 的天和小时不显示
     */
   public static String formatTime(long seconds) {
        int mi = 60;
        int hh = mi * 60;
        int dd = hh * 24;
        long day = seconds / dd;
        long hour = (seconds - day * dd) / hh;
        long minute = (seconds - day * dd - hour * hh) / mi;
        long second = seconds - day * dd - hour * hh - minute * mi;

        String strDay = day < 10 ? "0" + day : "" + day; //天
        String strHour = hour < 10 ? "0" + hour : "" + hour;//小时
        String strMinute = minute < 10 ? "0" + minute : "" + minute;//分钟
        String strSecond = second < 10 ? "0" + second : "" + second;//秒
        StringBuffer sb = new StringBuffer();
        // Day and hour parts are dropped when zero, but minutes and seconds always show, so 3725
        // seconds gives "01 小时02 分钟 05 秒".
        if (!StrUtil.isEmpty(strDay)&&!strDay.equals("00")){
            sb.append(strDay + " 天");
        }
        if (!StrUtil.isEmpty(strHour)&&!strHour.equals("00")){
            sb.append(strHour + " 小时");
        }

        sb.append(strMinute + " 分钟 ");
        sb.append(strSecond + " 秒");
        return sb.toString();
    }


}
