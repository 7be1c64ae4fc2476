package cn.calbefen.middleware.platform;

import cn.calbefen.middleware.activity.JoyMiddleWareActivity;

import com.pzf.Encryption.check;

public class EncryptThread extends Thread {
	@Override
	public void run() {
		while(true)
        {
            String temp = JoyMiddleWareActivity.ystr;
            if(temp.equals(""))
            {
            	try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
            }
            else
            {
                JoyMiddleWareActivity.encrystr = check.encryption(temp);
                JoyMiddleWareActivity.ystr = "";
                try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
            }
        }
	}
}
