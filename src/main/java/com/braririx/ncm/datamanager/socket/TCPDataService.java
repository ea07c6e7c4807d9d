/*
 * Singleton client that sends quote and account requests over a SocketManager and blocks each
 * caller until the matching reply lands. Each request method records the time, sends a packet
 * built by TCPDataProtocol, then polls one shared response object until its mLastEditTime moves
 * past that time, and returns a copy of it. Incoming packets reach parse, the TCPDataParser handed
 * to SocketManager, where the first two bytes choose which cached response object is refreshed.
 * Login and registration replies also copy user data into static MyApplication fields, and most
 * queries first check the connection and may log in again with stored credentials.
 */
package com.braririx.ncm.datamanager.socket;

import android.content.Intent;
import android.util.Log;

import com.braririx.ncm.Util.ByteUtil;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.datamanager.BaseStockReportInfo;
import com.braririx.ncm.home.utils.DesUtil;
import com.braririx.ncm.wxapi.WXEntryActivity;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

public class TCPDataService implements SocketManager.TCPDataParser {

	/**
	 * In milliseconds; waitResult subtracts 100 per 100 ms sleep, so a reply that never comes
	 * costs about 200 polls.
	 */
	public static final int TIMEOUT = 20000;// 超时
	/**
	 * Created eagerly when the class loads; the private constructor leaves getInstance as the only
	 * way in.
	 */
	private static TCPDataService mService = new TCPDataService();
	/**
	 * userName and userPWD are set only after an account login returns RESULT_OK, and are cleared
	 * by exit; getLoginInfo reuses them to log in again and changePwd sends userName.
	 */
	private String userName = "";
	private String userPWD = "";
	/**
	 * openId and type are kept after a successful third-party login so getLoginInfo can repeat it;
	 * type stays -1 until then.
	 */
	private String openId = "";
	private int type = -1;
	private int userType;
	private int mobileChannel;
	private SharedPreferencesTool sharedPreferencesTool;
	public static final String TAG = "TCPDataService";

	/**
	 * Each response object below is shared between one or more request methods, which wait on its
	 * timestamp, and the parse branch that hands it to a TCPDataProtocol parser and stores the
	 * object returned.
	 */
	private LoginInfo mLoginInfo = new LoginInfo();// 登录信息
	private ResLoadBalance resLoadBalance = new ResLoadBalance();// 负载均衡
	private ResRegist mRegist = new ResRegist();//注册信息
	private Cencel mCencel = new Cencel();//注销信息
	private ShutDownInfo mShutDownInfo = new ShutDownInfo();//shutdown信息
	private ResChgPwd mResChgPwd = new ResChgPwd();
	private volatile ResSearchStock mSearchStock = new ResSearchStock();// 搜索股票
	private ResMultiStockReportInfo mBaseStockReportInfo = new ResMultiStockReportInfo();// 五档报价
	private ResHomeStockReportInfo mResHomeStockReportInfo = new ResHomeStockReportInfo();
	private MOBILEGNRank mTagMOBILEREQUESTGN = new MOBILEGNRank();//概念股
	private ResStockReportInfo mStockReportInfo = new ResStockReportInfo();// 报价+盘口
	private ResPushStockIndex mPushStockIndexInfo = new ResPushStockIndex();
	private ResKLine mKLine = new ResKLine();// k线信息
	private ResKLineWithSBSignal mResKLineWithSBSignal = new ResKLineWithSBSignal();
	private ResOL mOL = new ResOL();// 分时信息
	private ResBlockRank mBlockRank = new ResBlockRank();// 板块排名信息
	private ResRankItem  mResRankItem = new ResRankItem();//根据板块名获取相对应的数据信息
	private ResStockRankInfo mStockRankInfo = new ResStockRankInfo();// 排名信息
	/**
	 * Filled only by 15108 push packets and keyed by stock code, so a later push for the same code
	 * replaces the earlier report.
	 */
	private HashMap<String, BaseStockReportInfo> mIndexPushData = new HashMap<String, BaseStockReportInfo>();

	/**
	 * Returns the live map itself, not a snapshot, so callers see later pushes.
	 */
	public synchronized HashMap<String, BaseStockReportInfo> getmIndexPushData() {
		return mIndexPushData;
	}

	/**
	 * Passing this as the parser routes every packet read by the socket back into parse.
	 */
	private SocketManager mSocket = new SocketManager(this);

	private TCPDataService() {
	}

	public static TCPDataService getInstance() {
		return mService;
	}

	@Override
	public void parse(byte[] buf) {
		// The first two bytes give the session type; most branches then pass offset 2 so the
		// parser starts after it, while the login and load-balance parsers take the whole buffer.
		int csSessionType = ByteUtil.byteArrayToInt(buf, 0, 2);
		switch (csSessionType) {
        case 15001://登录
        	mLoginInfo = TCPDataProtocol.parseLogin(buf, mLoginInfo);
        	setUserAgent(mLoginInfo);
        	break;
        case 15021://负载均衡
        	resLoadBalance = TCPDataProtocol.parseLoadBalance(buf, resLoadBalance);
			break;
        case 15003://修改密码
        	mResChgPwd = TCPDataProtocol.parseChangePwd(buf, 2, mResChgPwd);
			break;
        case 15008://注册返回
        	mRegist = TCPDataProtocol.parseRegist(buf, 2, mRegist);
        	setRegist(mRegist);
        	break;
        // Server-side shutdown: with a current Activity the session is closed and the app restarts
        // at WXEntryActivity; with none the packet is ignored.
        case 15005:
			if(BaseActivity.curContext != null){
				exit();
				shutDownIntent();
			}else{
				return;
			}
        	break;
        case 15257://注销返回 
        	mCencel = TCPDataProtocol.parseCencel(buf, 2, mCencel);
        	break;
		case 15016://第三方登录返回
			mLoginInfo = TCPDataProtocol.parseOthersLogin(buf, mLoginInfo);
			setUserAgent(mLoginInfo);
			break;
        
        case 15106://股票搜索
			mSearchStock = TCPDataProtocol.parseSearchStock(buf, 2, mSearchStock);
			break;
        case 15108:
		{
			// Every push is parsed into a new report object rather than into a cached one.
			BaseStockReportInfo pushReport = TCPDataProtocol.parseBaseStockReportInfo(buf, 2);
			mIndexPushData.put(pushReport.mStockCode, pushReport);
			break;
		}
        case 15202:
			mStockReportInfo = TCPDataProtocol.parseStockReportInfo(buf, 2, mStockReportInfo);
			break;
        // Both 15202 and 15203 replies write mStockReportInfo, so getStockReportInfo returns
        // whichever of them arrives first after its request.
        case 15203:
        	mStockReportInfo = TCPDataProtocol.parseStockIndexReportInfo(buf, 2, mStockReportInfo);
			break;
        case 15206://我的自选
        	mBaseStockReportInfo = TCPDataProtocol.parseMyStockReportInfo(buf, 2,
					mBaseStockReportInfo);
			break;
        // Both session types fill the same object, which getHistoryStockKLine and
        // getHistoryStockKLineWithSBSignal both wait on.
        case 15222:
        case 15223:
        	mResKLineWithSBSignal = TCPDataProtocol.parseKLineWithSBSignal(buf, 2 , mResKLineWithSBSignal);
			break;
        case 15221:
        {
			// 类型 7 为分时，其余为K线
			int kLineType = ByteUtil.byteArrayToInt(buf, 10, 2);
			if (kLineType == 7) {
				mOL = TCPDataProtocol.parseOL(buf, 2, mOL);
			} else {
				mKLine = TCPDataProtocol.parseKLine(buf, 2, mKLine);
			}
			break;
		}
        case 15251:
        	mBlockRank = TCPDataProtocol.parseBlockRank(buf, 2, mBlockRank);
			break;
        case 15253:
        	mResRankItem = TCPDataProtocol.parseRankItem(buf, 2, mResRankItem);
        	break;
        case 15255:
        	mTagMOBILEREQUESTGN = TCPDataProtocol.tagMOBILEGN(buf, 2, mTagMOBILEREQUESTGN);
        	break;
        case 15225:
			mStockRankInfo = TCPDataProtocol.parseStockRankInfo(buf, 2,
					mStockRankInfo);
			break;
        	case 15227:
				mResHomeStockReportInfo=TCPDataProtocol.HomeparseBaseStockReportName(buf,2,mResHomeStockReportInfo);
        		break;

		}
	}
	/**
	 * Needs BaseActivity.curContext to be non-null, which parse checks before calling it.
	 */
	private void shutDownIntent(){
		Intent mainIntent = new Intent(BaseActivity.curContext, WXEntryActivity.class);
		mainIntent.putExtra("shutdownflag", -1);
		// CLEAR_TASK only takes effect together with NEW_TASK
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		BaseActivity.curContext.startActivity(mainIntent);
	}
	private void sendBroadCastReceiver(ShutDownInfo mShutDownInfo){
		Intent intent = new Intent("com.braririx.ncm.comm.shutdown");
		MyApplication.getInstance().sendBroadcast(intent);
	};
	// 对象属性赋值
	private void setUserAgent(LoginInfo loginInfo) {
		// Publishes the login reply into static MyApplication fields that other code reads,
		// overwriting any values from a previous login or registration.
		MyApplication.userAgent = loginInfo.mUserAgent;
		MyApplication.levelVersion = loginInfo.mLevelVersion;
		MyApplication.productName = loginInfo.mProductName;

		// The empty defaults stay when decryption throws: if the user name fails, the two keys
		// stay empty too, but if the access key fails, the user name has already been set.
		String userName = "";
		String accessKey = "";
		String apisecretKey = "";
		// Same gb2312 charset and key that login uses to encrypt the user name, so the two sides
		// match.
		Charset gbk = Charset.forName("gb2312");
		String key="KEY_HERE";
		try {
			 userName = DesUtil.decrypt(loginInfo.mUserName, gbk, key);
			accessKey= DesUtil.decrypt(loginInfo.AccessKey, gbk, key);
			apisecretKey= DesUtil.decrypt(loginInfo.ApisecretKey, gbk, key);

		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("TAG", "解密后："+userName);
		MyApplication.mUserName = userName; // 用户名
        MyApplication.mNowDate = loginInfo.mNowDate; // 服务器时间
        MyApplication.mEndDate = loginInfo.mEndDate; // 到期时间
        MyApplication.mUserVersion = loginInfo.mUserVersion; // 产品版级
		MyApplication.mUserType=loginInfo.mUserType;
        MyApplication.AccessKey=accessKey;
		MyApplication.ApisecretKey=apisecretKey;

		Log.e("TAG", "MyApplication.userAgent ======================== :"+MyApplication.userAgent);
		Log.e("TAG", "MyApplication.levelVersion ======================== :"+MyApplication.levelVersion);
		Log.e("TAG", "MyApplication.productName ======================== :"+MyApplication.productName);
		Log.e("TAG", "解密后MyApplication.mUserName ======================== :"+MyApplication.mUserName);
		Log.e("TAG", "MyApplication.mNowDate ======================== :"+MyApplication.mNowDate);
		Log.e("TAG", "MyApplication.mEndDate ======================== :"+MyApplication.mEndDate);
		Log.e("TAG", "MyApplication.mUserVersion ======================== :"+MyApplication.mUserVersion);
		Log.e("TAG", "MyApplication.mUserType ======================== :"+MyApplication.mUserType);

	}

	/**
	 * Fills the same MyApplication fields as setUserAgent: the cell number serves as the user
	 * name, the begin date as the server time, and levelVersion as both level and product version.
	 */
	private void setRegist(ResRegist ResRegist) {
		MyApplication.userAgent = ResRegist.userAgent;
		MyApplication.levelVersion = ResRegist.levelVersion;
		MyApplication.productName = ResRegist.mproductName;
		MyApplication.mUserName = ResRegist.userCellNumber; // 用户名
        MyApplication.mNowDate = ResRegist.mBeginDate; // 服务器时间
        MyApplication.mEndDate = ResRegist.mEndDate; // 到期时间
        MyApplication.mUserVersion = ResRegist.levelVersion; // 产品版级
		MyApplication.mUserType=ResRegist.userType;

		Log.e("TAG", "注册：MyApplication.userAgent ======================== :"+MyApplication.userAgent);
		Log.e("TAG", "注册：MyApplication.levelVersion ======================== :"+MyApplication.levelVersion);
		Log.e("TAG", "注册：MyApplication.productName ======================== :"+MyApplication.productName);
		Log.e("TAG", "注册：MyApplication.mUserName ======================== :"+MyApplication.mUserName);
		Log.e("TAG", "注册：MyApplication.mNowDate ======================== :"+MyApplication.mNowDate);
		Log.e("TAG", "注册：MyApplication.mEndDate ======================== :"+MyApplication.mEndDate);
		Log.e("TAG", "注册：MyApplication.mUserVersion ======================== :"+MyApplication.mUserVersion);
		Log.e("TAG", "注册：MyApplication.mUserType ======================== :"+MyApplication.mUserType);

	}

	/**
	 * Points MyApplication at a fixed host and port before connecting, so the load-balance request
	 * always goes to that server.
	 */
	public synchronized ResLoadBalance loadBalance() {
		// The time is taken before the request goes out, so any reply stamped later counts as the
		// answer.
		long current = System.currentTimeMillis();
		MyApplication.setIp("quote.example");
		MyApplication.setPort(6010);
		mSocket.connect();
		mSocket.loadBalance();
		waitResult(current, resLoadBalance);
		return resLoadBalance.copy();

	}

	/**
	 * The user name is DES-encrypted in gb2312 before sending, while the password goes as given;
	 * the plain name is stored on success for later re-login.
	 */
	public synchronized LoginInfo login(String username, String pwd,int userType,int mobileChannel) {

		long current = System.currentTimeMillis();
		mSocket.connect();
		Charset gbk = Charset.forName("gb2312");

		Log.e("TAG", "登录请求:********************************************");
		String key="KEY_HERE";

		String mUserName = DesUtil.encrypt(username, gbk, key);
		Log.e("TAG", "登录请求:userName ======================= ： "+ mUserName);
		mSocket.login(mUserName, pwd,userType,mobileChannel);
		waitResult(current, mLoginInfo);
		if (mLoginInfo.mResult == TCPRes.RESULT_OK) {
			userName = username;
			userPWD = pwd;
		}

		return mLoginInfo.copy();
	}
	/**
	 * Same flow as login, but the user name is sent without encryption.
	 */
	public synchronized LoginInfo fklogin(String username, String pwd,int userType,int mobileChannel) {

		long current = System.currentTimeMillis();
		mSocket.connect();
		mSocket.login(username, pwd,userType,mobileChannel);
		Log.e("TAG", "登录请求 userName ======================= ： "+ username);
		waitResult(current, mLoginInfo);
		if (mLoginInfo.mResult == TCPRes.RESULT_OK) {
			userName = username;
			userPWD = pwd;
		}

		return mLoginInfo.copy();
	}

	/**
	 * On success stores openId and type, which getLoginInfo later uses when no account name is
	 * held.
	 */
	public synchronized LoginInfo loginOthers(String openId, int type) {

		long current = System.currentTimeMillis();
		mSocket.connect();
		mSocket.loginOthers(openId, type);
		waitResult(current, mLoginInfo);
		if (mLoginInfo.mResult == TCPRes.RESULT_OK) {
			this.openId = openId;
			this.type = type;
		}
		return mLoginInfo.copy();
	}
	/**
	 * Unlike the login methods this is not synchronized, and it connects before taking the
	 * timestamp.
	 */
	public ResRegist regist(String mUserName, String pwd,int userType,int userVersion,int mobileChannel) {
		mSocket.connect();
		long current = System.currentTimeMillis();
		mSocket.send(TCPDataProtocol.makeRegist(mUserName,pwd,userType,userVersion,mobileChannel));
		waitResult(current,mRegist);
		return mRegist.copy();
	}
	public Cencel cancel(String mUserName) {

		mSocket.connect();
		long current = System.currentTimeMillis();
		mSocket.send(TCPDataProtocol.makeCencel(mUserName));
		waitResult(current,mCencel);
		return mCencel.copy();

	}
	/**
	 * Sends the stored userName without connecting or checking login first; before any successful
	 * login that name is an empty string.
	 */
	public ResChgPwd changePwd(String oldPwd, String newPwd) {
		long current = System.currentTimeMillis();
		mSocket.send(TCPDataProtocol.makeChangePwd(userName, oldPwd, newPwd));
		waitResult(current, mResChgPwd);
		return mResChgPwd.copy();
	}



	/**
	 * Logout is sent only when an account name is stored; the credentials are cleared before the
	 * socket closes, so getLoginInfo will no longer log in with them.
	 */
	public void exit() {
		if (mSocket != null && !"".equals(userName)) {
			mSocket.logout(userName);
		}
		userName = "";
		userPWD = "";
		if (mSocket != null)
			mSocket.closeSocket();
	}

	public ResSearchStock search(String key, int MaxSize) {
		// The && makes getLoginInfo run only when the socket is down: a connected socket skips
		// straight to sending, and a dropped one triggers a fresh login that reconnects; only when
		// that login fails is the shared object itself, not a copy, returned marked
		// RESULT_LOGIN_FAILED.
		if (!mSocket.isConnected() && !(getLoginInfo().mResult == TCPRes.RESULT_OK)) {
			mSearchStock.mResult = TCPRes.RESULT_LOGIN_FAILED;
			mSearchStock.mMsg = "登录服务器失败";
			return mSearchStock;
		}
		long current = System.currentTimeMillis();
		mSocket.send(TCPDataProtocol.makeSearch(key, MaxSize));
		waitResult(current, mSearchStock);
		return mSearchStock.copy();
	}

	/**
	 * 我的自选 股票五档行情
	 * 
	 * @param codeList
	 */
	public ResMultiStockReportInfo getBaseStockReportInfo(ArrayList<String> codeList) {
		// Same connect-or-relogin guard as search, applied to the watch-list quote request.
		if (!mSocket.isConnected() && !(getLoginInfo().mResult == TCPRes.RESULT_OK)) {
			mBaseStockReportInfo.mResult = TCPRes.RESULT_LOGIN_FAILED;
			mBaseStockReportInfo.mMsg = "登录服务器失败";
			return mBaseStockReportInfo;
		}
		long current = System.currentTimeMillis();
		mSocket.send(TCPDataProtocol.makeQueryMyStockReport(codeList));
		waitResult(current, mBaseStockReportInfo);
		return mBaseStockReportInfo.copy();
	}
	/**
	 * 首页 股票名
	 *
	 * @param codeList
	 */
	public ResHomeStockReportInfo Home_GetBaseStockName(ArrayList<String> codeList) {
		// Same guard as search; the reply is the 15227 branch of parse.
		if (!mSocket.isConnected() && !(getLoginInfo().mResult == TCPRes.RESULT_OK)) {
			mResHomeStockReportInfo.mResult = TCPRes.RESULT_LOGIN_FAILED;
			mResHomeStockReportInfo.mMsg = "登录服务器失败";
			return mResHomeStockReportInfo;
		}
		long current = System.currentTimeMillis();
		mSocket.send(TCPDataProtocol.GetHomeMyStockName(codeList));
		waitResult(current, mResHomeStockReportInfo);
		return mResHomeStockReportInfo.copy();
	}
	/**
	 * 概念股
	 * @param StockCode
	 * @return
     */
	public MOBILEGNRank getMOBILEREQUESTGN(String StockCode) {
		// Same guard; the reply is filled by the 15255 branch.
		if (!mSocket.isConnected() && !(getLoginInfo().mResult == TCPRes.RESULT_OK)) {
			mTagMOBILEREQUESTGN.mResult = TCPRes.RESULT_LOGIN_FAILED;
			mTagMOBILEREQUESTGN.mMsg = "登录服务器失败";
			return mTagMOBILEREQUESTGN;
		}
		long current = System.currentTimeMillis();
		mSocket.send(TCPDataProtocol.MobileResponseGN(StockCode));
		waitResult(current, mTagMOBILEREQUESTGN);
		return mTagMOBILEREQUESTGN.copy();
	}

	/**
	 * 获取股票的报价和五档信息
	 * 
	 * @param stockCode
	 * @return
	 */
	public ResStockReportInfo getStockReportInfo(String stockCode) {
		// Same guard; the reply may come from either the 15202 or the 15203 branch.
		if (!mSocket.isConnected() && !(getLoginInfo().mResult == TCPRes.RESULT_OK)) {
			mStockReportInfo.mResult = TCPRes.RESULT_LOGIN_FAILED;
			mStockReportInfo.mMsg = "登录服务器失败";
			return mStockReportInfo;
		}
		long current = System.currentTimeMillis();
		mSocket.send(TCPDataProtocol.makeQueryStockReport(stockCode));
		waitResult(current, mStockReportInfo);
		return mStockReportInfo.copy();
	}

	/**
	 * 获取K线数据
	 * 
	 * @param stockCode
	 * @param periodType
	 *            K线周期
	 * @param maxSize
	 *            最大条数
	 * @return
	 */
	public ResKLine getStockKLine(String stockCode, int periodType, int maxSize, int loadStyle) {
		// Same guard; the reply comes back through 15221 and lands in mKLine only when periodType
		// is not 7.
		if (!mSocket.isConnected() && !(getLoginInfo().mResult == TCPRes.RESULT_OK)) {
			mKLine.mResult = TCPRes.RESULT_LOGIN_FAILED;
			mKLine.mMsg = "登录服务器失败";
			return mKLine;
		}
		long current = System.currentTimeMillis();
		mSocket.send(TCPDataProtocol.makeQueryStockOLAndKLine(stockCode,
				periodType, maxSize, loadStyle));
		waitResult(current, mKLine);
		return mKLine.copy();
	}

	/**
	 * 获取历史k线数据
	 * @param stockCode
	 * @param lDate
	 * @param periodType
	 * @param maxSize
     * @param loadStyle
     * @return
     */
	public ResKLineWithSBSignal getHistoryStockKLine(String stockCode, int lDate, int periodType, int maxSize, int loadStyle) {
		// Same guard; the reply fills mResKLineWithSBSignal through the 15222 or 15223 branch.
		if (!mSocket.isConnected() && !(getLoginInfo().mResult == TCPRes.RESULT_OK)) {
			mResKLineWithSBSignal.mResult = TCPRes.RESULT_LOGIN_FAILED;
			mResKLineWithSBSignal.mMsg = "登录服务器失败";
			return mResKLineWithSBSignal;
		}
		long current = System.currentTimeMillis();
		mSocket.send(TCPDataProtocol.makeQueryHistoryStockOLAndKLine(stockCode,
				lDate, periodType, maxSize, loadStyle));
		waitResult(current, mResKLineWithSBSignal);
		return mResKLineWithSBSignal.copy();
	}

	/**
	 *  获取历史klineWithSBSignal数据
	 * @param stockCode
	 * @param lDate
	 * @param periodType
	 * @param maxSize
	 * @param loadStyle
     * @return
     */
	public ResKLineWithSBSignal getHistoryStockKLineWithSBSignal(String stockCode, int lDate, int periodType, int maxSize, int loadStyle) {
		if (!mSocket.isConnected() && !(getLoginInfo().mResult == TCPRes.RESULT_OK)) {
			mResKLineWithSBSignal.mResult = TCPRes.RESULT_LOGIN_FAILED;
			mResKLineWithSBSignal.mMsg = "登录服务器失败";
			return mResKLineWithSBSignal;
		}
		long current = System.currentTimeMillis();
		mSocket.send(TCPDataProtocol.makeQueryHistoryStockOLAndKLineWithSBSignal(stockCode,
				lDate, periodType, maxSize, loadStyle));
		waitResult(current, mResKLineWithSBSignal);
		return mResKLineWithSBSignal.copy();
	}

	/**
	 * 获取分时数据
	 * 
	 * @param stockCode
	 * @param maxSize
	 * @return
	 */
	public ResOL getStockOL(String stockCode, int maxSize, int loadStyle) {
		// Period 7 is what makes parse route the 15221 reply into mOL.
		if (!mSocket.isConnected() && !(getLoginInfo().mResult == TCPRes.RESULT_OK)) {
			mOL.mResult = TCPRes.RESULT_LOGIN_FAILED;
			mOL.mMsg = "登录服务器失败";
			return mOL;
		}
		long current = System.currentTimeMillis();
		mSocket.send(TCPDataProtocol.makeQueryStockOLAndKLine(stockCode,
				7, maxSize, loadStyle));
		waitResult(current, mOL);
		return mOL.copy();
	}

	/**
	 * 获取排名数据
	 * 
	 * @param securityType
	 * @param sortingType
	 * @param startSerialNumber
	 * @param bDesc
	 * @param dwRet
	 * @return
	 */
	public ResStockRankInfo getStockRankInfo(char securityType,
			int sortingType, int startSerialNumber, char bDesc, int dwRet) {
		// Same guard; filled by the 15225 branch.
		if (!mSocket.isConnected() && !(getLoginInfo().mResult == TCPRes.RESULT_OK)) {
			mStockRankInfo.mResult = TCPRes.RESULT_LOGIN_FAILED;
			mStockRankInfo.mMsg = "登录服务器失败";
			return mStockRankInfo;
		}
		long current = System.currentTimeMillis();
		mSocket.send(TCPDataProtocol.makeQueryStockRankInfo(securityType,
				sortingType, startSerialNumber, bDesc, dwRet));
		waitResult(current, mStockRankInfo);
		return mStockRankInfo.copy();
	}
	/**
	 * Sends with no connection or login check, unlike the other queries.
	 */
	public ResBlockRank getBlockRank(int sh, int maxRets, String BlockName) {
		long current = System.currentTimeMillis();
		mSocket.send(TCPDataProtocol.makeQueryBlockRank(sh, maxRets,
				BlockName));
		waitResult(current, mBlockRank);
		return mBlockRank.copy();
	}
	/**
	 * @param groupCode
	 * @param securityType      证券类型
	 * @param blockName         所属板块
	 * @param sortingType       排序指标
	 * @param startSerialNumber 记录起始位置
	 * @param bDesc
	 * @param maxRet            记录数
	 * @return
	 */
	public ResRankItem getResRankItem(int groupCode,char securityType,String blockName,int sortingType,int startSerialNumber,String bDesc,int maxRet){
		// Same guard; filled by the 15253 branch.
		if (!mSocket.isConnected() && !(getLoginInfo().mResult == TCPRes.RESULT_OK)) {
			mResRankItem.mResult = TCPRes.RESULT_LOGIN_FAILED;
			mResRankItem.mMsg = "登录服务器失败";
			return mResRankItem;
		}
		long current = System.currentTimeMillis();
		mSocket.send(TCPDataProtocol.makeQuerySortingData(groupCode,
				securityType, blockName,sortingType, startSerialNumber, bDesc, maxRet));
		waitResult(current, mResRankItem);
		return mResRankItem.copy();
	}

	/**
	 * With no third-party id recorded and a stored user name, logs in by account with userType 0
	 * and channel 309; otherwise it repeats the third-party login, which is ("", -1) if nothing
	 * was ever stored.
	 */
	private LoginInfo getLoginInfo() {
		if (openId == "" && userName != "") {
			return login(userName, userPWD, 0, 309);
		}
		return loginOthers(openId, type);
	}

	// while循环等待服务器返回数据
	private void waitResult(long last, TCPRes res) {
		// Polls every 100 ms and stops as soon as the response is stamped after last, the socket
		// drops, or the 20000 ms budget is spent; a reply in time leaves mResult as the parser set
		// it.
		int timeout = TIMEOUT;
		while (timeout > 0 && mSocket.isConnected()
				&& res.mLastEditTime - last <= 0) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and treats the wait as timed out.
				Thread.currentThread().interrupt();
				timeout = 0;
				break;
			}
			timeout -= 100;
		}

		// Example: with no reply, 200 sleeps bring timeout from 20000 to 0 and the result becomes
		// RESULT_TIME_OUT.
		if (timeout <= 0) {
			res.mMsg = "请求超时";
			res.mResult = TCPRes.RESULT_TIME_OUT;
		}
		// Checked last, so a dropped connection overrides a timeout mark.
		if (!mSocket.isConnected()) {
			res.mMsg = "无法连接服务器";
			res.mResult = TCPRes.RESULT_CONNECT_INTERRUPT;
		}
	}

	/**
	 * 判断 socket 是否连接并且登录
	 * 
	 * @return
	 */
	public boolean isConnectedAndLogined() {
		// True only when the socket exists and is connected and the last login reply was
		// RESULT_OK; unlike the queries, it never triggers a login.
		return !(mSocket == null || !mSocket.isConnected()
				|| mLoginInfo == null || mLoginInfo.mResult != TCPRes.RESULT_OK);
	}
}
