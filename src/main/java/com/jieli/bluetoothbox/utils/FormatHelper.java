/*
 * Static formatting helpers that build zero-padded "mm:ss" strings from milliseconds or seconds
 * and shorten titles with "...".
 */
package com.jieli.bluetoothbox.utils;

public class FormatHelper {
	
	/**
	 * 本地音频格式化，参数为毫秒
	 */
	public static String formatDuration(int mss){
		int minute;
		int second;
		
		// Integer division drops the sub-second part: 125999 ms becomes 125 s, shown as "02:05".
		mss /=1000;
		second = mss%60;
		minute = mss/60;
		
		// Minutes never roll into hours: 3725 s gives "62:05".
		return ((minute >= 10 ? minute : "0" + minute) + ":" + (second >= 10 ? second : "0" + second));
	}
	
	/**
	 * 设备音频格式化，参数为秒
	 */
	public static String formatDurationDeviceMusic(int mss){
		int minute;
		int second;
		
		second = mss%60;
		minute = mss/60;
		
		return ((minute >= 10 ? minute : "0" + minute) + ":" + (second >= 10 ? second : "0" + second));
	}
	
	public static String formatTitle(String str, int num){
		String title;
		// formatTitle("Hello", 3) gives "Hel..."; when num is at least the length, the whole
		// string comes back without an ellipsis.
		title = str.substring(0, num < str.length() ? num : str.length());
		if(num < str.length())
			title = title +"...";
		
		return title;
	}
}
