/*
 * Provides two static device helpers: the first non-loopback IPv4 address found, and the telephony
 * device id, each giving a non-null string.
 */
package lorvozo.common;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class SharedFunc {
	
	public static String GetIP()
	{
		try {
		    // Returns the first non-loopback IPv4 address in the order the interfaces and their
		    // addresses are listed; IPv6 and loopback addresses are skipped, and an empty string
		    // is returned when none qualifies or the listing fails.
		    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
		        NetworkInterface intf = en.nextElement();
		        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
		            InetAddress inetAddress = enumIpAddr.nextElement();
		            if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress() )) {
		                 return inetAddress.getHostAddress();
		            }
		        }
		    }
		} catch (SocketException ex) 
		{
			return "";
		}
		return "";
	}
	
	public static String GetDeviceID(Context context)
	{
		 TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		 // A null id becomes the literal string "null", so callers never receive null.
		 String re = tm.getDeviceId();
		 if ( re == null )
		 {
			 re = "null";
		 }
		 return re; 
	}
}
