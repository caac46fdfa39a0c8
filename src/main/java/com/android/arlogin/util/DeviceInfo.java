/*
 * Derives a device identifier from Android system values and reports network connectivity.
 * getDeviceIdentity picks the first usable combination of hardware and system values and tags it
 * with a letter. getDeviceCode hashes that string into a dashed code, and isNetworkConnected
 * checks each network the connectivity service lists. Validity checks and hashing go through the
 * shared SecurityUtil instance.
 */
package com.android.arlogin.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DeviceInfo {
	
	private SecurityUtil  textUtil=new SecurityUtil();
	public String getWifiMacAddress(Context context){
		String macAddress;
		WifiManager wifimanager=(WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiinfo= wifimanager.getConnectionInfo();
		macAddress=wifiinfo.getMacAddress();
		return macAddress;
	}
	
	/**
	 * Tries the sources in a fixed order and stops at the first branch whose values all pass
	 * isValid: M uses the model and subscriber id, N the manufacturer and Wi-Fi MAC, O the Android
	 * ID, P the telephony device id, Q the release version and R the settings folder timestamp.
	 * The leading letter records which branch won, and if none qualifies the result is the empty
	 * string.
	 */
	public String getDeviceIdentity(Context context){
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
		String model = Build.MODEL; 
		String manufacturer = Build.MANUFACTURER; 
		String tdeviceId = tm.getDeviceId(); 
		String androidV = Build.VERSION.RELEASE;
		String subscriberId = tm.getSubscriberId();
		String androidId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		String deviceTypeSN = "";
		//"com.android.settings"为手机设置的包名。
		String DEVICE_CODE_FILE_PATH = "/data/data/com.android.settings";
	    File file = new File(DEVICE_CODE_FILE_PATH);
	    long modifiedTime = file.lastModified();
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
	    String dir = formatter.format(new Date(modifiedTime));
		if(textUtil.isValid(model)&&textUtil.isValid(subscriberId)){
			deviceTypeSN = "M"+model+subscriberId;
		}else if(textUtil.isValid(model)&&textUtil.isValid(manufacturer)&&textUtil.isValid(this.getWifiMacAddress(context))){
			deviceTypeSN = "N"+model+manufacturer+this.getWifiMacAddress(context);
		}else if(textUtil.isValid(model)&&textUtil.isValid(manufacturer)&&textUtil.isValid(androidId)){
			deviceTypeSN = "O"+model+manufacturer+androidId;
		}else if(textUtil.isValid(model)&&textUtil.isValid(manufacturer)&&textUtil.isValid(tdeviceId)){
			deviceTypeSN = "P"+model+manufacturer+tdeviceId;
		}else if(textUtil.isValid(model)&&textUtil.isValid(manufacturer)&&textUtil.isValid(androidV)){
			deviceTypeSN = "Q"+model+manufacturer+androidV;
		}else if(textUtil.isValid(model)&&textUtil.isValid(manufacturer)&&textUtil.isValid(dir)){
			deviceTypeSN = "R"+model+manufacturer+dir;
		}
		return deviceTypeSN;
	}
	
	public String getDeviceCode(Context context){
		String SN = getDeviceIdentity(context);
		// Drops the branch letter before hashing, which needs a non-empty identity; the letter is
		// put back in the final code.
		String p1 = SN.substring(1);
		String s2 = "SALT_PREFIX"+p1+"SALT_SUFFIX";
		String s2_lc = textUtil.md5(s2).toUpperCase();
		String s2_lc_4 = "";
		// Keeps the characters at the even positions 0, 2, ..., 30 of the uppercased hash, giving
		// 16 characters, so the hash text must be at least 31 characters long.
		for(int i=0;i<16;i++){
			s2_lc_4 += s2_lc.substring(i*2, i*2+1);
		}
		String s7 = "";
        // Splits the 16 characters into four groups of four and adds a dash after each group
        // except the last, so 0123456789ABCDEF becomes 0123-4567-89AB-CDEF.
        for (int i = 0; i < 4; i ++) {
            if (4 - i != 1) {
                s7 += s2_lc_4.substring(i*4, i*4+4) + "-";
            }
            else {
                s7 += s2_lc_4.substring(i * 4, (i + 1) * 4);
            }
        }
        // The final layout is A, the branch letter, two characters of a second hash over the 16
        // kept characters, a dash, then the grouped block; for example AM3F-0123-4567-89AB-CDEF.
        String s8="A"+SN.substring(0, 1)+textUtil.md5("123"+s2_lc_4+"456").substring(0,2).toUpperCase()+"-"+s7;
        if (s8 != null)   
        {   
            s8 = s8.toUpperCase();   
        }         
		return s8;
	}
	
	//判断手机是否已连接任一网络.
	public boolean isNetworkConnected(Context context) {
        // 需要access_network_state权限
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);// 获取连接管理器
        if (connectivity != null) { 
            NetworkInfo[] info = connectivity.getAllNetworkInfo(); // 取手机上所有的网络信息
            if (info != null) { //有网络信息的话            	           	
                for (int i = 0; i < info.length; i++) {//遍历所有网络，只要有一个已连接，就返回true
                	if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                   }
                }
           }
         }
        return false;    
	}
	
}
