/*
 * Base RecyclerView adapter that receives item clicks from its view holders through
 * OnRecyclerViewClick and sends them to overridable single-click and double-click hooks. When
 * double-click detection is on, each click waits on a delayed Handler task before deciding, so the
 * click hooks run later and not during onClick. It also offers a timestamp-based throttle that
 * subclasses can use to ignore repeated button presses. The adapter itself binds nothing and
 * reports zero items.
 */
package com.privotix.android.library.recyclerview;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class APEBaseRecyclerViewAdapter extends RecyclerView.Adapter<APEBaseRecyclerViewHolder> implements OnRecyclerViewClick {

	private final String TAG = APEBaseRecyclerViewAdapter.class.getSimpleName();

	/**
	 * Off by default, so every click goes straight to onSingleClick unless a subclass sets this.
	 */
	protected boolean isDoubleClickEnabled = false;

	private boolean mHasDoubleClicked = false;

	private final long DOUBLE_PRESS_INTERVAL = 350;
	private final long ONE_PRESS_INTERVAL = 400;
	private long lastPressTime = 0;
	private long doubleClickTime = 0;

	private long disableButtonTimestamp = 0;
	private long timeButtonDisableTime = 1000;

	public APEBaseRecyclerViewAdapter() {}

	@Override
	public void onClick(final View view, final int position) {
		if (isDoubleClickEnabled) {
			final long pressTime = System.currentTimeMillis();
			// Worked example: presses at 0 and 200 ms set the flag on the second press, since 200
			// ≤ 350. The first press's task fires at 350, clears the flag, records doubleClickTime
			// and calls onDoubleClick. The second press's task fires at 550, but 200 − 350 is not
			// above 400, so no single click follows.
			mHasDoubleClicked = pressTime - lastPressTime <= DOUBLE_PRESS_INTERVAL;
			// A Handler created this way uses the calling thread's Looper, so onClick must run on
			// a thread that has one, such as the UI thread.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!mHasDoubleClicked) {
						if (pressTime - doubleClickTime > ONE_PRESS_INTERVAL)
							onSingleClick(view, position);
					} else {
						mHasDoubleClicked = false;
						doubleClickTime = System.currentTimeMillis();
						onDoubleClick(view, position);
					}
				}
			}, DOUBLE_PRESS_INTERVAL);
			lastPressTime = pressTime;
		} else {
			onSingleClick(view, position);
		}
	}

	protected void onSingleClick(View v, int position) {
		log(TAG, ">>> Single click <<<");
	}

	protected void onDoubleClick(View v, int position) {
		log(TAG, ">>> Double click <<<");
	}

	protected void log(String tag, String log) {
	}

	/**
	 * Returns true at most once per window, 1000 ms by default. Each true result restarts the
	 * window, and false results leave it unchanged.
	 */
	protected boolean isButtonEnabledByTimestamp() {
		if (System.currentTimeMillis() - disableButtonTimestamp > timeButtonDisableTime) {
			disableButtonTimestamp = System.currentTimeMillis();
			return true;
		} else {
			return false;
		}
	}

	protected void setButtonDisabledTime(int time) {
		this.timeButtonDisableTime = time;
	}

	@Override
	public void onBindViewHolder(APEBaseRecyclerViewHolder holder, int position) {

	}

	@Override
	public int getItemCount() {
		return 0;
	}

	@Override
	public APEBaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return null;
	}
}
