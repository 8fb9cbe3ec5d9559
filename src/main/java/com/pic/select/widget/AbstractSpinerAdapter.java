package com.pic.select.widget;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** An adapter over the items of a drop-down list, of which one is selected. */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	/** Told the position of the item that was chosen. */
	public interface IOnItemSelectListener {
		void onItemClick(int pos);
	}

	protected List<T> mObjects = new ArrayList<T>();

	public void refreshData(List<T> objects, int selIndex) {
		// The caller's list is held as given, so later changes to it show after the next
		// notifyDataSetChanged.
		mObjects = objects;
		notifyDataSetChanged();
	}

	public int getCount() {
		return mObjects.size();
	}

	public Object getItem(int pos) {
		return mObjects.get(pos);
	}

	public long getItemId(int pos) {
		// The position doubles as the id.
		return pos;
	}
}
