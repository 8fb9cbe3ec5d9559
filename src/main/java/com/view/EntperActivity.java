/*
 * Shows the shared card list in ContantUtil.entlist and lets a pull-to-refresh add newer cards
 * from the server. onRefresh calls getEnoplist, which queries RemoteCall.getEntSign for
 * ContactUtil.user. That method keeps only cards CardInfo has not stored yet, saves them and
 * returns them; the refresh then appends them through mHandler and redraws. XMAdapter draws one
 * row per card and wires each row to open the card page, share it through SmsUtil, or remove it
 * after a confirm dialog. getEnoplist needs the context field, which onCreate sets before it
 * attaches the refresh listener.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

import com.db.CardInfo;
import com.entity.Card;
import com.entity.UserVo;
import com.example.showm.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.util.ContactUtil;
import com.util.ContantUtil;
import com.util.CustomDialog;
import com.util.RemoteCall;
import com.util.SmsUtil;

import flash.RefreshableView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EntperActivity extends Activity {
	RefreshableView refreshableView;
	private List encardlist;
	private XMAdapter adapter;
	/**
	 * Redraws the list when a Message arrives. The refresh path uses post with a Runnable, which
	 * runs that Runnable instead of handleMessage.
	 */
	public final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			adapter.notifyDataSetChanged();
		}
	};
	@OnClick(R.id.backtomenuchat)
	public void backmenu(View v) {
		EntperActivity.this.finish();
	}
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_entper);
		
		// The list is the shared ContantUtil.entlist itself, so refresh additions and deletions
		// here change that shared list too.
		encardlist=ContantUtil.entlist;

		try {
			ListView list = (ListView) findViewById(R.id.lv_appmanger);
			adapter = new XMAdapter(this);

			list.setAdapter(adapter);
			// Binds the @OnClick back button. It runs after setContentView so the annotated view
			// ids resolve.
			ViewUtils.inject(this);

		} catch (Exception e) {
			e.printStackTrace();
		}
		this.context=EntperActivity.this;
		refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
		refreshableView
				.setOnRefreshListener(
						new RefreshableView.PullToRefreshListener() {
							@Override
							public void onRefresh() {
								try {
									final List tmp = getEnoplist();
									// The cards are added and the adapter redrawn on the main
									// thread, where the list is read; a refresh that throws skips
									// this but still reaches finishRefreshing below.
									mHandler.post(new Runnable() {
										public void run() {
									int j = tmp.size();
									for (int i = 0; i < j; i++)
										encardlist.add(tmp.get(i));
									adapter.notifyDataSetChanged();
										}
									});
								} catch (Exception e) {
									e.printStackTrace();
								}
								refreshableView.finishRefreshing();
							}
						}, 0);

	}
	
	/**
	 * Returns only cards that are new to local storage, and saves each one as a side effect.
	 * Example: the server lists 3 cards, 1 of them already stored by id, so 2 are saved, returned
	 * and appended by onRefresh.
	 */
	public List getEnoplist(){
		List rs=new ArrayList();
		try{
			UserVo user=ContactUtil.user;
			RemoteCall rc=new RemoteCall();
			String result=rc.getEntSign(user);
			JSONObject obj = new JSONObject(result);
			String errcode=obj.getString("errcode");
			// Only the success code reads the msg array; any other errcode falls through and
			// returns an empty list.
			if(errcode.equals("S1001")){
				JSONArray  obja=obj.getJSONArray("msg");
				int k=obja.length();
				for(int i=0;i<k;i++){
					Card card=new Card();
					JSONObject obx= obja.getJSONObject(i);
					// JSONObject.opt gives null for a missing key, so a card that lacks a field
					// keeps it empty and the cards after it are still read.
					if(obx.opt("id")!=null)
						card.setId(obx.opt("id").toString());
					if(obx.opt("tplPageName")!=null)
						card.setCardname(obx.opt("tplPageName").toString());
					if(obx.opt("pinglunCount")!=null)
						card.setComcount(obx.opt("pinglunCount").toString());
					if(obx.opt("zanCount")!=null)
						card.setVicount(obx.opt("zanCount").toString());
					if(obx.opt("maintainTime")!=null)
						card.setMaintainTime(obx.opt("maintainTime").toString());
					// Stored ids are skipped, so repeated refreshes do not append the same card
					// twice.
					if(CardInfo.getcardByID(context, card.getId())==null){
						CardInfo.saveCard(card, context);
						rs.add(card);
					}
				}
				return rs;
			}
		}catch(Exception e){
			// On a parse or network failure, the cards read before it are already saved and stay
			// in rs, so a partial list is returned.
			Log.d("login", e.getMessage());
		}
		return rs;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.entper, menu);
		return true;
	}
	public class XMAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public XMAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}
		/**
		 * Reads the shared list live, so cards appended by a refresh appear after the next
		 * notifyDataSetChanged.
		 */
		public int  getCount(){
			return encardlist.size();
		}
		public Object getItem(int arg0) {

			return null;
		}

		public long getItemId(int arg0) {

			return 0;
		}

		/**
		 * position is captured per row; each click handler looks the card up again at click time.
		 * After a removal the list is redrawn, so rows get fresh positions.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.enter_item, null);

			TextView titile = (TextView) view.findViewById(R.id.text_01);
			TextView curtime = (TextView) view.findViewById(R.id.text_03);
			Card card = (Card)encardlist.get(position);
			
			titile.setText(card.getCardname());
			curtime.setText(card.getMaintainTime());

			view.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent it=new Intent(EntperActivity.this,WebViewActivity.class);
					Card card = (Card)encardlist.get(position);
					// The page address is the fixed base followed by the card id, so card id 42
					// opens the path ending in /c/42.
					it.putExtra ("url","http://203.0.113.10:8081/c/"+card.getId());
					startActivityForResult(it ,0);  
					EntperActivity.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);  
				}
			});
			
			ImageView imgs = (ImageView) view.findViewById(R.id.mime_img_s);
			imgs.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					SmsUtil sms=new SmsUtil();
					Card card = (Card)encardlist.get(position);
					sms.showShare(context, card.getId(), "");
				}
			});
			ImageView img = (ImageView) view.findViewById(R.id.mime_img_del);
			
			img.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					
					CustomDialog.Builder builder = new CustomDialog.Builder(context);
					builder.setMessage("您确定要删除该信息吗?");
					builder.setTitle("提示");
					builder.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// Removes the card only from the in-memory shared list, not
									// from CardInfo. If CardInfo still holds that id,
									// getEnoplist's stored-id check keeps a later refresh from
									// adding it back.
									encardlist.remove(position);
									adapter.notifyDataSetChanged();
									Toast.makeText(context,
											 R.string.suc, Toast.LENGTH_SHORT)
											.show();
								}
							});
					builder.setNegativeButton("取消",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									dialog.dismiss();

								}
							});

					builder.create().show();

				}
			});
			return view;
		}
	}
}
