/*
 * Draws the front bitmap over the whole view, then reveals the back bitmap in squares wherever the
 * user has touched. Each touch is stored as a point, and that square area is invalidated. onDraw
 * then redraws the front and copies a square of the back image at every stored point, using the
 * same coordinates in source and target. The two bitmaps come from setInitialImage, which must be
 * called before the view is drawn.
 */
package com.tellavo.game.sikaimeinyifu_appjoy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

public class GameView extends View {
	private Bitmap mback = null;
	private Bitmap mfront = null;
	private ArrayList<Point> pointList = new ArrayList<Point>();
	/**
	 * Area invalidated after the latest touch, inset by one pixel on each side.
	 */
	private Rect range = new Rect(0, 0, 0, 0);
	/**
	 * Side in pixels of each revealed square. setSquare replaces it.
	 */
	private int square = 30;
	private int touchx = 0;
	private int touchy = 0;

	// 构造函数
	public GameView(Context context) {
		super(context);
	}

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static void drawImage(Canvas canvas, Bitmap bmp, int left, int top) {
		canvas.drawBitmap(bmp, left, top, null);
	}

	// 裁剪image的一个区域
	public static void drawImage(Canvas canvas, Bitmap image, int touchx,
			int touchy, int square, int height, int sLeft, int sTop) {
		// The source area is taken from image and drawn at the touch position. With
		// sLeft=touchx=50, sTop=touchy=70, square=height=20, the back image's (50,70)-(70,90) is
		// drawn at the same place.
		Rect sRent = new Rect(); // 裁剪
		Rect tRent = new Rect(); // 位置

		sRent.left = sLeft;
		sRent.top = sTop;
		sRent.right = sLeft + square;
		sRent.bottom = sTop + height;

		tRent.left = touchx;
		tRent.top = touchy;
		tRent.right = touchx + square;
		tRent.bottom = touchy + height;

		canvas.drawBitmap(image, sRent, tRent, null);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawImage(canvas, mfront, 0, 0);

		if (pointList.size() > 0) {
			Iterator<Point> its = pointList.iterator();
			while (its.hasNext()) {
				// The newest touch is drawn once and then reset to 0. The same point is also in
				// pointList, so it is still redrawn on later passes.
				if (touchx > 0 && touchy > 0) {
					drawImage(canvas, mback, touchx, touchy, square, square,
							touchx, touchy);
					touchx = 0;
					touchy = 0;
				}
				Point point = its.next();
				drawImage(canvas, mback, point.getX(), point.getY(), square,
						square, point.getX(), point.getY());
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		touchx = (int) event.getX();
		touchy = (int) event.getY();

		// A touch at (50,70) with square 20 invalidates (51,71)-(69,89).
		range.left = touchx + 1;
		range.top = touchy + 1;
		range.right = touchx + square - 1;
		range.bottom = touchy + square - 1;

		Point point = new Point();
		point.setX(touchx);
		point.setY(touchy);

		// Points are kept for the life of the view, so every square touched so far stays revealed
		// on each redraw.
		pointList.add(point);
		invalidate(range);// 只更新改变了的部分图像点

		return true;
	}

	public void setInitialImage(Bitmap front, Bitmap back) {
		mfront = front;
		mback = back;
	}

	public void setSquare(int sq) {
		square = sq;
	}
}
