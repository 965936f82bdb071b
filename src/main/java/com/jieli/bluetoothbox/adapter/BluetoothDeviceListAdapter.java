/*
 * Feeds a list of Bluetooth devices to an Android list view, one row per device showing its name.
 * Each row is bound in getView, which asks the BluetoothControl for the socket-connected device
 * and compares names. The matching row, only while the control reports a connection, shows a
 * clickable Bluetooth icon that forwards clicks to the icon listener, and every other row hides
 * it. An optional connect-state listener then gets each row's state text and icon to adjust.
 * refresh swaps in a new backing list and redraws.
 */
package com.jieli.bluetoothbox.adapter;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jieli.bluetoothbox.R;
import com.jieli.bluetoothcontrol.BluetoothControl;

import java.util.ArrayList;

/**
 * 搜索结果的集合
 */
public class BluetoothDeviceListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	private Activity activity;
	private BluetoothControl mBluetoothControl = null;
	/**
	 * Backing list read directly by getCount, getItem and getView; the constructor and refresh
	 * store the caller's reference.
	 */
	private ArrayList<BluetoothDevice> list;
	/**
	 * Name of the last socket-connected device seen by getView; it is only overwritten when a
	 * connected device is returned, so it keeps the previous name when none is.
	 */
	private String deviceName;
	public static final String TAG = "LF";

	private OnBluetoothIconListener mBluetoothIconListener;
	private OnDeviceConnnectStateListener mDeviceConnectStateListener;
	/**
	 * 设备选择设置
	 * @param mBluetoothIconListener
	 */
	public void setBluetoothIconListener(OnBluetoothIconListener mBluetoothIconListener){
		this.mBluetoothIconListener = mBluetoothIconListener;
	}

	public void setDeviceConnnectStateListener(OnDeviceConnnectStateListener mDeviceConnectStateListener){
		this.mDeviceConnectStateListener = mDeviceConnectStateListener;
	}
	/**
	 * Replaces the backing list with the caller's list and asks the view to rebind its visible
	 * rows.
	 */
	public void refresh(ArrayList<BluetoothDevice> mDeviceList){
		list = mDeviceList;
		notifyDataSetChanged();
	}
	
	public BluetoothDeviceListAdapter(BluetoothControl blutoothControl,Activity activity,ArrayList<BluetoothDevice> list ){
		this.mBluetoothControl = blutoothControl;
		this.activity = activity;
		this.list = list;
		mInflater = LayoutInflater.from(activity);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getItemViewType(int position){
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		ViewHolder viewHolder;
		BluetoothDevice item  = list.get(position);

		
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.device_list_item, null);
			viewHolder = new ViewHolder((ImageView)convertView.findViewById(R.id.device_select),
					(TextView)convertView.findViewById(R.id.device_select_name),
					(TextView)convertView.findViewById(R.id.device_connect_state),
					(ImageButton)convertView.findViewById(R.id.bluetooth_icon));
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.deviceSelectName.setText(item.getName());
		
		/*已连接设备获取*/
		BluetoothDevice autoDevice = mBluetoothControl.getSocketConnectedDevice();
		if(autoDevice != null){
			deviceName = autoDevice.getName();
		}
		
		if(list!= null && list.size() > 0){
			if (position < list.size() && deviceName != null ) {
				// Rows are matched by device name, not address, so every listed device sharing the
				// connected device's name gets the icon while connected.
				if (deviceName.equals(list.get(position).getName()) && mBluetoothControl.isConnected()) {
					// Each branch sets all three views' visibility because rows are recycled and
					// would otherwise keep the state of the device they showed before.
					viewHolder.deviceSelectState.setVisibility(View.GONE);
					viewHolder.deviceSelect.setVisibility(View.GONE);
					viewHolder.bluetoothIcon.setVisibility(View.VISIBLE);	//可点击
					
					viewHolder.bluetoothIcon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(mBluetoothIconListener != null){
								mBluetoothIconListener.onClick(v);
							}
						}
					});
				}else{
					viewHolder.deviceSelectState.setVisibility(View.GONE);
					viewHolder.deviceSelect.setVisibility(View.GONE);
					viewHolder.bluetoothIcon.setVisibility(View.INVISIBLE);//隐藏
				}
				// Runs after the visibility defaults above, so the listener's changes to the state
				// text or icon win for this row.
				if(mDeviceConnectStateListener != null && viewHolder!= null){
					mDeviceConnectStateListener.set(viewHolder.deviceSelectState, viewHolder.bluetoothIcon, position);
				}
				this.notifyDataSetChanged();
			}
		}
		return convertView;
	}
	/**
	 * Caches the four row views found at inflation; it is stored as the row's tag so recycled rows
	 * skip the lookups.
	 */
	class ViewHolder {
		ImageView deviceSelect;
		TextView deviceSelectName;
		TextView deviceSelectState;
		ImageButton bluetoothIcon;
		public ViewHolder(ImageView deviceSelect, TextView deviceSelectName, TextView deviceSelectState,
				ImageButton bluetoothIcon) {
			this.deviceSelect = deviceSelect;
			this.deviceSelectName = deviceSelectName;
			this.deviceSelectState = deviceSelectState;
			this.bluetoothIcon = bluetoothIcon;
		}
		
	}
	
	public interface OnBluetoothIconListener {
		public void onClick(View v);
		
	}
	/**
	 * Receives a row's state text, icon and position each time that row is bound.
	 */
	public interface OnDeviceConnnectStateListener{
		public void set(TextView deviceSelectState, ImageButton bluetoothIcon, int position);
	}


}
