/*
 * Shows sent-message history, loaded by HSmsInfo.getHsms into the sendlist field, which the inner
 * adapter reads on each call. Tapping a row opens EHisActivity with the recipient name, content
 * and time as extras. Pull-to-refresh only waits three seconds and reloads nothing.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.db.HSmsInfo;
import com.entity.HSms;
import com.example.showm.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.util.ContantUtil;
import com.util.StrTools;

import flash.RefreshableView;

import java.util.ArrayList;
import java.util.List;

public class SendHisActivity extends Activity {

	private XMAdapter adapter;
	/**
	 * Replaced in onCreate by the stored history, so this initial value from ContantUtil.smshis is
	 * only seen before onCreate runs.
	 */
	private List sendlist = ContantUtil.smshis;
	@ViewInject(R.id.mime_img_05)
	private ImageView img;
	RefreshableView refreshableView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_send_his);
		ListView list=(ListView)this.findViewById(R.id.lv_appmanger);
		ViewUtils.inject(this);
		// Created before sendlist is reloaded. This works because the adapter reads the field at
		// call time rather than holding its own copy.
		adapter=new XMAdapter(this);
		sendlist = HSmsInfo.getHsms(this);
		// Null or empty history keeps the empty-state image visible and swaps in an empty list, so
		// getCount returns 0 instead of throwing.
		if(sendlist!=null&&sendlist.size()!=0){
			img.setVisibility(View.GONE);
		}
		else{
			sendlist = new ArrayList();	
		}
		
		list.setAdapter(adapter);
		refreshableView=(RefreshableView)this.findViewById(R.id.refreshable_view);
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				refreshableView.finishRefreshing();
			}
		},0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.send_his, menu);
		return true;
	}

	@OnClick(R.id.backmenu)
	public void backmenu(View view){
	    finish();
	}
	public class XMAdapter extends BaseAdapter{
		private LayoutInflater mInflater;

		public XMAdapter(Context context){
			this.mInflater=LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return sendlist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		

		@Override
		public View getView(final int position, View convertView,final ViewGroup parent) {
			if(convertView==null){
			convertView=mInflater.inflate(R.layout.item_sendhis, null);}
			
			// Set on every bind so a recycled row opens the item at its current position.
			// EHisActivity is started without a result, and nothing here acts on its return.
			convertView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent it = new Intent(SendHisActivity.this,EHisActivity.class);
					HSms item = (HSms) sendlist.get(position);
					it.putExtra("cname", item.getCname());
					it.putExtra("cont", item.getCont());
					it.putExtra("curtime", item.getCurtime());

				    startActivity(it);
				    overridePendingTransition(R.anim.left_in, R.anim.left_out);
				}
				
			});
			TextView t1=(TextView)convertView.findViewById(R.id.text_01);
			TextView t2=(TextView)convertView.findViewById(R.id.text_0x);
			TextView t3=(TextView)convertView.findViewById(R.id.text_03);
			// Each row shows the recipient name, the date, and the content passed through
			// StrTools.getLstr with 15.
			t1.setText("收件人：：" + ((HSms) sendlist.get(position)).getCname());
			t3.setText("日      期：" + ((HSms) sendlist.get(position)).getCurtime());
			t2.setText(StrTools.getLstr(((HSms) sendlist.get(position)).getCont() , 15 ));
			return convertView;
		}
		
	}
}
