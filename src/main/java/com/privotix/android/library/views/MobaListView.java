/*
 * A ListView that can refuse touch scrolling and that reports its vertical scroll offset to an
 * optional listener.
 */
package com.privotix.android.library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class MobaListView extends ListView {

	private OnScrollListListener onScrollListListener = null;
	private boolean mScrollable = true;

	public MobaListView(Context context) {
		super(context);
	}

	public MobaListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MobaListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollViewListener(OnScrollListListener scrollViewListener) {
		onScrollListListener = scrollViewListener;
	}

	@Override
	protected int computeVerticalScrollOffset() {
		// The listener is called each time the framework computes this offset, so it follows those
		// calls, not only actual movement.
		if (onScrollListListener != null)
			onScrollListListener.onScrollListChanged(this, super.computeVerticalScrollOffset());

		return super.computeVerticalScrollOffset();
	}

	public void setScrollingEnabled(boolean enabled) {
		// The flag is read on each later touch event, so it applies from the next gesture on.
		mScrollable = enabled;

	}

	public boolean isScrollable() {
		return mScrollable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {

		// Returning false for ACTION_DOWN while disabled makes the list decline the whole gesture,
		// so the events after it in that gesture are not delivered here.
		case MotionEvent.ACTION_DOWN:
			if (mScrollable)
				return super.onTouchEvent(ev);
			else
				return mScrollable;
		default:
			return super.onTouchEvent(ev);
		}
	}

	// intercept touch events only while scrolling is enabled
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false lets touches pass through to the child rows.
		return mScrollable ? super.onInterceptTouchEvent(ev) : false;
	}

	/**
	 * currentY is the value from computeVerticalScrollOffset, not a pixel position supplied by the
	 * caller.
	 */
	public interface OnScrollListListener {
		void onScrollListChanged(MobaListView scrollView, int currentY);
	}

}
