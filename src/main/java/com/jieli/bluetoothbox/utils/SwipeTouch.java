/*
 * Turns touches on one view of an activity into swipe and tap callbacks. The constructor looks up
 * the view by id, makes this object its touch listener, and passes every event to a
 * GestureDetector. The inner listener sorts each fling by its stronger axis and by distance and
 * speed, and forwards confirmed single taps. It reports these to the one registered
 * OnScreenTouchListioner, and only while the enable flag is set. Display height is read once, so a
 * horizontal swipe can also be reported as starting in the upper half.
 */
package com.jieli.bluetoothbox.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeTouch implements View.OnTouchListener{
	
	private static final String TAG = "SwipeTouch";
	private static final boolean DBG = false;
	
	private final GestureDetector gestureDetector;
	private GestureListener mGestureListener;
	private Context mContext;
	private Activity mActivity;
	private int height;
	private int width;
	private boolean mEnable = true;
	
	private OnScreenTouchListioner mScreenTouchListioner;

	/**
	 * The context must be an Activity because it is cast to one. The view with id rid must already
	 * be in that activity's layout, since setOnTouchListener is called on the result of
	 * findViewById. Display size is stored once, so later size changes are not seen.
	 */
	public SwipeTouch(Context context,int rid) {
		mContext = context;
		mActivity = (Activity)context;
		Display display = mActivity.getWindowManager().getDefaultDisplay();
		height = display.getHeight();  
        width = display.getWidth();
        gestureDetector = new GestureDetector(context, new GestureListener());
        View v = mActivity.findViewById(rid);
        v.setOnTouchListener(this);
	}
	
     private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

    	private static final int SWIPE_THRESHOLD = 30;
        private static final int SWIPE_VELOCITY_THRESHOLD = 30;

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true claims ACTION_DOWN through onTouch, so the view keeps getting the
            // rest of the gesture and the detector can report flings and taps.
            return true;
        }
        

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        	if(!isListenerEnable()){
        		return true;
        	}
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                int startX = (int)e1.getX();
                int starty = (int)e1.getY();
                if(isListenerEnable() && mScreenTouchListioner!=null){
                // The larger displacement picks the axis, and both distance and speed must exceed
                // 30. Example: diffX=50, diffY=-20, velocityX=400 gives a horizontal swipe, and
                // because diffX>0 it calls onSwipeRight.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {                    	
                        	mScreenTouchListioner.onSwipeRight();
                        	// The start y is measured relative to the view but compared with half
                        	// the display height. With height 1920 and a start at y=700 (700 <=
                        	// 960), onSwipHalfRight follows onSwipeRight.
                        	if(starty <=height/2){
                        		mScreenTouchListioner.onSwipHalfRight();
                        	}
                        } else {
                       		mScreenTouchListioner.onSwipeLeft();
                       		if(starty <=height/2){
                       			mScreenTouchListioner.onSwipHalfLeft();
                       		}
                        }
                    }                	
                } else {                
                    if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                        	mScreenTouchListioner.onSwipeBottom();
                        } else {
                        	mScreenTouchListioner.onSwipeTop();
                        }
                    }                	
                 }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // result is never set to true, so the detector reports every fling as unconsumed even
            // when a callback fired.
            return result;
        }
        
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
        	// This fires only after the detector has ruled out a double tap, so it comes slightly
        	// after the finger lifts.
        	if(isListenerEnable() && mScreenTouchListioner!=null){
        			mScreenTouchListioner.onScreenTouch(e);
        	    }
        	return true;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
    
    /**
     * Turning this off only silences the callbacks. onDown still returns true, so touches on the
     * view are still consumed.
     */
    public void setListenerEnable(boolean enable){
    	 mEnable = enable;
    }
    
    private boolean isListenerEnable(){
    	return mEnable;
    }
    
    /**
     * There is a single slot, so a new listener replaces the previous one, and passing null stops
     * all callbacks.
     */
    public void registerListioner(OnScreenTouchListioner listioner){
    	mScreenTouchListioner = listioner;
    }
    
    public interface OnScreenTouchListioner{
		 public void onSwipeTop();
		 public void onSwipeRight();
		 public void onSwipeLeft();
		 public void onSwipeBottom();
		 public void onScreenTouch(MotionEvent e);
		 public void onSwipHalfLeft();
		 public void onSwipHalfRight();
	 }
}
