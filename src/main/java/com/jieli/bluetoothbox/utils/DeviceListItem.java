/*
 * Holds one row of the device scan list: the device's name, its address and whether it is
 * connected, as public mutable fields.
 */
package com.jieli.bluetoothbox.utils;

/**
 * dialog扫描列表中的item，存放设备的名字，地址和连接状态
 */

public class DeviceListItem {

	public String deviceName;
	public String deviceAddress;
	public boolean connectState;
	
	public DeviceListItem(String deviceName, String deviceAddress, boolean connectState){
		this.deviceName = deviceName;
		this.deviceAddress = deviceAddress;
		this.connectState = connectState;
	}
}
