/*
 * Holds one push message and converts it to and from a flat JSON object. Both directions use the
 * same keys, so the output of toJSON, read back by parse, gives the same field values.
 */
package com.braririx.ncm.datamanager;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageItem {
	public String title = "";
	public String url = "";
	public int nid = 0;
	
	public String summary = "";
	public String time = "";
	
	public int ntid = 0;
	
	public String msg_id = "";
	public boolean readed = false;
	
	public static PushMessageItem parse(String json){
		// Stays null when the text is not valid JSON, so callers get null instead of an exception.
		PushMessageItem i = null;
		
		try {
			JSONObject msg = new JSONObject(json);
			i = new PushMessageItem();
			i.title = msg.optString("title");
			i.url = msg.optString("url");
			i.nid = msg.optInt("nid");
			
			i.ntid = msg.optInt("ntid");
			
			i.summary = msg.optString("summary");
			i.time = msg.optString("time");
			i.msg_id = msg.optString("msg_id");
			
			
			// A missing "readed" key reads as false.
			i.readed = msg.optBoolean("readed");
		} catch (JSONException e) {
			
		}
		return i;
	}
	
	public static String toJSON(PushMessageItem msg){
		// Returned as "" if building the JSON fails.
		String s = "";
		try {
			JSONObject obj = new JSONObject();
			obj.put("title", msg.title);
			obj.put("url", msg.url);
			obj.put("nid", msg.nid);
			
			obj.put("ntid", msg.ntid);
			
			obj.put("summary", msg.summary);
			obj.put("time", msg.time);
			obj.put("msg_id", msg.msg_id);
			obj.put("readed", msg.readed);
			
			s = obj.toString();
		} catch (JSONException e) {
		}
		return s;
	}
}
