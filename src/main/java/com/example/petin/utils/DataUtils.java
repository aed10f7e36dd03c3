/*
 * Turns times into text. getOffsetDays parses two "yyyy-MM-dd HH:mm:ss" strings and reduces their
 * difference to one rounded-up unit. getTimeByCurrentTime formats epoch milliseconds in that
 * pattern. getTimeByAgeMillis turns the age of an epoch time into minutes, hours, days or months
 * ago, or a plain date past 360 days. Each call builds its own SimpleDateFormat, so no formatter
 * is shared between calls.
 */
package com.example.petin.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DataUtils {

	// 计算nowDay与oldDay相差的时间，返回“x天/x小时/x分钟”形式的字符串
	public static String getOffsetDays(String nowDay, String oldDay) {

		// A null input gives "0", the same result as a parse failure below.
		if (nowDay == null||oldDay==null) {
			return "0";
		}
		SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 时间转换格式
		String theday = null;
		try {
			Date nowDate = myFmt.parse(nowDay);
			Date oldDate = myFmt.parse(oldDay);
			// Seconds are dropped here, so they never round a unit up: 2h 0min 30s gives "2小时".
			final long sub = nowDate.getTime() - oldDate.getTime();
			// 计算多少天 24*60*60*1000
			long days = sub / (1000 * 60 * 60 * 24);
			// 计算多少小时(sub-day*24*60*60*1000) / (1000 * 60 * 60)
			long hours = (sub - days * (24 * 60 * 60 * 1000))
					/ (1000 * 60 * 60);
			// 计算多少分钟 （subhour-hours*60*60*1000）/(1000*60)
			long min = (sub - (days * 24 * 60 * 60 * 1000) - (hours
					* 60 * 60 * 1000))
					/ (1000 * 60);
			// 只保留最大的单位，余下部分向上取整；不到一分钟算一分钟
			if (days != 0) {
				// Example: 1 day 2 h 5 min gives days=1, hours=2, min=5, which becomes "2天"; 3 h
				// exactly stays "3小时"; 40 s gives min=0, raised to "1分钟".
				if (hours != 0 || min != 0) {
					days = days + 1;
					hours = 0;
					min = 0;
				}
			} else {
				if (hours != 0) {
					if (min != 0) {
						hours = hours + 1;
					}
					min = 0;
				} else {
					if (min == 0) {
						min = 1;
					}
				}
			}
			String truedays = days == 0 ? "" : days + "天";
			String truehours = hours == 0 ? "" : hours + "小时";
			String truemin = min == 0 ? "" : min + "分钟";
			theday = truedays + truehours + truemin;
		} catch (Exception e) {
			e.printStackTrace();
			return "0";
		}
		return theday;
	}
	
	public static String getTimeByCurrentTime(long milliseconds){
		// Uses the default locale and time zone.
		String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN);
		return sdf.format(new Date(milliseconds));
	}
	   	
		/*
		 * 算一下时间与当前时间跑过多久时间
		 * 分钟：milliseconding <= 60*60*1000l;
		 * 小时：60*60*1000l <milliseconding <= 24*60*60*1000l;
		 * 天:    24*60*60*1000l< milliseconding <=30*24*60*60*1000l;
		 * 月:    30*24*60*60*1000l< milliseconding <=360*24*60*60*1000l;
		 * 日期:  360*24*60*60*1000l < milliseconding;
		 *	@param thatmomenttime
		 */
	  public static String getTimeByAgeMillis(long thatmomenttime){
		  long current = System.currentTimeMillis();
		  long agemillis = current - thatmomenttime ;
		  String s= "";
		  // The l suffix makes each product long; 360 days is 31,104,000,000 ms, beyond int range.
		  // A future time gives a negative age and falls into this branch.
		  if(agemillis <= 60*60*1000l){
			  // Division truncates: 59 s gives "0分钟前", exactly one hour gives "60分钟前" and 90
			  // minutes gives "1小时前".
			  int min = (int) (agemillis/(60*1000l));
			  s = min +"分钟前";
		  }else if(60*60*1000l < agemillis && agemillis <= 24*60*60*1000l){
			  int hour = (int) (agemillis/(60*60*1000l));
			  s = hour +"小时前";
		  }else if(24*60*60*1000l < agemillis && agemillis <= 30*24*60*60*1000l){
			  int day = (int) (agemillis/(24*60*60*1000l));
			  s = day +"天前";
		  
		  }else if(30*24*60*60*1000l < agemillis && agemillis <= 360*24*60*60*1000l){
			  // Months count as 30 days, so 45 days gives "1个月前" and 359 days gives "11个月前".
			  int month = (int) (agemillis/(30*24*60*60*1000l));
			  s = month +"个月前";
		  }else if(agemillis > 360*24*60*60*1000l){
			  String DATE_PATTERN = "yyyy-MM-dd";
				SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN);
				// Past 360 days, only the calendar date of the moment is shown, in the default
				// time zone.
				s = sdf.format(new Date(thatmomenttime));
		  }
		return s;
		  
	  }
	
}
