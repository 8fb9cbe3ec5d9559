/*
 * Lays each child out one layout width to the right of the one before and shows them by scrolling
 * this view sideways. A drag scrolls by the finger's movement. On release, a drag longer than a
 * quarter of the width picks the next or previous page, and snapToScreen animates scrollX there
 * and reports the index. mCurScreen is the page being shown, and onLayout uses it to restore the
 * scroll after a size change.
 */
package com.guide;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages side by side, one screen wide each (its children), that the user swipes through.
 * Swiping past the last page opens the class given to setClass.
 */
public class SwitchLayout extends ViewGroup {
	private ObjectAnimator mAnimator;
	private int mCurScreen;
	private float mDownX;
	private float mLastX;
	private Class mClass;
	private OnViewChangeListener mOnViewChangeListener;

	public SwitchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setClass(Class cls) {
		mClass = cls;
	}

	public void setOnViewChangeListener(OnViewChangeListener listener) {
		mOnViewChangeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans x from i*width to (i+1)*width; with a width of 480, page 2 sits from
			// 960 to 1440.
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		if (changed) {
			scrollTo(mCurScreen * width, 0);
		}
	}

	/** Scrolls to page whichScreen (kept within the pages) and tells the listener. */
	public void snapToScreen(int whichScreen) {
		// With 3 pages, -1 becomes 0 and 3 becomes 2, so the animation never scrolls past either
		// end.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mAnimator = ObjectAnimator.ofInt(this, "scrollX", whichScreen * getWidth()).setDuration(300);
		mAnimator.start();
		mCurScreen = whichScreen;
		if (mOnViewChangeListener != null) {
			mOnViewChangeListener.onViewChange(mCurScreen);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mAnimator != null) {
				// Cancelling stops a running snap, so the finger takes over from the current
				// scroll position.
				mAnimator.cancel();
			}
			mDownX = x;
			mLastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// When the finger moves left, x falls and the delta is positive, which scrolls toward
			// later pages.
			scrollBy((int) (mLastX - x), 0);
			mLastX = x;
			break;
		case MotionEvent.ACTION_UP:
			// A drag of over a quarter of the width turns the page.
			int target = mCurScreen;
			if (mDownX - x > getWidth() / 4) {
				target++;
			} else if (x - mDownX > getWidth() / 4) {
				target--;
			}
			// The class starts only on a swipe past the last page. mCurScreen and the scroll stay
			// where they were, and the listener gets an index one past the last page, such as 3
			// for 3 pages.
			if (target > getChildCount() - 1 && mClass != null) {
				getContext().startActivity(new Intent(getContext(), mClass));
				if (mOnViewChangeListener != null) {
					mOnViewChangeListener.onViewChange(target);
				}
			} else {
				snapToScreen(target);
			}
			break;
		}
		return true;
	}
}
