/*
 * Draws a hue ring with a pointer dot and turns touches into a chosen color. init must run before
 * drawing or touch handling, since it sizes the view, builds every paint and places the seven
 * color blocks that onDraw and onTouchEvent read. onDraw moves the canvas origin to the ring
 * center, chosen by exact screen size, and onTouchEvent subtracts a center offset from each touch
 * so hit tests work in that frame. mCenterPaint's color holds the current pick: a ring drag sets
 * it from the touch angle and a lift on a block sets it to that block's color. Lifting on the ring
 * or a block reports the pick to OnColorChangedListener, and lifting inside the center box reports
 * the pointer position to OnXyChangedListener.
 */
package com.jieli.bluetoothbox.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageButton;

public class MyColorPickerView extends ImageButton {//圆环、色块颜色选择器
	Context context;
	private OnColorChangedListener mListener;
	private OnXyChangedListener xyListener;
	private final boolean debug = true;
	private final String TAG = "ColorPicker";
	private String title;
	// 保存画布内所需的颜色内容
	private Paint mPaint;// 渐变色环画笔
	private Paint mPointPaint;// 圆环指针画笔
	private Paint mCenterPaint;// 画中间的小圆画笔
	private Paint mTextPaint;// 画文字画笔
	private Paint mLinePaint;// 画虚线
	private Paint mRedPaint;// 画点的画笔
	private Paint mOrangePaint;
	private Paint mYellowPaint;
	private Paint mGreenPaint;
	private Paint mCyanPaint;
	private Paint mBluePaint;
	private Paint mPurplePaint;

	// 保存当前被选中的颜色
	private int mInitialColor;
	// 保存颜色数组
	private int[] mCircleColors;
	// 宽、高、半径
	private int mWidth, mHeight;
	/**
	 * Set by init to 0.6 of half the width, using integer halving: width 600 gives 300 * 0.6 =
	 * 180. The ring is drawn with this radius except on 480x800 and 640x960 screens, which use a
	 * fixed 130.
	 */
	private float r;// 外圆半径
	/**
	 * Set by init to r * 0.18, so r = 180 gives 32.4; onTouchEvent passes it to inCenter as the
	 * half size of the center hit box.
	 */
	private float centerRadius;// 中心小圆的半径
	// 矩形部分
	private float rectLeft;
	private float rectTop;
	private float rectRight;
	private float rectBottom;
	// 手指按的地方X,Y坐标点
	private float mX;
	private float mY;

	private float mEyeColor;

	private int screenWidth;
	private int screenHeight;

	// 按下时候的标志位
	private boolean downInRect;// 按在矩形上
	private boolean highlightCenter;// 中心小圆高亮
	private boolean highlightCenterLittle;// 中心外圆高亮
	private boolean downInRed;// 按在红矩形上
	private boolean downInOrange;// 按在橙矩形上
	private boolean downInYellow;// 按在黄矩形上
	private boolean downInGreen;// 按在绿矩形上
	private boolean downInCyan;// 按在青矩形上
	private boolean downInBlue;// 按在蓝矩形上
	private boolean downInPurple;// 按在紫矩形上

	/**
	 * Counts calls to putColorBack since the last report; it resets to 0 at each report.
	 */
	private int moveCount = 0;// 计数器
	/**
	 * Starts true, so a move inside the ring before any recorded down still picks a color; each
	 * lift sets it to false until the next down.
	 */
	private boolean downInCircle = true;// 落笔在色环区域的标志

	public MyColorPickerView(Context context) {
		super(context);
	}

	public MyColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 把目前选定的颜色传给样式设置区
	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	// 把目前选定的色值（xy）传给设备控制区
	public interface OnXyChangedListener {
		void xyChanged(float x, float y, float eyeColor);
	}

	// 获取屏幕参数，设置控件参数,填充颜色
	public void init(Context context, int height, int width, int screenHeight, int screenWidth) {
		// Every vertical offset (0.35 * mHeight) and onMeasure use this reduced height, not the
		// height passed in.
		this.mHeight = height - 36;
		this.mWidth = width;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;

		setMinimumHeight(height - 36);
		setMinimumWidth(width + 120);

		// 色环实例化
		mCircleColors = new int[] { 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF,
				0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000 };
		// The sweep is centered on (0, 0), which is the ring center once onDraw has translated the
		// canvas. The same array feeds interpCircleColor, so the color picked at an angle follows
		// the drawn ring, and the first and last entries are equal so the hue wraps without a
		// seam.
		Shader s = new SweepGradient(0, 0, mCircleColors, null);

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setShader(s);
		mPaint.setStyle(Paint.Style.FILL);
		r = (width / 2) * 0.60f;
		// 色环指针实例化
		mPointPaint = new Paint();
		mPointPaint.setStyle(Paint.Style.FILL);
		mPointPaint.setStrokeWidth(3);
		mPointPaint.setAntiAlias(true);

		// 中心小圆实例化
		mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// mInitialColor is read only here, so setmInitialColor must be called before init for the
		// first pick to start at that color.
		mCenterPaint.setColor(mInitialColor);
		mCenterPaint.setStrokeWidth(5);
		centerRadius = r * 0.18f;
		Log.e("Nike", "radius:" + centerRadius);

		// 文字实例化
		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextSize(26f);
		mTextPaint.setColor(0xFFFFFFFF);

		// 虚线实例化
		mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mLinePaint.setColor(Color.parseColor("#72A1D1"));
		mLinePaint.setStrokeWidth(4);

		// 点的实例化
		mRedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mOrangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mYellowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mGreenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCyanPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBluePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPurplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		mRedPaint.setColor(0xFFFF0000);
		mOrangePaint.setColor(0xFFFF9800);
		mYellowPaint.setColor(0xFFFFFF00);
		mGreenPaint.setColor(0xFF00FF00);
		mCyanPaint.setColor(0xFF00FFFF);
		mBluePaint.setColor(0xFF0000FF);
		mPurplePaint.setColor(0xFF8B00FF);

		// 画方格，矩形的左右上下坐标，界面适配宽度要足够，为色环直径的1.3倍，高度适配大概是矩形高度的1.3倍，
		// 若要效果，可根据自己界面做简单调整
		if (screenWidth == 480 && screenHeight == 800) {
			rectTop = 169;
			rectBottom = rectTop + 52;
			rectLeft = -65 * 2;
			rectRight = -25 * 2 - 15;

		} else if (screenWidth == 640 && screenHeight == 960) {
			rectTop = 189;
			rectBottom = rectTop + 52 + 20;
			rectLeft = -55 * 2;
			rectRight = -110 / 2;

		} else {
			// Screens with no exact match scale the strip with r: r = 180 gives top 234, bottom
			// 306, left -180 and right -90.
			rectTop = r * 1.3f;
			rectBottom = rectTop + r * 0.40f;
			rectLeft = -r * 1;
			rectRight = -0.50f * r;

		}

	}

	// 绘制色环与指针
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// 把画布原点移到色环中心
		if (screenWidth == 480 && screenHeight == 800) {
			// Worked example for a screen with no listed size: mWidth 600 and mHeight 500 put the
			// origin at (378, 175).
			canvas.translate(mWidth * 0.66f, mHeight * 0.35f);
		} else if (screenWidth == 640 && screenHeight == 960) {
			canvas.translate(mWidth * 0.64f, mHeight * 0.35f);
		} else if (screenWidth > 1080 && screenHeight > 1920) {
			canvas.translate(mWidth * 0.565f, mHeight * 0.35f);
		} else if ((screenWidth == 1080 && screenHeight == 1920)
				|| (screenWidth == 1152 && screenHeight == 1920) || (screenWidth == 1080 && screenHeight == 1812) || (screenWidth == 1080 && screenHeight == 1776)) {
			canvas.translate(mWidth * 0.61f, mHeight * 0.35f);
		} else {
			canvas.translate(mWidth * 0.63f, mHeight * 0.35f);
		}

		if (screenWidth == 480 && screenHeight == 800) {

		} else if (screenWidth == 640 && screenHeight == 960) {

		} else {

		}

		// The color is saved and restored around the alpha change, because setAlpha rewrites the
		// color that is later reported as the pick.
		if (highlightCenter || highlightCenterLittle) {
			int c = mCenterPaint.getColor();
			mCenterPaint.setStyle(Paint.Style.STROKE);

			if (highlightCenter) {
				mCenterPaint.setAlpha(0xFF);
			} else if (highlightCenterLittle) {
				mCenterPaint.setAlpha(0x90);
			}

			if (screenWidth == 480 && screenHeight == 800) {

			} else if (screenWidth == 640 && screenHeight == 960) {

			} else {

			}

			mCenterPaint.setStyle(Paint.Style.FILL);
			mCenterPaint.setColor(c);
		}
		Log.e("Nike", "r:" + r);

		if ((screenWidth == 640 && screenHeight == 960)
				|| (screenWidth == 480 && screenHeight == 800)) {
			// The fixed radius 130 matches the radius that onTouchEvent passes to inColorCircle on
			// these two screens.
			canvas.drawOval(new RectF(-130, -130, 130, 130), mPaint);
		} else {
			canvas.drawOval(new RectF(-r, -r, r, r), mPaint);
		}
		// 画指针
		mPointPaint.setColor(0xFFdddddd);
		canvas.drawCircle(mX, mY, 6, mPointPaint);

		// The origin moves left before super.onDraw, so ImageButton draws its own image shifted by
		// this amount.
		if (screenWidth == 480 && screenHeight == 800) {
			canvas.translate(-mWidth * 0.285f, 0);
		} else if (screenWidth == 640 && screenHeight == 960) {
			canvas.translate(-mWidth * 0.37f, 0);
		} else {
			canvas.translate(-mWidth * 0.235f, 0);
		}

		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.e("Nike", "onTouchEvent");
		float x = 0;
		// Uses the same 0.35 * mHeight vertical offset as onDraw, so y is measured from the ring
		// center.
		float y = event.getY() - mHeight * 0.35f; 
		// 各种布尔初始化,判断手指是否在指定区域内
		boolean inCircle = false, inCenter = false, inRect = false;
		boolean inRed = false, inOrange = false, inYellow = false, inGreen = false, inCyan = false, inBlue = false, inPurple = false;
		if (screenWidth == 480 && screenHeight == 800) {
			x = event.getX() - mWidth * 0.66f;
			inCircle = inColorCircle(x, y, 130, 0);
			inCenter = inCenter(x, y, centerRadius);
			// Subtracting the negative shift adds mWidth * 0.285 back, which puts the point in the
			// frame left by onDraw's second translate on this screen.
			inRect = inRect(x - -mWidth * 0.285f, y);

			inRed = inRed(x - -mWidth * 0.285f, y);
			inOrange = inOrange(x - -mWidth * 0.285f, y);
			inYellow = inYellow(x - -mWidth * 0.285f, y);
			inGreen = inGreen(x - -mWidth * 0.285f, y);
			inCyan = inCyan(x - -mWidth * 0.285f, y);
			inBlue = inBlue(x - -mWidth * 0.285f, y);
			inPurple = inPurple(x - -mWidth * 0.285f, y);
		} else if (screenWidth == 640 && screenHeight == 960) {
			x = event.getX() - mWidth * 0.64f;
			inCircle = inColorCircle(x, y, 130, 0);
			inCenter = inCenter(x, y, centerRadius);
			inRect = inRect(x - -mWidth * 0.37f, y);

			inRed = inRed(x - -mWidth * 0.37f, y);
			inOrange = inOrange(x - -mWidth * 0.37f, y);
			inYellow = inYellow(x - -mWidth * 0.37f, y);
			inGreen = inGreen(x - -mWidth * 0.37f, y);
			inCyan = inCyan(x - -mWidth * 0.37f, y);
			inBlue = inBlue(x - -mWidth * 0.37f, y);
			inPurple = inPurple(x - -mWidth * 0.37f, y);
		} else {
			// The same ring center as onDraw uses for this screen.
			if (screenWidth > 1080 && screenHeight > 1920) {
				x = event.getX() - mWidth * 0.565f;
			} else if ((screenWidth == 1080 && screenHeight == 1920)
					|| (screenWidth == 1152 && screenHeight == 1920) || (screenWidth == 1080 && screenHeight == 1812) || (screenWidth == 1080 && screenHeight == 1776)) {
				x = event.getX() - mWidth * 0.61f;
			} else {
				x = event.getX() - mWidth * 0.63f;
			}
			y = event.getY() - mHeight * 0.35f;
			inCircle = inColorCircle(x, y, r, 0);
			inCenter = inCenter(x, y, centerRadius);
			inRect = inRect(x - -mWidth * 0.295f, y);

			inRed = inRed(x - -mWidth * 0.295f, y);
			inOrange = inOrange(x - -mWidth * 0.295f, y);
			inYellow = inYellow(x - -mWidth * 0.295f, y);
			inGreen = inGreen(x - -mWidth * 0.295f, y);
			inCyan = inCyan(x - -mWidth * 0.295f, y);
			inBlue = inBlue(x - -mWidth * 0.295f, y);
			inPurple = inPurple(x - -mWidth * 0.295f, y);
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downInCircle = inCircle;
			downInRect = inRect;
			highlightCenter = inCenter;
			downInRed = inRed;
			downInOrange = inOrange;
			downInYellow = inYellow;
			downInGreen = inGreen;
			downInCyan = inCyan;
			downInBlue = inBlue;
			downInPurple = inPurple;

		// ACTION_DOWN has no break, so after recording its flags it runs on into this branch, and
		// a tap on the ring sets the color and pointer at once.
		case MotionEvent.ACTION_MOVE:
			if (downInCircle && inCircle) {// 按在圆环区域
				// atan2 takes y downward because screen y grows downward. Worked example: x = 0, y
				// = 100 gives pi/2, so unit = 0.25, while y = -100 gives -0.25, which the wrap
				// below turns into 0.75.
				float angle = (float) Math.atan2(y, x);
				// need to turn angle [-PI ... PI] into unit [0....1]
				float unit = (float) (angle / (2 * Math.PI));
				if (unit < 0) {
					unit += 1;
				}
				mCenterPaint.setColor(interpCircleColor(mCircleColors, unit));
				// 设置指针X、Y坐标
				mX = x;
				mY = y;

				// 每移动若干次通知一次颜色变化
				putColorBack();
			}
			// 中心小圆已经按下状态，手指还在小圆内部
			if ((highlightCenter && inCenter)
					|| (highlightCenterLittle && inCenter)) {
				highlightCenter = true;
				highlightCenterLittle = false;
			}
			// 中心小圆未按下
			else if ((!highlightCenter && !highlightCenterLittle)) {
				highlightCenter = false;
				highlightCenterLittle = false;
			}
			// 中心小圆已经按下状态，手指还在小圆外
			else {
				highlightCenter = false;
				highlightCenterLittle = true;
			}

			invalidate();
			break;
		// The tests here use the lift point, not the down point, so a drag that ends on a block
		// picks that block's color wherever it started.
		case MotionEvent.ACTION_UP:
			// A block sets its own color.
			if (inRed) {
				mCenterPaint.setColor(mRedPaint.getColor());
			} else if (inOrange) {
				mCenterPaint.setColor(mOrangePaint.getColor());
			} else if (inYellow) {
				mCenterPaint.setColor(mYellowPaint.getColor());
			} else if (inGreen) {
				mCenterPaint.setColor(mGreenPaint.getColor());
			} else if (inCyan) {
				mCenterPaint.setColor(mCyanPaint.getColor());
			} else if (inBlue) {
				mCenterPaint.setColor(mBluePaint.getColor());
			} else if (inPurple) {
				mCenterPaint.setColor(mPurplePaint.getColor());
			}
			// A lift inside the ring reports the color left by the last move, even when the press
			// began outside it.
			if ((inCircle) || (inRed || inOrange || inYellow || inGreen
					|| inCyan || inBlue || inPurple)) {
				if (mListener != null) {
					int c = mCenterPaint.getColor();
					mListener.colorChanged(c);
				}
			}
			// Only a press that began in the box and is inside it at lift sends the xy report,
			// because leaving the box clears highlightCenter during the move.
			if (highlightCenter && inCenter) {// 如果按下的时候，是中心圆
				if (xyListener != null) {
					// The third argument is the value set through setEyeColor; touch handling never
					// updates it.
					xyListener.xyChanged(mX, mY, mEyeColor);
				}
			}
			// Each flag is cleared so the next gesture starts from its own down event.
			if (downInCircle) {// 按在色环区域
				downInCircle = false;
			}
			if (downInRect) {// 按在矩形区域
				downInRect = false;
			}
			if (highlightCenter) {// 按下的时候，是中心圆
				highlightCenter = false;
			}
			if (highlightCenterLittle) {// 松开手的时候，已经不在小圆中了
				highlightCenterLittle = false;
			}

			invalidate();
			break;
		}
		// Returning true for every event keeps the move and up events of the gesture coming to
		// this view.
		return true;
	}

	/**
	 * Sends fewer reports during a drag. With a listener set, every 16th call reports the current
	 * pick and resets the count. With no listener, the count does not change.
	 */
	private void putColorBack() {
		if (mListener != null) {
			moveCount++;

			if (moveCount > 15) {
				int c = mCenterPaint.getColor();

				mListener.colorChanged(c);

				moveCount = 0;
			}
		}

	}

	/**
	 * 横向下紫色色块判断
	 */
	private boolean inPurple(float x, float y) {
		// With r = 180 and rectRight = -90, purple spans x from 306 to 378.
		return x > rectRight + 2.2f * r && x < rectRight + 2.6f * r
				&& y > rectTop && y < rectBottom;

	}

	/**
	 * 横向下蓝色色块判断
	 */
	private boolean inBlue(float x, float y) {
		return x > rectRight + 1.8f * r && x < rectRight + 2.2f * r
				&& y > rectTop && y < rectBottom;

	}

	/**
	 * 横向下青色色块判断
	 */
	private boolean inCyan(float x, float y) {
		return x > rectRight + 1.4f * r && x < rectRight + 1.8f * r
				&& y > rectTop && y < rectBottom;
	}

	/**
	 * 横向下绿色色块判断
	 */
	private boolean inGreen(float x, float y) {
		return x > rectRight + 1.0f * r && x < rectRight + 1.4f * r
				&& y > rectTop && y < rectBottom;

	}

	/**
	 * 横向下黄色色块判断
	 */
	private boolean inYellow(float x, float y) {
		return x > rectRight + 0.6f * r && x < rectRight + 1.0f * r
				&& y > rectTop && y < rectBottom;

	}

	/**
	 * 横向下橙色色块判断
	 */
	private boolean inOrange(float x, float y) {
		return x > rectRight + 0.2f * r && x < rectRight + 0.6f * r
				&& y > rectTop && y < rectBottom;

	}

	/**
	 * 横向下红色色块判断
	 */
	private boolean inRed(float x, float y) {
		// Blocks are each 0.4 * r wide, laid out left to right from red, centered on rectRight,
		// through purple, which ends at rectRight + 2.6 * r. Bounds are strict, so a point on a
		// shared edge hits no block.
		return x > rectRight - r * 0.2f && x < rectRight + r * 0.2f
				&& y > rectTop && y < rectBottom;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's specs are ignored, and the values built from init's sizes are passed on in
		// their place.
		super.onMeasure(mWidth + 120, mHeight);
	}

	// 在颜色环内执行动作判断
	private boolean inColorCircle(float x, float y, float outRadius,
			float inRadius) {
		// Comparing areas is the same as comparing squared distance with squared radii, since pi
		// cancels. Every caller passes inRadius 0, so any point strictly inside outRadius except
		// the exact center counts.
		double outCircle = Math.PI * outRadius * outRadius;
		double inCircle = Math.PI * inRadius * inRadius;
		double FingerCircle = Math.PI * (x * x + y * y);
		return FingerCircle < outCircle && FingerCircle > inCircle;
	}

	// 在中心矩形里动作的判断
	private boolean inCenter(float x, float y, float centerRadius) {

		// The box tested is centered on the ring origin, and its half size is centerRadius.
		return x < centerRadius && x > -centerRadius
				&& y < centerRadius && y > -centerRadius;
	}

	/**
	 * 判断手指落在矩形区域
	 */
	private boolean inRect(float x, float y) {
		// Unlike the color block tests, these bounds are inclusive.
		return x <= rectRight && x >= rectLeft && y <= rectBottom
				&& y >= rectTop;
	}

	// 颜色插值
	private int interpCircleColor(int colors[], float unit) {
		if (unit <= 0) {
			return colors[0];
		}
		if (unit >= 1) {
			return colors[colors.length - 1];
		}
		// With seven colors and unit 0.25, p = 1.5, so i = 1 and the fraction is 0.5, giving a
		// halfway blend of colors[1] and colors[2]. Because unit < 1 here, i stays at most 5, so i
		// + 1 is in range.
		float p = unit * (colors.length - 1);
		int i = (int) p;
		p -= i;

		// 现在颜色值在：
		// colors[i] to colors[i+1]
		// 以及相对于p [0..1]

		int c0 = colors[i];
		int c1 = colors[i + 1];
		int a = ave(Color.alpha(c0), Color.alpha(c1), p);
		int r = ave(Color.red(c0), Color.red(c1), p);
		int g = ave(Color.green(c0), Color.green(c1), p);
		int b = ave(Color.blue(c0), Color.blue(c1), p);
		return Color.argb(a, r, g, b);
	}

	// 色带颜色渐变计算
	private int interpRectColor(int colors[], float unit) {
		int c0, c1;
		float p;
		if (unit < 0) {
			c0 = colors[0];
			c1 = colors[1];
			p = (rectRight + unit) / (rectRight);
		} else {
			c0 = colors[1];
			c1 = colors[2];
			p = unit / rectRight;
		}
		int a = ave(Color.alpha(c0), Color.alpha(c1), p);
		int r = ave(Color.red(c0), Color.red(c1), p);
		int g = ave(Color.green(c0), Color.green(c1), p);
		int b = ave(Color.blue(c0), Color.blue(c1), p);
		return Color.argb(a, r, g, b);
	}

	private int ave(int s, int d, float p) {
		// Linear blend rounded to the nearest int, for example s = 0, d = 255, p = 0.5 gives 128.
		return s + java.lang.Math.round(p * (d - s));
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getmInitialColor() {
		return mInitialColor;
	}

	public void setmInitialColor(int mInitialColor) {
		this.mInitialColor = mInitialColor;
	}

	/**
	 * Takes a position relative to the ring center; nothing here calls invalidate, so the dot
	 * moves at the next redraw.
	 */
	public void setm_X(float m_X) {
		this.mX = m_X;
	}

	public void setm_Y(float m_Y) {
		this.mY = m_Y;
	}

	public void setEyeColor(float eyeColor) {
		this.mEyeColor = eyeColor;
	}

	public OnColorChangedListener getmListener() {
		return mListener;
	}

	public OnXyChangedListener getXyListener() {
		return xyListener;
	}

	/**
	 * A null listener is allowed. Every report checks for null, and putColorBack stops counting
	 * while none is set.
	 */
	public void setmListener(OnColorChangedListener mListener) {
		this.mListener = mListener;
	}

	public void setXyListener(OnXyChangedListener xyListener) {
		this.xyListener = xyListener;
	}

}
