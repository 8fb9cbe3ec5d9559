/*
 * Fills a full-width popup with the names of the cards in ContantUtil.entlist, in list order, so a
 * row's position is that card's index there. Tapping a row sends that index to the handler as the
 * message's what and then dismisses the popup. The item_btn button gets the caller's listener.
 */
package com.util;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.entity.Card;
import com.example.showm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup that lists the cards' names (ContantUtil.entlist). Choosing item i sends what=i to the
 * handler and closes the popup; its cancel button calls the listener.
 */
public class SelModel extends PopupWindow {

	public SelModel(Activity context, View.OnClickListener itemsOnClick, final Handler handler) {
		super(context.getLayoutInflater().inflate(R.layout.alert_dialog, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		List<String> names = new ArrayList<String>();
		// Each element is cast to Card, so entlist must hold only Card objects. The names are
		// copied once, so later changes to entlist do not reach this popup.
		for (Object card : ContantUtil.entlist) {
			names.add(((Card) card).getCardname());
		}
		ListView list = (ListView) getContentView().findViewById(R.id.listview);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				handler.sendEmptyMessage(position);
				dismiss();
			}
		});
		getContentView().findViewById(R.id.item_btn).setOnClickListener(itemsOnClick);
		setFocusable(true);
	}
}
