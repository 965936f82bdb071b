/*
 * Groups byte constants for device status codes and software versions, plus one int message code
 * for radio station search results.
 */
package com.jieli.bluetoothbox.utils;

/**
 * 存放一些要使用的常量
 */

public class FlagsVersion {

	/** 设备状态 */
	public static final byte DEVICE_STAUS_RTC_ALARMING = 0x0C;                  //声音闹钟
	public static final byte DEVICE_STAUS_CLOSE_ALARMING = 0x0D;                //关闭闹钟声音
	public static final byte STAUS_START_AUX_FM_REC = 0x0F;                     //开始AUX/FM录音
	public static final byte DEVICE_STAUS_MUS_DEL_OK = 0x0E;                    //系统删除音频文件成功
	public static final byte STAUS_NO_DEVICE = 0x10;                            //U盘/SD卡下拔出
	
	
	/** 软件版本号 */
	public static final byte AC41_BT_SDK_00 = 0x00;
	public static final byte AC41_BT_SDK_01 = 0x01;
	public static final byte AC41_BT_SDK_02 = 0x02;
	public static final byte AC41_BT_SDK_50 = 0x50;
	
	public static final int MESSAGE_RADIO_STATION = 12341;//radio搜台的结果
}
