/*
 * Keeps a map from integer connection flags to RDPCon objects and forwards close, update,
 * channel-data and bitmap-size calls to the entry stored under the given flag. The map is created
 * only by the first getInstance call, so that call must come before any static method here.
 */
package com.android.rdp.ar;

import java.util.HashMap;

public class RDPManage
{
	private static RDPManage instance = null;
	private static HashMap connections ;

	
	private RDPManage()
	{
		connections = new HashMap();
	}
	    
	public static void RdpClose(int connectflag)
	{
		
		((RDPCon) connections.get(Integer.valueOf(connectflag))).close();
	}

	public static void RdpUpData(int connectflag)
	{
		
		((RDPCon) connections.get(Integer.valueOf(connectflag))).updateData();
	}

	public static RDPManage getInstance()
	{
		if (instance == null)
			instance = new RDPManage();
		return instance;
	}

	public HashMap getConnections()
	{
		return connections;
	}

	public static void sendChannelData(int connectflg, byte[] data)
	{
		
		((RDPCon) connections.get(connectflg)).sendChannelData(data);
	}
    public static void setBitmap(int connectflag,int w,int h)
    {	
    	((RDPCon) connections.get(connectflag)).setBitmap(w, h);
    }

}
