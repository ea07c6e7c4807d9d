/*
 * Creates a WeChat Pay APP order. unifiedOrder builds the order parameters, signs them, and posts
 * them as XML to the unified-order endpoint. On a SUCCESS result code, it builds a second signed
 * parameter set that the client uses to start payment. Both sets carry the nonceStr made once per
 * instance, so repeated calls on one instance reuse that nonce. Any exception or non-SUCCESS
 * response makes unifiedOrder return null.
 */
package com.braririx.ncm.wxpay;

import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.wxpay.payUtil.DateUtils;
import com.braririx.ncm.wxpay.payUtil.HttpUtil;
import com.braririx.ncm.wxpay.payUtil.MapUtils;
import com.braririx.ncm.wxpay.payUtil.PayCommonUtil;
import com.braririx.ncm.wxpay.payUtil.XMLUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class WeixinAppPayLogic {
	private static final String TAG = "WeixinAppPayLogic";
	private static final String APP_ID = "YOUR_WX_APP_ID";
	private static final String MCH_ID = "YOUR_MCH_ID";
	private static final String WXPAY_UNIFIED_ORDER = "https://api.mch.weixin.qq.com/pay/unifiedorder";

	/**
	 * This value is generated when the object is constructed and is then used in both the order
	 * request and the client parameters.
	 */
	private String nonceStr = PayCommonUtil.CreateNoncestr();

	public SortedMap<String, Object> unifiedOrder(String IP, int price, String productName, String outTradeNO) {
		SortedMap<String, Object> parameters = prepareOrder(IP, outTradeNO, price, productName);
		// The signature is computed over the sorted parameters before the sign entry exists, so
		// the signature does not cover itself.
		parameters.put("sign", PayCommonUtil.createSign("UTF_8", parameters));
		String requestXML = PayCommonUtil.getRequestXml(parameters);

		JYBLog.d(TAG, "requestXML" + requestXML);
		try {
			String result = HttpUtil.httpsRequest(WXPAY_UNIFIED_ORDER, "POST", requestXML);
			Map<String, Object> resultMap = XMLUtil.doXMLParse(result);
			// A missing or different result_code gives null, the same result as a failed request
			// or a parse error caught below.
			if (!"SUCCESS".equals(resultMap.get("result_code"))) return null;	// no prepay order
			SortedMap<String, Object> repsonseMap = buildClientJson(resultMap);
			// outTradeNo is added after signing, so it is outside the client signature. It lets
			// the caller match the response to its own order.
			repsonseMap.put("outTradeNo", outTradeNO);
			return repsonseMap;
		} catch (Exception e) {
			JYBLog.d(TAG, "失败原因" + e.getMessage());
			return null;
		}
	}

	/**
	 * 二次签名
	 * 
	 * @param map 统一下单返回的结果
	 * @return 带签名的客户端支付参数
	 * @throws UnsupportedEncodingException
	 */
	private SortedMap<String, Object> buildClientJson(Map<String, Object> map) throws UnsupportedEncodingException {
		Map<String, Object> repsonseMap = new TreeMap<>();
		repsonseMap.put("appid", APP_ID);
		repsonseMap.put("noncestr", nonceStr);
		repsonseMap.put("package", "Sign=WXPay");
		repsonseMap.put("partnerid", MCH_ID);
		// The prepay_id from the unified-order response ties the client payment to the order just
		// created.
		repsonseMap.put("prepayid", map.get("prepay_id"));
		repsonseMap.put("timestamp", DateUtils.getTimeStamp());
		SortedMap<String, Object> sortMap = MapUtils.sortMap(repsonseMap);
		// The TreeMap keeps the six client fields in key order: appid, noncestr, package,
		// partnerid, prepayid, timestamp. This second signature is made over those fields.
		sortMap.put("sign", PayCommonUtil.createSign("UTF_8", sortMap));
		return sortMap;
	}

	/**
	 * 组装统一下单参数
	 * 
	 * @param outTradeNo 订单号
	 * @return 排序后的下单参数
	 */
	private SortedMap<String, Object> prepareOrder(String IP, String outTradeNo, int price, String productName) {
		Map<String, Object> parameters = new TreeMap<>();
		parameters.put("appid", APP_ID);// 微信开放平台审核通过的应用APPID
		parameters.put("body",  productName);// 商品描述
		parameters.put("mch_id", MCH_ID);// 商户号
		parameters.put("nonce_str", nonceStr);// 随机字符串
		parameters.put("out_trade_no", outTradeNo);// 订单号
		// The integer price is passed through as total_fee unchanged, with no unit conversion
		// here.
		parameters.put("total_fee", price);// 金额
		parameters.put("spbill_create_ip", IP);
		// The payment-result notify address is built from the current main server address plus the
		// fixed /App/PayNotify path.
		parameters.put("notify_url", ServerManager.getInstance().getMainServer() + "/App/PayNotify");// 通知地址
		parameters.put("trade_type", "APP");// 交易类型
		return MapUtils.sortMap(parameters);
	}

}
