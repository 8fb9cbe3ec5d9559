/*
 * Lists saved SMS items from the static ContantUtil.smsmlist, which this activity and its adapter
 * share. Adding an item opens NewSMSMActivity, and tapping a row opens ESMSMActivity with the
 * item's id, title and content; both are started for a result. onActivityResult then rereads the
 * shared list without checking the request or result codes. The row's delete icon asks for
 * confirmation through CustomDialog, then removes the item from storage via SmsInfo and from the
 * list.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Toast;

import com.db.SmsInfo;
import com.entity.Sms;
import com.example.showm.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.util.ContantUtil;
import com.util.CustomDialog;
import com.util.StrTools;

import flash.RefreshableView;

import java.util.ArrayList;

public class SMSMActivity extends Activity {

	private XMAdapter adapter;
	@ViewInject(R.id.mime_img_05)
	private ImageView img;
	/**
	 * Activity reference for the dialog and toasts built inside adapter click handlers. It is set
	 * in onCreate before any row can be clicked.
	 */
	private Context context;
	RefreshableView refreshableView;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The empty-state image is only hidden, here and in onCreate, and never shown again.
		if(ContantUtil.smsmlist.size()>0){
			img.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}
	@OnClick(R.id.backmenu)
	public void backmenu(View view){
	    this.finish();

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_smsm);
		ListView list=(ListView)this.findViewById(R.id.lv_appmanger);
		ViewUtils.inject(this);
		// Creates the shared list on first use so that getCount and the size checks never see
		// null.
		if(ContantUtil.smsmlist==null){
			ContantUtil.smsmlist = new ArrayList();	
		}
		if(ContantUtil.smsmlist.size()>0){
			img.setVisibility(View.GONE);
		}
		adapter=new XMAdapter(this);
		context = this;
		list.setAdapter(adapter);
		refreshableView=(RefreshableView)this.findViewById(R.id.refreshable_view);
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
				// Holds the refresh spinner for three seconds and reloads nothing; the list is
				// left as it is.
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				refreshableView.finishRefreshing();
			}
		},0);
	}

	@OnClick(R.id.addsms)
	public void addsms(View view){
	    Intent it = new Intent(this,NewSMSMActivity.class);
	    startActivityForResult(it, 0);
	    this.overridePendingTransition(R.anim.left_in, R.anim.left_out);

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.smsm, menu);
		return true;
	}
	
	/**
	 * Reads rows straight from ContantUtil.smsmlist. getItem returns null and getItemId returns 0,
	 * so callers must index the shared list themselves.
	 */
	public class XMAdapter extends BaseAdapter{
		private LayoutInflater mInflater;

		public XMAdapter(Context context){
			this.mInflater=LayoutInflater.from(context);
		}

		
		 @OnClick(R.id.backmenu)
		 public void backmenu(View view){
		     finish();

		 }
		@Override
		public int getCount() {
			return ContantUtil.smsmlist.size();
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
			// Reuses recycled rows. Listeners are set again on each bind, so they capture the
			// current position.
			if(convertView==null){
			convertView=mInflater.inflate(R.layout.sms_item, null);}
			TextView t1=(TextView)convertView.findViewById(R.id.text_01);
			TextView t2=(TextView)convertView.findViewById(R.id.text_03);
			TextView t3=(TextView)convertView.findViewById(R.id.text_02);
			t1.setText("标        题：" + ((Sms) ContantUtil.smsmlist.get(position)).getTitle());
			t2.setText(StrTools.getLstr(((Sms) ContantUtil.smsmlist.get(position)).getCont() , 15 ));
			ImageView imgv1=(ImageView)convertView.findViewById(R.id.mime_img_del);
			
			convertView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent it = new Intent(SMSMActivity.this,ESMSMActivity.class);
					Sms item = (Sms) ContantUtil.smsmlist.get(position);
					it.putExtra("id", item.getId());
					it.putExtra("title", item.getTitle());
					it.putExtra("cont", item.getCont());
				    startActivityForResult(it, 0);
				    overridePendingTransition(R.anim.left_in, R.anim.left_out);
				}
				
			});
			imgv1.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					CustomDialog.Builder builder = new CustomDialog.Builder(context);
					builder.setMessage("您确定要删除该信息吗?");
					builder.setTitle("提示");
					builder.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

									// Looks the item up by the position captured when the row was
									// bound. It removes the item from storage, then from the list,
									// and notifies the adapter so the later rows shift up.
									Sms item = (Sms) ContantUtil.smsmlist.get(position);
									 SmsInfo.delSMS(item.getId(),context);
									 ContantUtil.smsmlist.remove(position);
									 adapter.notifyDataSetChanged();
									Toast.makeText(context,R.string.suc,Toast.LENGTH_SHORT).show();
								}
							});

					builder.setNegativeButton("取消",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});

					builder.create().show();
				}
				
			});
			
			return convertView;
		}
		
	}
}
