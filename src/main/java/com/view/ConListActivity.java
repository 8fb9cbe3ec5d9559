/*
 * Shows contacts from the shared ContantUtil.smslist and lets the user filter them by SMS group
 * and move them between groups. The spinner labels hold "全部" at index 0, "未分组" at index 1 and each
 * group title from ContantUtil.smsmlist after them, so a spinner index n of 2 or more maps to
 * smsmlist entry n-2. The search button points cardno at the matching list and refreshes
 * XMAdapter, which reads cardno for every row. The state map records checked row positions, and
 * the save button's Modify thread writes those rows into the chosen group. Group changes go both
 * to storage, through ContactUtil and MSInfo, and to the in-memory Person objects, through
 * updateMEM.
 */
package com.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.db.MSInfo;
import com.entity.MSVo;
import com.entity.Person;
import com.entity.Sms;
import com.example.showm.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pic.select.widget.AbstractSpinerAdapter;
import com.pic.select.widget.SpinerPopWindow;
import com.util.ContactUtil;
import com.util.ContantUtil;

import flash.RefreshableView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConListActivity extends Activity implements View.OnClickListener,
		AbstractSpinerAdapter.IOnItemSelectListener, View.OnTouchListener, GestureDetector.OnGestureListener,AdapterView.OnItemClickListener   {
	/**
	 * Spinner entries, filled once in setupViews from names.
	 */
	private List<String> nameList = new ArrayList<String>();
	private XMAdapter adapter;
	private TextView mTView;
	private View llyPopView;
	private View mRootView;
	private ImageButton mBtnDropDown;
	private SpinerPopWindow mSpinerPopWindow;
	private String names[];
	/**
	 * Rows currently shown. When it points at ContantUtil.smslist, any change made through it,
	 * such as the insertion in onCreate, lands in that shared list; getMSR and getTemList return
	 * new lists instead.
	 */
	private List cardno;
	private List checklist =  new ArrayList();
	private final Map mp = new HashMap();
	/**
	 * Checked rows keyed by their position in cardno, so the keys only mean something for the list
	 * they were recorded against.
	 */
	private Map<Integer, Boolean> state = new ConcurrentHashMap<Integer, Boolean>();
	private Context context;
	private PopupWindow rm;
	/**
	 * "0" while the menu popup is hidden and "1" while it is shown; rm toggles it.
	 */
	private String flag = "0";
    @ViewInject(R.id.tv_value)
	private TextView tv;
    private List templist;
    RefreshableView  refreshableView ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		templist = new ArrayList();
		context = this;
		 setContentView(R.layout.activity_con_list);
		 ViewUtils.inject(this);
		cardno = new ArrayList();
		 try{
			 // The menu popup view is inflated once here and reused by every rm call.
			 llyPopView = LayoutInflater.from(this).inflate(R.layout.rmenu, null);
			  llyPopView.findViewById(R.id.tc).setOnClickListener(new View.OnClickListener() {
	  		      		public void onClick(View v) {
	  		      			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	  		      		    
	  		      		    // The menu's tc entry restarts this app's own package through
	  		      		    // ActivityManager.
	  		      		    am.restartPackage(getPackageName()); 
	  		      			
	  		      		}
	  		      		
	  		      	});
		  
	    // From here cardno refers to the same list object as ContantUtil.smslist.
	    cardno = ContantUtil.smslist;	
	     Person person = new Person();
	     // The placeholder entry with id "11111" takes its group from the card stored by MSInfo,
	     // or "-1" when none is stored.
	     MSVo msr = MSInfo.getCard(this);
	     if(msr == null)
	     {
	    	 person.setId("11111");
	    	 person.setGroupid("-1");
	    	 person.setCname("陌生人");
	     }else
	     {
	    	 person.setId("11111");
	    	 person.setGroupid(msr.getGroupid());
	    	 person.setCname("陌生人");    
	     }
	    
	     // The placeholder goes in front only when the list is non-empty and its first entry is
	     // not already named "陌生人" and has a phone number.
	     if(cardno.size()>0)
	     {
	    	 Person t  = (Person)cardno.get(0);
	    	 if(!t.getCname().equals("陌生人")&&t.getCphone()!=null)
	    	 {
	    		 cardno.add(0, person);
	    	 }
	     }
		 }catch(Exception ex)
		 {
			 ex.printStackTrace();
		 }
		 try{
			 ListView list = (ListView) findViewById(R.id.conlist);
		     adapter =new XMAdapter(this);
		     list.setAdapter(adapter);
		 }catch(Exception ex)
		  {
			  
		  }
		 // Builds the spinner labels that searhGroup and saveGroup later look up by the shown
		 // text.
		 setupViews();
	}

	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.con_list, menu);
		return true;
	}
	
	@OnClick(R.id.rm)
	public void rm(View v) {
			// The first click creates and shows the popup under the rm button; the next click
			// dismisses it.
			if(flag.equals("0"))
			{	
				flag= "1";
		        rm = new PopupWindow(llyPopView, 500,ViewGroup.LayoutParams.WRAP_CONTENT);
		rm.showAsDropDown(findViewById(R.id.rm),0,0);
			}else
			{
				rm.dismiss();
				flag="0";
			}
        
	}
	
	@OnClick(R.id.search)
	public void searhGroup(View v) {
		// Checked positions belong to the list being replaced, so they are dropped before cardno
		// is swapped.
		state.clear();
		// An empty spinner text leaves the shown list unchanged.
		if(tv.getText()!=null&&!tv.getText().toString().equals(""))
		{
			// Example: with groups A and B the labels are 全部, 未分组, A, B; choosing B gives n = 3,
			// so smsmlist entry 1 supplies the group id.
			int n=getIndex(names,tv.getText().toString());
			if(n==0)
			{
				cardno = ContantUtil.smslist;
				adapter.notifyDataSetChanged();
			}else if(n==1)
			{
				
			    templist  = getMSR();
				cardno = templist;
				adapter.notifyDataSetChanged();
			}else
			{
				n = n-2;
				String tempstr = ((Sms)ContantUtil.smsmlist.get(n)).getId();
				templist = getTemList(tempstr);
				cardno = templist;
				adapter.notifyDataSetChanged();
			}
		}
        
	}
	
	
	@OnClick(R.id.save)
	public void saveGroup(View v) {
		int n=getIndex(names,tv.getText().toString());
		// only real groups (index 2 and up) can be saved to
		if(n>1)
		{
			// The group update runs off the main thread and reports back through mHandler.
			Modify mo =new Modify(n);
			mo.start();
		}
       	
	}
	
	
	
	@OnClick(R.id.cm)
	public void backmenu(View v) {
          finish();
	}
	
	
	
	private void setupViews() {
		mRootView = findViewById(R.id.rootView);
		mTView = (TextView) findViewById(R.id.tv_value);
		mBtnDropDown = (ImageButton) findViewById(R.id.bt_dropdown);
		mBtnDropDown.setOnClickListener(this);
		try{
		    // Two extra slots hold the fixed labels for all contacts and ungrouped contacts.
		    names = new String[ContantUtil.smsmlist.size()+2];
            names[0] = "全部";
            names[1] = "未分组";
		    for(int i=0;i<ContantUtil.smsmlist.size();i++)
		    {
		    	names[i+2] = ((Sms)ContantUtil.smsmlist.get(i)).getTitle();
		    }
		
			    for (int i = 0; i < names.length; i++) {
				
				       nameList.add(names[i]);
				
			     }
			
			   // With no contacts loaded, the two fixed labels are appended once more after the
			   // labels already added.
			   if(ContantUtil.smslist.size()==0)
			   {    
				   nameList.add("全部");
				   nameList.add("未分组");
			   }

		}catch(Exception ex)
		{
			
		}
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.refreshData(nameList, 0);
		mSpinerPopWindow.setItemListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_value:
			showSpinWindow();
			break;
		case R.id.bt_dropdown:
			showSpinWindow();
			break;

		}
	}

	@OnClick(R.id.add) 
	public void searhGroupx(View v) {
		showSpinWindow();
	}


	
	/**
	 * The chosen label goes into tv_value, whose text drives searhGroup, saveGroup and the row
	 * controls in getView.
	 */
	private void setHero(int pos) {
		if (pos >= 0 && pos <= nameList.size()) {
			String value = nameList.get(pos);
			mTView.setText(value);
		}

	}

	/**
	 * 显示PopupWindow
	 */
	private void showSpinWindow() {
		Log.e("", "showSpinWindow");
		// The dropdown is sized to the width of the text view it hangs from.
		mSpinerPopWindow.setWidth(mTView.getWidth());
		mSpinerPopWindow.showAsDropDown(mTView);
		
	}

	@Override
	public void onItemClick(int pos) {
		setHero(pos);
       
	}

	public void addInfo() {
		Iterator its = mp.keySet().iterator();
		while (its.hasNext()) {
			Object key = its.next();
			
				System.out.println("value: " + mp.get(key));
		}
	}

	public boolean removekey(int postion) {
		boolean flag = false;
		return flag;
	}
	
	
	/**
	 * Caches a row's child views so getView looks them up once per inflated row.
	 */
	class ViewHolder {
		TextView name;
		TextView number;
		ImageView mImgFlag;
		ImageView photo;
		CheckBox ckb;
		String id;
		Button rmc ;
		public ViewHolder(View view) {
			name = (TextView) view.findViewById(R.id.text_01);
			number = (TextView) view.findViewById(R.id.text_03);
			ckb = (CheckBox) view.findViewById(R.id.checkBox1);
			rmc = (Button)view.findViewById(R.id.rmc);
		}
	}

	public class XMAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public XMAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * The count follows whichever list cardno currently refers to, so notifyDataSetChanged
		 * must follow every swap.
		 */
		public int getCount() {
			return cardno.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.contactview, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Person person = (Person) cardno.get(position);
			holder.name.setText(person.getCname());
			holder.number.setText(person.getCphone());
			// Checkboxes show only in the 全部 and 未分组 views, while the remove button shows only
			// when a group title is selected, so removal only acts on a filtered list.
			if(!tv.getText().toString().equals("全部"))
			{
				holder.ckb.setVisibility(View.GONE);
			}
			if(tv.getText().toString().equals("全部")||tv.getText().toString().equals("未分组"))
			{
				holder.rmc.setVisibility(View.GONE);
			}else if(tv.getText().toString().equals("")){
				holder.rmc.setVisibility(View.GONE);
			}else
			{
				holder.rmc.setVisibility(View.VISIBLE);
			}
			if(tv.getText().toString().equals("全部"))
			{
				holder.ckb.setVisibility(View.VISIBLE);
			}
			if(tv.getText().toString().equals("未分组"))
			{
				holder.ckb.setVisibility(View.VISIBLE);
			}
			holder.rmc.setOnClickListener(new View.OnClickListener(){

	      			public void onClick(View v) {
	      				// Removing a row clears the placeholder's stored group through MSInfo,
	      				// sets the contact's group to "" in storage and in memory, then drops the
	      				// row from cardno.
	      				Person rm = (Person)cardno.get(position);
	      				if(rm.getId().equals("11111"))
	      				{
	      					MSVo vo =new MSVo();
	      					vo.setGroupid("");
	      					vo.setId("11111");
	      					MSInfo.saveCard(vo, context);
	      				}
	      				ContactUtil.updataCotact(rm.getId(), context,"");
	      		       updateMEM(rm,"");
	      				cardno.remove(position);
	      				adapter.notifyDataSetChanged();
	 	      		
	 	      		}
	 	      		
	 	      	});
			
			
			// The listener is attached before setChecked, so when a recycled row is set its change
			// is recorded under this row's position, not the one the view showed before.
			holder.ckb
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton checkbox,
								boolean ischeck) {
							if (ischeck) {
								state.put(position, ischeck);
							} else {
								state.remove(position);
							}
						}
					});
			// A missing key means unchecked.
			holder.ckb.setChecked(state.get(position) != null ? true : false);
			return convertView;
		}

	}
	
	/**
	 * Linear search returning the first index whose label equals str, or -1 when none does; an
	 * exception in the loop is logged and -1 returned.
	 */
	public int getIndex(String names[], String str) 
	{
        int result = -1;
        try{
        for (int i = 0; i < names.length; i++) {
             if (str.equals(names[i])) {
               result = i;
              break;
             }
         }
        }catch(Exception ex){
        	Log.d("", ex.getMessage());
        }
         return result;
      }
	
	/**
	 * Keeps contacts whose group id matches exactly; contacts with a null group are left out. The
	 * result is a new list, so removing from it leaves ContantUtil.smslist untouched.
	 */
	public  List  getTemList(String groupid)
	{
		List list = new ArrayList();
		for(int i=0;i<ContantUtil.smslist.size();i++)
		{
			Person person = (Person)ContantUtil.smslist.get(i);
			if(person.getGroupid()!=null&&person.getGroupid().equals(groupid))
			{
				list.add(person);
			}
		}
		return list;
	}
	
	/**
	 * Sets the group on the first contact in ContantUtil.smslist with the same id, which is the
	 * list getMSR and getTemList read; the returned flag stays false.
	 */
	public boolean updateMEM(Person person,String groupid)
	{
		boolean flag = false;
		for(int i=0;i<ContantUtil.smslist.size();i++)
		{
			Person person1 = (Person)ContantUtil.smslist.get(i);
			if(person1.getId().equals(person.getId()))
			{
				person1.setGroupid(groupid);
				break;
			}
		}
		
		return flag;
	}


	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}



	/**
	 * The gesture callbacks return false, so none of them consumes an event.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}



	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}



	@Override
	public void onLongPress(MotionEvent e) {
		
	}



	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}



	@Override
	public void onShowPress(MotionEvent e) {
		
	}



	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}



	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	
	
	
	/**
	 * Builds a comma string of "11111" plus every group id, and keeps contacts whose group is null
	 * or equals none of the ids in it, so "" and an id found only inside a longer one count as
	 * ungrouped.
	 */
	public List getMSR()
	{
		List result =new ArrayList();
		String str = "11111";
		 for(int i= 0;i<ContantUtil.smsmlist.size();i++)
	      {
	    	  Sms sms = (Sms)ContantUtil.smsmlist.get(i);
	    	  str = str+","+sms.getId();
	      }
		 for(int i= 0;i<ContantUtil.smslist.size();i++)
	      {
			  // The try sits inside the loop, so a failing entry is printed and skipped while the
			  // remaining contacts are still checked.
			  try{
	    	  Person person =(Person)ContantUtil.smslist.get(i); 
	    	  if(person.getGroupid()==null)
	    	  {
	    		  result.add(person);
	    	  }else
	    	  {
	    		  // Example: with group ids 7 and 12 the text searched is ",11111,7,12,"; a group
	    		  // id of "1" looks for ",1," and is not found, so that contact is kept, while
	    		  // "12" is found and the contact skipped.
	    		  if((","+str+",").indexOf(","+person.getGroupid()+",")<0)
	    		  {
	    			  result.add(person);
	    		  }
	    	  }
			  }catch(Exception ex)
			  {
				  System.out.println(ex);
			  }
		}
		return result;
	}
	


	/**
	 * Created as a field while the activity is built on the main thread, so it runs there and
	 * Modify's background thread can raise a toast through it.
	 */
	public final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	
  /**
   * Moves every checked row into the group at spinner index n. state is a concurrent map, so a
   * checkbox tapped meanwhile does not break the iteration.
   */
  public class Modify extends Thread{
	  /**
	   * Holds the spinner index; run converts it to an smsmlist index.
	   */
	  int n;
	  public Modify(int m)
	  {
		  n = m;
	  }
	  public void run(){
		  Iterator i = state.entrySet().iterator();
		  n = n-2;
		  // The target group id is looked up once and applied to each checked row.
		  String tempstr = ((Sms)ContantUtil.smsmlist.get(n)).getId(); 
		  while (i.hasNext()) {
	    		Map.Entry entry = (Map.Entry)i.next();
	    		String tempid = entry.getKey().toString();
	    		// The key is a row position in cardno, so the shown rows must be the ones that
	    		// were checked.
	    		Person person = (Person)cardno.get(Integer.valueOf(tempid));
	    		if(person.getId().equals("11111"))
    			{
    				MSVo msvo = new MSVo();
    				msvo.setGroupid(tempstr);
    				msvo.setId(tempid);
    			    MSInfo.saveCard(msvo, context);
    			}
	    		ContactUtil.updataCotact(person.getId(), context, tempstr);
	    		updateMEM(person,tempstr);
	    		
	        }
		  // Sent after all rows are written; what 0 shows the saved toast.
		  mHandler.sendEmptyMessage(0);
	  }
	  
	  
  }
	
}
