/*
 * Builds SMS text from templates and shares card links. getSendMsg looks up the contact for a
 * mobile number and picks the template for that contact's group, or the card record's template
 * when no contact matches. It then fills the recipient token. replaceModel fills in the owner's
 * details from the local record, and replaceLink turns card tokens into web links. sendMSG hands
 * finished text to the default SmsManager, showShare opens a share dialog for one card link, and
 * getRID and getcurtime give strings built from the device clock.
 */
package com.util;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.db.LocalInfo;
import com.db.MSInfo;
import com.db.SmsInfo;
import com.entity.HSms;
import com.entity.LocalH;
import com.entity.MSVo;
import com.entity.Person;
import com.entity.Sms;
import com.example.showm.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsUtil {
	 /**
	  * Taken once when the instance is built; sending and sharing need an instance, while the
	  * template helpers are static.
	  */
	 private SmsManager smsManager=SmsManager.getDefault();
	
	 /**
	  * Send failures are printed, not rethrown; the result is true once the message is handed to
	  * the SmsManager, false when that throws.
	  */
	 public boolean sendMSG(String phone,String text,PendingIntent sentPI,
			 PendingIntent deliverPI){
		 boolean result=false;
		 
		 try{
			 // A null service-center address makes Android use the default one; the two intents,
			 // which may be null, report sending and delivery.
			 smsManager.sendTextMessage(phone, null, text, sentPI, deliverPI);
			 result=true;
		 }catch(Exception e){
			 System.out.println(e);
		 }
		 	 
		 return result;
	 }
	 
	 
	 
	   /**
       * generate join id
       * @return
       */
      public  static String getRID(){
      	Calendar cal = Calendar.getInstance();
      	int year= cal.get(Calendar.YEAR);
      	int month= cal.get(Calendar.MONTH)+1;
      	int day= cal.get(Calendar.DAY_OF_MONTH);
      	// The id reads yyyyMMddHHmmss: the 24-hour field, and every field after the year in two
      	// digits; for example 2024, March 5, 21:07:03 gives "20240305210703".
      	int hour= cal.get(Calendar.HOUR_OF_DAY);
      	int minute= cal.get(Calendar.MINUTE);
      	int second= cal.get(Calendar.SECOND);

      	return String.format("%d%02d%02d%02d%02d%02d", year, month, day, hour, minute, second);
      }
      
      
      
      public static String getcurtime(){
      	// A new formatter is made on each call because SimpleDateFormat is not thread-safe; the
      	// result looks like "2024-03-05 21:07:03".
      	SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
		return	df.format(new Date());
      }
      
    	  /**
    	   * Returns null when the contact has no group id, when there is no contact and no card
    	   * record, or when the group's template is gone.
    	   */
    	  public static HSms getSendMsg(Context context,String mobile){
    		  HSms result=null;
    		   
    		     Person  person=getPerson(context,mobile);   		  
    		   // A contact with no group id gets no message, and the card branch below is skipped
    		   // as well, because person is not null.
    		   if (person!=null&&person.getGroupid()!=null){
    		     Sms sms=SmsInfo.getSMSByID(context,person.getGroupid());
    		     if (sms==null) return null;
     		    String smsm=sms.getCont();	 
     		 
     		    smsm=smsm.replace("[收件人]", person.getCname());
    		 
     			 result=new HSms();
    			 result.setCname(person.getCname());
    			 result.setCont(replaceModel(context,smsm));
    		    }
    		   
    		   if (person==null){
    			     MSVo vs=MSInfo.getCard(context);
    				 if (vs!=null){
    				
    				     Sms  sms=SmsInfo.getSMSByID(context,vs.getGroupid());
    				     if (sms==null) return null;
    				     
    				     // With no contact there is no name, so the recipient token is removed and
    				     // the result carries no cname.
    				     String smsm=sms.getCont().replace("[收件人]", "");
    				       result=new HSms();
    	    				 result.setCont(replaceModel(context,smsm));
    				    }
    			   }
    		   
    		   return result;
    	  
      }
      
      
      
      
      public static String replaceModel(Context context,String smsm){
    	  LocalH local=LocalInfo.getLocal(context);
    	  
    	  // Each of the four owner tokens is replaced by the local record's field, or removed when
    	  // that field is null. Any exception, including one from a null local record, returns the
    	  // text as replaced so far, without card links.
    	  try{
    		  	 if (local.getAddress()!=null){
    			  smsm=smsm.replace("[我的地址]", local.getAddress());
    		  } else{
    			  smsm=smsm.replace("[我的地址]", "");
    		  }
    		  	 
    		  	 if (local.getEmail()!=null){
    		  		 smsm=smsm.replace("[我的邮箱]", local.getEmail());
    		  	 }else{
    		  		smsm=smsm.replace("[我的邮箱]", ""); 
    		  	 }
    		  	 
    		  	 if (local.getMobile()!=null){
    		  		 smsm=smsm.replace("[我的手机]", local.getMobile());
    		  	 }else{
    		  		smsm=smsm.replace("[我的手机]", ""); 
    		  	 }
    		  	 
    		  	 if (local.getXm()!=null){
    		  		 smsm=smsm.replace("[我的名称]", local.getXm()); 
    		  	 }else{
    		  		smsm=smsm.replace("[我的名称]", ""); 
    		  	 }
    		  	 
    		  	smsm= replaceLink(smsm);
    		  	 
    	  } catch (Exception e){}
    	  
    	  return smsm;
      }
   
      
      
      public static String replaceLink(String str){
    	  String result=str;
    	  // The lazy group stops at the first closing bracket, so "[card:a1][card:b2]" gives two
    	  // matches, with ids a1 and b2.
    	  Pattern p = Pattern.compile("\\[card:(.*?)\\]");     
    	    
    	    // Matches are found in the input while replacements go into result. Because replace
    	    // swaps every copy of a token, a repeated token is finished on its first match.
    	    Matcher m = p.matcher(str);     
    	    String tempstr="";
    	    while(m.find()) {          
    	    	String tempid=m.group(1);
    	    	// For example, "[card:a1]" becomes the card site's /c/ path ending in a1.
    	    	String httpurl="http://www.cardsite.example/c/"+tempid;
    	    	tempstr=m.group(0);
    	    	
    	    	try{
    	    	result=result.replace(tempstr, httpurl);
    	    	
    	    	}catch (Exception e){}
    	    }
    	  
    	  return result;
      }
    	  
    	  
    	  
    	  
      public static Person  getPerson(Context context,String mobile){
      	     // The result may be null when no contact matches.
      	   return ContactUtil.queryForContact(context, mobile);
      }
      
      
      public void  showShare(Context context,String urlid,String str){
    	  
    	  	// The SDK is initialised on every call, before the share object is built.
    	  	ShareSDK.initSDK(context);
     	    OnekeyShare oks = new OnekeyShare();
     	 	    oks.disableSSOWhenAuthorize();
     	 	
     	   // This is the same link form replaceLink produces, so a shared card and a card link in
     	   // an SMS lead to one page.
     	   String  url="http://www.cardsite.example/c/"+urlid;
     	    
     	    oks.setUrl(url);
     	    oks.setText("秀米秀米！");
     	    oks.setTitle(context.getString(R.string.share));
     	    
     	    oks.setTitleUrl(url);
     	    
     	    // text是分享文本
     	    oks.setText(str+url);
     	    // imageUrl是图片的网络路径
     	    oks.setImageUrl("http://pic7.nipic.com/20100602/182468_095112709030_2.jpg");
     	    
     	    oks.setComment(str);
     	    // site是分享此内容的网站名称
     	    oks.setSite(context.getString(R.string.app_name));
     	    // siteUrl是分享此内容的网站地址
     	    oks.setSiteUrl(url);

     	    // 启动分享GUI
     	    oks.show(context);
      }
    	  
}
