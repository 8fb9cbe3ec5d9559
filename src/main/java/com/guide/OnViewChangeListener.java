package com.guide;

/** Told the index of the page that a SwitchLayout moves to. */
public interface OnViewChangeListener {
	/**
	 * view may be one past the last page when a swipe leaves the layout.
	 */
	void onViewChange(int view);
}
