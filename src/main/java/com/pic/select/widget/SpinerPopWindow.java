/*
 * Inflates its layout, backs its ListView with an anonymous AbstractSpinerAdapter of strings, and
 * takes the list's taps itself. refreshData swaps the adapter's list, and each tap closes the
 * window and then passes the position to the listener set through setItemListener.
 */
package com.pic.select.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.showm.R;

import java.util.List;

/** A drop-down list of names; a tap tells the listener its position and closes the list. */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
	private AbstractSpinerAdapter<String> mAdapter;
	private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

	public SpinerPopWindow(final Context context) {
		super(LayoutInflater.from(context).inflate(R.layout.spiner_window_layout, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focus lets the window take touches and keys. The background drawable below is what
		// PopupWindow needs on older Android versions to close on an outside touch or Back.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xffffffff));
		mAdapter = new AbstractSpinerAdapter<String>() {
			public View getView(int pos, View convertView, ViewGroup parent) {
				// A recycled row view is reused when the list passes one, and a new row is
				// inflated only when there is none.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.spiner_item_layout, null);
				}
				((TextView) convertView.findViewById(R.id.textView)).setText(mObjects.get(pos));
				return convertView;
			}
		};
		ListView list = (ListView) getContentView().findViewById(R.id.listview);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(this);
	}

	public void refreshData(List<String> list, int selIndex) {
		mAdapter.refreshData(list, selIndex);
	}

	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The window closes before the listener runs, so the listener sees it already dismissed.
		dismiss();
		// Without a listener, a tap only closes the window.
		if (mItemSelectListener != null) {
			mItemSelectListener.onItemClick(pos);
		}
	}
}
