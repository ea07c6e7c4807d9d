/*
 * Turns JSON response text from the server into response objects, with one static method per kind
 * of response. Every method follows the same steps: parse the text, copy the integer "result" into
 * the response, and if it is anything but 1, copy "msg" and return early. On success it reads the
 * "data" part and fills the response's lists or nested object. Missing keys do not fail, because
 * the opt getters return 0 or an empty string, so a response can come back with default or empty
 * fields. Text that is not valid JSON makes the JSONObject constructor throw JSONException to the
 * caller.
 */
package com.braririx.ncm.datamanager;

import com.braririx.ncm.datamanager.trade.PlaceSaleOrder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolParser {
	public static RespondGetChannnelNewsList parseChannnelNewsList(String resultData) throws JSONException{
		RespondGetChannnelNewsList rcn = new RespondGetChannnelNewsList();
		JSONObject json = new JSONObject(resultData);
		// A missing or non-numeric "result" reads as 0, which takes the failure branch below.
		int res = json.optInt("result");
		rcn.result = res;
		if(res != 1){
			rcn.msg = json.optString("msg");
			return rcn;
		}
		// When "data" or its "list" is absent, the response keeps its empty list and its success
		// result, so a result of 1 can arrive with no items.
		JSONObject obj = json.optJSONObject("data");
		if(obj != null){
			// page and isendpage are kept as strings here, while parseIANoticList reads the same
			// keys as ints.
			rcn.data.page = obj.optString("page");
			rcn.data.isEndPage = obj.optString("isendpage");
			JSONArray array = obj.optJSONArray("list");
			if(array != null){
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj2 = array.optJSONObject(i);
					NewsItem newsitem = new NewsItem();
					newsitem.nid = obj2.optString("nid");
					newsitem.title = obj2.optString("title");
					newsitem.time = obj2.optString("time");
					newsitem.summary = obj2.optString("summary");
					newsitem.img = obj2.optString("img");
					newsitem.pic = obj2.optString("pic");
					// Items are appended in array order, so the list keeps the server's ordering.
					rcn.data.list.add(newsitem);
				}
			}
		}
		return rcn;
	}
	
	/**
	 * Same flow as parseChannnelNewsList, but each entry has no pic and carries the attachment
	 * fields atta and atta_url instead.
	 */
	public static RespondGetNoticNewsList parseNoticNewsList(String resultData) throws JSONException{
		RespondGetNoticNewsList rcn = new RespondGetNoticNewsList();
		JSONObject json = new JSONObject(resultData);
		int res = json.optInt("result");
		rcn.result = res;
		if(res != 1){
			rcn.msg = json.optString("msg");
			return rcn;
		}
		JSONObject obj = json.optJSONObject("data");
		if(obj != null){
			rcn.data.page = obj.optString("page");
			rcn.data.isEndPage = obj.optString("isendpage");
			JSONArray array = obj.optJSONArray("list");
			if(array != null){
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj2 = array.optJSONObject(i);
					NoticItem newsitem = new NoticItem();
					newsitem.nid = obj2.optString("nid");
					newsitem.title = obj2.optString("title");
					newsitem.time = obj2.optString("time");
					newsitem.summary = obj2.optString("summary");
					newsitem.img = obj2.optString("img");
					newsitem.atta = obj2.optString("atta");
					newsitem.atta_url = obj2.optString("atta_url");
					rcn.data.list.add(newsitem);
				}
			}
		}
		return rcn;
	}
	
	public static ResIANoticList parseIANoticList(String resultData) throws JSONException{
		ResIANoticList rin = new ResIANoticList();
		JSONObject json = new JSONObject(resultData);
		int res = json.optInt("result");
		rin.result = res;
		if(res != 1){
			rin.msg = json.optString("msg");
			return rin;
		}
		JSONObject obj = json.optJSONObject("data");
		if(obj != null){
			rin.page = obj.optInt("page");
			rin.isEndPage = obj.optInt("isendpage");
			JSONArray array = obj.optJSONArray("list");
			if(array != null){
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj2 = array.optJSONObject(i);
					IANoticChannel item = new IANoticChannel();
					 // nid and cid are read as ints and then turned into strings, so a missing key
					 // gives "0" rather than an empty string.
					 item.nid = String.valueOf(obj2.optInt("nid"));
					 item.title = obj2.optString("title");
					 item.release_time = obj2.optString("release_time");
					 item.publisher = obj2.optString("publisher");
					 item.cid = String.valueOf(obj2.optInt("cid"));
					 item.length = obj2.optInt("length");
					 item.rn = obj2.optInt("rn");
					 rin.mList.add(item);
				}
			}
		}
		return rin;
	}
	
	public static ResAppSetting parseAppSetting(String resultData) throws JSONException{
		ResAppSetting ras = new ResAppSetting();
		JSONObject json = new JSONObject(resultData);
		int res = json.optInt("result");
		ras.result = res;
		if(res != 1){
			ras.msg = json.optString("msg");
			return ras;
		}
		JSONObject obj = json.optJSONObject("data");
		// HomePage is looked up only when data exists. Its banner array fills mList, while menu,
		// nav and reg are read directly from data.
		JSONObject obj2 = obj != null ? obj.optJSONObject("HomePage") : null;
		if(obj != null){
			// optString gives "" for a missing key, so the default number set in ResAppSetting
			// survives only when data is absent or the result is not 1.
			ras.cservice_no = obj.optString("cservice_no");
			if(obj2 != null){
				JSONArray array = obj2.optJSONArray("banner");
				if(array != null){
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj3 = array.optJSONObject(i);
						AdBanner adb = new AdBanner();
						adb.mTitle = obj3.optString("title");
						adb.mImg = obj3.optString("img");
						adb.mUrl = obj3.optString("url");
						ras.mList.add(adb);
					}
				}
			}
			
			JSONArray array = obj.optJSONArray("menu");
			if(array != null){
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj3 = array.optJSONObject(i);
					AppMenu appMenu = new AppMenu();
					appMenu.app = obj3.optString("app");
					appMenu.mid = obj3.optString("mid");
					appMenu.img = obj3.optString("img");
					appMenu.summary = obj3.optString("summary");
					appMenu.url = obj3.optString("url");
					appMenu.name = obj3.optString("name");
					ras.mMenus.add(appMenu);
				}
			}
			
			JSONArray arrayNav = obj.optJSONArray("nav");
			if(arrayNav != null){
				for (int i = 0; i < arrayNav.length(); i++) {
					JSONObject obj3 = arrayNav.optJSONObject(i);
					AppFunctionItem nav = new AppFunctionItem();
					nav.app = obj3.optString("app");
					nav.nid = obj3.optString("nid");
					nav.img = obj3.optString("img");
					nav.summary = obj3.optString("summary");
					nav.url = obj3.optString("url");
					nav.name = obj3.optString("name");
					// Entries from nav are tagged with permission 4 and entries from reg below
					// with 2; the two loops are otherwise the same.
					nav.permission = 4;
					ras.mNavs.add(nav);
				}
			}
			
			JSONArray arrayReg = obj.optJSONArray("reg");
			if(arrayReg != null){
				for (int i = 0; i < arrayReg.length(); i++) {
					JSONObject obj3 = arrayReg.optJSONObject(i);
					AppFunctionItem reg = new AppFunctionItem();
					reg.app = obj3.optString("app");
					reg.nid = obj3.optString("nid");
					reg.img = obj3.optString("img");
					reg.summary = obj3.optString("summary");
					reg.url = obj3.optString("url");
					reg.name = obj3.optString("name");
					reg.permission = 2;
					ras.mReg.add(reg);
				}
			}
		}
		return ras;
	}
	
	public static ResAppSales parseAppSales(String resultData) throws JSONException{
		ResAppSales ras = new ResAppSales();
		JSONObject json = new JSONObject(resultData);
		int res = json.optInt("result");
		ras.result = res;
		if(res != 1){
			ras.msg = json.optString("msg");
			return ras;
		}
		JSONObject obj = json.optJSONObject("data");
		if(obj != null) {
			JSONArray array = obj.optJSONArray("list");
			if(array != null){
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj3 = array.optJSONObject(i);
					// Null or non-object entries in the list are skipped, so mDatas can end up
					// shorter than the array.
					if(obj3 != null) {
						// Values are passed by position, so their order must match the SaleItem
						// constructor; several neighbouring parameters are strings, so a swap
						// would still compile and would quietly exchange fields.
						SaleItem sale = new SaleItem(
							obj3.optInt("gid"),
							obj3.optString("gname"),
							obj3.optInt("agent"),
							obj3.optInt("prd"),
							obj3.optString("func"),
							obj3.optString("funcname"),
							obj3.optString("primeprice"),
							obj3.optString("saleprice"),
							obj3.optInt("usemonths"),
							obj3.optInt("usedays"),
							obj3.optInt("limitbuy"),
							obj3.optString("summary"),
							obj3.optString("details"),
							obj3.optString("img"),
							obj3.optString("func_url"),
							obj3.optString("desc_url"),
							obj3.optString("sample_url"),
							obj3.optInt("inuse")
						);
						ras.mDatas.add(sale);
					}
				}
			}
		}
		return ras;
	}
	
	public static ResUserFuncs parseUserFuncs(String resultData) throws JSONException{
		ResUserFuncs ras = new ResUserFuncs();
		JSONObject json = new JSONObject(resultData);
		int res = json.optInt("result");
		ras.result = res;
		if(res != 1){
			ras.msg = json.optString("msg");
			return ras;
		}
		// Unlike the other methods, "data" here is itself the array of entries, not an object that
		// holds a "list".
		JSONArray array = json.optJSONArray("data");
		if(array != null){
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj3 = array.optJSONObject(i);
						if(obj3 != null) {
							UserFuncsItem sale = new UserFuncsItem(
								obj3.optString("prd"),
								obj3.optString("func"),
								obj3.optString("funcname"),
								obj3.optString("starttime"),
								obj3.optString("endtime"),
								obj3.optInt("inuse"),
								obj3.optInt("remain"),
								obj3.optString("img"),
								obj3.optString("url"),
								obj3.optString("desc_url"),
								obj3.optString("sample_url")
							);
							ras.list.add(sale);
						}
					}
				}
		return ras;
	}
	
	public static ResPlaceSaleOrder parsePlaceSaleOrder(String resultData) throws JSONException{
		ResPlaceSaleOrder rpo = new ResPlaceSaleOrder();
		JSONObject json = new JSONObject(resultData);
		int res = json.optInt("result");
		rpo.result = res;
		if(res != 1){
			rpo.msg = json.optString("msg");
			return rpo;
		}
		// Without a data object, the response keeps the empty PlaceSaleOrder it was created with.
		JSONObject obj = json.optJSONObject("data");
		if(obj != null) {
			// gid is read as an int, while gnum and amount stay strings.
			PlaceSaleOrder pso = new PlaceSaleOrder();
			pso.orderno = obj.optString("orderno");
			pso.gid = obj.optInt("gid");
			pso.gnum = obj.optString("gnum");
			pso.amount = obj.optString("amount");
			pso.expired = obj.optString("expired");
			rpo.order = pso;
		}
		return rpo;
	}
	
	public static ResPaySign parsePaySign(String resultData) throws JSONException{
		ResPaySign rps = new ResPaySign();
		JSONObject json = new JSONObject(resultData);
		int res = json.optInt("result");
		rps.result = res;
		if(res != 1){
			rps.msg = json.optString("msg");
			return rps;
		}
		JSONObject obj = json.optJSONObject("data");
		if(obj != null) {
			// Values are passed by position and must match the PaySign constructor's order. If
			// data is absent, the empty PaySign created by ResPaySign remains.
			rps.data = new PaySign(
				obj.optString("timestamp"),
				obj.optString("appid"),
				obj.optString("sign"),
				obj.optString("package"),
				obj.optString("noncestr"),
				obj.optString("prepayid"),
				obj.optString("partnerid")
			);
		}
		return rps;
	}
}
