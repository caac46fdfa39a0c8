/*
 * Persists a list of AddParameter server entries as the XML file ar.xml in the app's files
 * directory. toXml turns a list into text, save replaces the file with that text, and load reads
 * the file back through parse, which rebuilds the entries. The static clientId and xmlVersion are
 * shared across instances: toXml writes clientId encrypted on the root element, and parse sets
 * both from there. Passwords and clientId use DesUtil with one fixed key in both directions.
 */
package com.android.arlogin.util;

import android.content.Context;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public final class FarmXmlStore {

	private InputStream inputStream = null;

	private File file = null;
	
	//存放农场实例的集合
	private ArrayList farms;

	//存放当前的farm属性实例
	private AddParameter currentFarm = new AddParameter();
	
	//VaFarms节点的ClientID属性值
	public static String clientId;
	
	public static String xmlVersion;

	private String filePath ;

	public FarmXmlStore(Context mContext){
		filePath = mContext.getFilesDir() + "/ar.xml";
	}
	
	/**
	 * Writes a VaFarms root carrying the encrypted clientId and a fixed Ver, then one VaFarm per
	 * entry with FarmID as its first attribute, because parse reads that attribute by index 0.
	 * Each child keeps its data in attributes, except FarmName, which holds text.
	 */
	public String toXml(List farms){
		XmlSerializer serializer = Xml.newSerializer();  
        StringWriter writer = new StringWriter();  
        try {  
            serializer.setOutput(writer);  
            serializer.startDocument("utf-8", true);  
            serializer.startTag("", "VaFarms");
            serializer.attribute("", "ClientID", DesUtil.encrypt(clientId,"CHANGEME"));
			serializer.attribute("", "Ver", "1.1.0.2637");
			Iterator iter = farms.iterator();  
            while (iter.hasNext()) {  
                AddParameter farm = (AddParameter) iter.next();  
                serializer.startTag("", "VaFarm");  
                serializer.attribute("", "FarmID", String.valueOf(farm.getFarmId()));
                
                serializer.startTag("", "FarmName");  
                serializer.text(farm.getFarmName());  
                serializer.endTag("", "FarmName");
                
                serializer.startTag("", "Server");
				serializer.attribute("", "IP", farm.getIp());
				serializer.attribute("", "Port", String.valueOf(farm.getPort()));
                serializer.endTag("", "Server");
                
                serializer.startTag("", "Logon");
                serializer.attribute("", "Logon_userName", farm.getUserName());
                serializer.attribute("", "Logon_passWord",DesUtil.encrypt(farm.getPassword(),"CHANGEME"));
                serializer.endTag("", "Logon");  
                
                serializer.startTag("", "FarmDomains");
                serializer.attribute("", "FarmDomains", farm.getFarmDomains());
                serializer.endTag("", "FarmDomains");
                
                serializer.startTag("", "LastLoginOkDomain");
                serializer.attribute("", "LastLoginOkDomain", farm.getLastLoginOkDomain());
                serializer.endTag("", "LastLoginOkDomain");
                
                serializer.startTag("", "root");
                serializer.attribute("", "root", farm.getSavePassword());
                serializer.endTag("", "root");
                
                serializer.endTag("", "VaFarm");  
            }  
            serializer.endTag("", "VaFarms");  
            serializer.endDocument();  
        } catch (Exception e) {  
            e.printStackTrace();  
            // a half-written list must not be saved over the stored one
            return null;
        }  
        return writer.toString();  
	}

	public List load() {
		file = new File(filePath);

		// With no file the result is an empty list, and if opening the file fails it is null.
		// Errors inside parse are caught there, so a damaged file yields the entries read before
		// the error.
		List roomList =new ArrayList();
		try {
			if(file.exists()){
				inputStream = new FileInputStream(file);
				roomList = parse(inputStream);
			}
		} catch (Exception e) {
			e.printStackTrace();
			roomList = null;
		}
		return roomList;
	}

	public List parse(InputStream inputStream) {
		XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(inputStream, "utf-8"); //设置输入流 并指明编码方式
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						//通常初始化一个集合对象
						farms = new ArrayList();
						break;
					case XmlPullParser.START_TAG:
						String name = parser.getName(); //获取解析器当前指向的元素的名称
						// A VaFarm start tag opens a new entry, and the child tags that follow
						// fill it until its end tag adds it to farms.
						if (name.equals("VaFarm")) {
							//通过parser获取VaFarm标签上的第一个属性
							currentFarm = new AddParameter();
							currentFarm.setFarmId(parser.getAttributeValue(0));
						} else if (currentFarm != null) {
							if (name.equals("FarmName")) {
								currentFarm.setFarmName(parser.nextText());
							}else if (name.equals("Server")) {
								currentFarm.setIp(parser.getAttributeValue(null,"IP"));
								currentFarm.setPort(parser.getAttributeValue(null,"Port"));
							} else if (name.equals("Logon")) {
								currentFarm.setUserName(parser.getAttributeValue(null,"Logon_userName"));
								currentFarm.setPassword(DesUtil.decrypt(parser.getAttributeValue(null,"Logon_passWord"),"CHANGEME"));
							} else if (name.equals("FarmDomains")){
								currentFarm.setFarmDomains(parser.getAttributeValue(null,"FarmDomains"));
							}else if (name.equals("LastLoginOkDomain")){
								currentFarm.setLastLoginOkDomain(parser.getAttributeValue(null,"LastLoginOkDomain"));
							}else if (name.equals("root")){
								currentFarm.setSavePassword(parser.getAttributeValue(null,"root"));
							}
							else if (name.equals("VaFarms")){
								// The root tag is reached only through the currentFarm != null
								// test, which holds on a fresh instance because currentFarm starts
								// as an empty AddParameter.
								clientId = DesUtil.decrypt(parser.getAttributeValue(null,"ClientID"),"CHANGEME");
								xmlVersion = parser.getAttributeValue(null,"Ver");
							}
						}
						break;
					case XmlPullParser.END_TAG:
						// Because equalsIgnoreCase is used here, a VaFarm end tag in any case
						// closes the entry. Clearing currentFarm stops tags that come after it
						// from changing that entry.
						if (parser.getName().equalsIgnoreCase("VaFarm") && currentFarm != null){
							farms.add(currentFarm);
							currentFarm = null;
						}
						break;
				}
				eventType = parser.next(); //进入下一个元素并触发相应事件
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// The stream is closed here on every path, so load does not close it again.
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// After a parse error, the entries completed before it are returned.
		return farms;
	}
	
	public boolean save(String xmlString) {
		boolean succeed = true;
		try
		{
			// a null from a failed toXml throws here, before the stored file is deleted
			byte[] buf = xmlString.getBytes();
			file = new File(filePath);
			// The old file is deleted first, so opening in append mode still gives a file holding
			// only the new text.
			if(file.exists()){
				file.delete();
			}
			OutputStream outputstream = new FileOutputStream(file,true);

			try {
				outputstream.write(buf);
			} finally {
				outputstream.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			succeed = false;
		}
		// false means an exception occurred, and the old file may already be gone if the write
		// itself failed.
		return succeed;
	}

}
