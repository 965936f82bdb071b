/*
 * Supplies a grid of scene images, one cell per drawable resource ID in the given list, and tracks
 * which scene is current. setCurrentScene keeps the chosen position and also saves it through
 * ConfigManager, while the light and click flags are only stored here. getView inflates or reuses
 * a grid item and binds only its image.
 */
package com.jieli.bluetoothbox.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jieli.bluetoothbox.R;
import com.jieli.bluetoothbox.utils.ConfigManager;

import java.util.ArrayList;

public class MainViewAdapter extends BaseAdapter{
	
	private final String TAG = this.getClass().getSimpleName();
	
	public static class ViewHolder{
		public ImageView imgViewFlag;
		public TextView txtViewTitle;
	}
	
	private ArrayList<Integer> listFlag;//场景图片
	private Context context;
	private Activity activity;
	
	/**
	 * Stays -1 until setCurrentScene is called, so getCurrentScene returns -1 before any scene is
	 * chosen.
	 */
	private int currentScene = -1;
	private boolean sceneLight;
	private boolean sceneClick;
	
	public MainViewAdapter(Activity mActivity,ArrayList<Integer> lstImageItem) {
		listFlag = lstImageItem;
		this.activity=mActivity;
	}
	
	/**
	 * The position is saved through ConfigManager on every call, even when it is unchanged.
	 */
	public void setCurrentScene(Context context,int position, boolean light) {
		this.currentScene = position;
		ConfigManager.getInstance(context).saveSceneNum(currentScene);//保存当前场景
		this.sceneLight=light;
	}
	
	public void setSceneLight(boolean sceneLight){
		this.sceneLight =sceneLight;
	}
	public void setSceneClick(boolean sceneClick){
		this.sceneClick  = sceneClick;
	}
	public int getCurrentScene() {
		return currentScene;
	}
	
	@Override
	public int getCount() {
		return listFlag.size();
	}
	@Override
	public Integer getItem(int position) {
		return listFlag.get(position);
	}
	@Override
	public long getItemId(int position) {
		// All items share ID 0, so positions rather than IDs identify entries.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SceneGridviewAdapter.ViewHolder view; 
	    LayoutInflater inflator = activity.getLayoutInflater();    
	        if (convertView == null) {
	        	view = new SceneGridviewAdapter.ViewHolder();
	            convertView = inflator.inflate(R.layout.my_gridview_item, null);
	            view.imgViewFlag = (ImageView) convertView.findViewById(R.id.imageView1);   
	            convertView.setTag(view);
	        } else{
	        	view = (SceneGridviewAdapter.ViewHolder) convertView.getTag();
	        }
	         // List entries are drawable resource IDs, so each Integer goes straight to
	         // setImageResource; the title view is never bound here.
	         view.imgViewFlag.setImageResource(listFlag.get(position));
			
	        return convertView;
}
}
