/*
 * Handles broadcasts by action, first showing the action as a toast. "SJHX_SETALARM" schedules a
 * one-shot alarm that broadcasts "SJHX_NF" back to this app at 12:55:00. "SJHX_NF" posts a
 * notification that opens UnityPlayerNativeActivity, then calls sendAlarmIntent, which only logs.
 * Boot completion takes no action.
 */
package lorvozo.common;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.util.Calendar;

public class SJHXReceiver extends BroadcastReceiver 
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String action = intent.getAction();
        intent.getStringExtra("msg");
        
        Toast.makeText(context, action, Toast.LENGTH_SHORT).show();

       Log.i("CY", "SJHXReceiver: onReceive......................" + intent.getAction());
       
       if ( action.equals("android.intent.action.BOOT_COMPLETED") )
       {
       }
       else if ( action.equals("SJHX_SETALARM") )
       {
    	   int hour = 0;
    	   int min = 0;
    	   
    	   Calendar c=Calendar.getInstance();
    	   int curHour=c.get(Calendar.HOUR_OF_DAY);
    	   int curMin = c.get(Calendar.MINUTE);
    	   int curSec = c.get(Calendar.SECOND);
    	   
    	   
    	   
    	   // The chosen hour and minute feed only the log line below; the delay is computed from
    	   // the fixed target.
    	   if ( curHour >= 12  && curHour < 20 )
    	   {
    		   hour = 20;
    		   min = 0;
    	   }
    	   else
    	   {
    		   hour = 12;
    		   min = 0;
    	   }
    	   
    	   Log.i("CY", "SJHXReceiver: start alarm: " +  hour + ":" + min);
    	   
    	   // Seconds since local midnight.
    	   int curSecs = curHour*3600 + curMin*60 + curSec;
    	   
    	   // 闹钟固定在 12:55:00（46500 秒）
    	   int secs = 46500 - curSecs;
    	   // When 12:55 has already passed today, a day is added. For example, at 14:00:00 curSecs
    	   // is 50400, so 46500 − 50400 = −3900, plus 86400 gives 82500 s, tomorrow's 12:55. At
    	   // 10:00:00 the delay is 10500 s.
    	   if( secs < 0 )
    	   {
    		   secs = secs + 24*3600;
    	   }
    	   
    	   Intent am_intent = new Intent("SJHX_NF");
		   am_intent.putExtra("msg", "SJHX");
		   // Restricts delivery of the alarm broadcast to this app's own package.
		   am_intent.setPackage(context.getPackageName());
		    
		   // The same request code and intent give the same PendingIntent each time, so a new set
		   // call replaces any alarm still pending instead of adding one.
		   PendingIntent pi = PendingIntent.getBroadcast(context, 0, am_intent, PendingIntent.FLAG_IMMUTABLE);
		   AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		   // secs is at most 86400, so secs*1000 is at most 86,400,000 and fits in an int.
		   am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + secs*1000, pi); 
		   
       }
       else if ( action.equals("SJHX_NF") )
       {
    	   //发送通知
           NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);  
           int icon = context.getApplicationInfo().icon;  
           CharSequence tickerText = "抓宝宝了～";  
           long when = System.currentTimeMillis();  
           Notification notification = new Notification(icon, tickerText, when);  
           CharSequence contentTitle = "寒灵之剑";  
           CharSequence contentText = "该抓宝宝了～～～";    
           
           Intent notificationIntent = new Intent( context, UnityPlayerNativeActivity.class );
           PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

           // Creating a channel whose id already exists does not add a second one, so calling this
           // on every notification is harmless.
           mNotificationManager.createNotificationChannel(new NotificationChannel("SJHX", contentTitle, NotificationManager.IMPORTANCE_DEFAULT));
           // Builds with the legacy constructor first, then rebuilds through recoverBuilder to
           // attach the channel id, title, text and tap intent.
           notification = Notification.Builder.recoverBuilder(context, notification).setChannelId("SJHX").setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).build();
           
          
           // A fixed id of 1 means each new notification replaces the previous one.
           mNotificationManager.notify(1, notification);
           
           sendAlarmIntent( context );
       }
       
        
	}
	
	static public  void sendAlarmIntent( Context con )
	{
		
		Log.i("CY", "sendAlarmIntent...");
	}

}
