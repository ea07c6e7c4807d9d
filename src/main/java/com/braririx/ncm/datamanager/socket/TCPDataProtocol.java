/*
 * Builds binary request packets for a quote and account TCP protocol and decodes reply packets
 * into holder objects that the caller passes in and gets back. Each request starts with a 4-byte
 * total length that counts the header itself, then a 2-byte message code from the constants below,
 * then fixed-width fields placed at hard-coded offsets through ByteUtil. Each parser walks one
 * running offset through fixed-size fields, fills the holder and stamps mLastEditTime with the
 * current clock. List parsers read a record count and stop early once the bytes left cannot hold a
 * whole record. Record decoders such as parseBaseStockInfo and parseBaseStockReportInfo are shared
 * across several replies; the class keeps no state beyond its constants.
 */
package com.braririx.ncm.datamanager.socket;

import com.braririx.ncm.Util.ByteUtil;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.BaseStockReportInfo;
import com.braririx.ncm.datamanager.BlockRankItem;
import com.braririx.ncm.datamanager.MOBILEGNItem;
import com.braririx.ncm.datamanager.StockRankItem;
import com.braririx.ncm.datamanager.trade.RankItem;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Holds only static constants and static methods, so callers never create an instance; every
 * method works only on the arrays and holders passed to it.
 */
public class TCPDataProtocol {
    /**
     * Message codes mostly come in request and reply pairs whose reply is the request plus one
     * (15007 and 15008 here), and each is written as the 2-byte field at offset 4 of a request
     * packet.
     */
    public static final int _MDPType_MobileRequestRegister = 15007;// 手机注册
    public static final int _MDPType_ResponeseMobileRegister = 15008;

    public static final int _MDPType_MobileRequestLogIn = 15000;// 手机登录
    public static final int _MDPType_ResponeseMobileLogIn = 15001;
    public static final int _MDPType_MobileRequestOtherLogIn = 15015;
    public static final int _MDPType_ResponeseMobileLogInOthers = 15016;
    public static final int _MDPType_MobileRequestLogNewIn = 15013; // 新版登陆
    public static final int _MDPType_MobileResponseServer = 15021; // 服务器返回

    public static final int _MDPTPT_MOBILERequestChgPwd = 15002; // 更换密码
    public static final int _MDPTPT_MOBILEResponseChgPwd = 15003; // 更换密码

    /**
     * The request code 15226 is the tag GetHomeMyStockName writes; the reply code 15227 sits next
     * to it.
     */
    public static final int _MobileRequestMultiItemsBaseInfoData = 15226;
    public static final int _MobileResponseMultiItemsBaseInfoData = 15227;
    /**
     * Written by makeQueryHistoryStockOLAndKLine, whose packet carries an extra 4-byte date and so
     * is 25 bytes long rather than 21.
     */
    public static final int _MobileRequestNewItemHisDataExt = 15249;

    public static final int _MDPTPT_PushIndex = 15108;// 主推大盘指数
    public static final int _MDPTPT_RequestStockReport = 15201;// 股票实时行情
    public static final int _MDPTPT_ResponseStockReport = 15202;
    public static final int _MDPTPT_ResponseStockReport_Index = 15203;// 股指期货季主力关系表的应答消息
    public static final int _MDPType_MobileSearchItem = 15105;// 模糊搜索品种
    public static final int _MDPType_MobileResponseSearchItem = 15106;
    public static final int _MDPTPT_QueryItemsReport_Basic = 15205;// 查询多只股票实时行情
    public static final int _MDPTPT_ResponseItemsReport_Basic = 15206;
    public static final int _MDPTPT_RequestItemHisDataNew = 15219;// 查询多只股票K线
    /**
     * Written by makeQueryStockOLAndKLine as the tag of its 21-byte intraday or K-line request.
     */
    public static final int _MDPTPT_RequestItemHisData = 15220;// 查询一只股票日内分钟
    public static final int _MDPTPT_ResponseItemHisData = 15221;
    /**
     * Shared by makeQueryStockRankInfo and makeQueryStockOfBlockRankInfo as their request tag.
     */
    public static final int _MDPTPT_RequestSortingInfo = 15224;
    public static final int _MDPTPT_ResponseSortingInfo = 15225;
    public static final int _MDPType_MobileResponseItemHisData_Day = 15223; // ITEMHISDATA_DAY
    public static final int _MDPType_MobileCmdShutdownGuest = 15005;// 手机游客超过24小时。断开连接。
    public static final int _MDPType_MobileResponseNewItemHisData_Day = 15240;// 查询多只股票K线返回
    public static final int _MDPType_MobileRequestBlockSortingData = 15250;// 查询板块综合排名数据(申请板块申万股票)
    public static final int _MDPType_MobileResponseBlockSortingInfo = 15251;// 查询板块综合排名数据(板块申万股票返回)
    public static final int _MDPType_NEWMobileRequestSortingData = 15252;//通用的综合排名接口
    public static final int _MDPType_NEWMobileResponseSortingInfo = 15253;//通用的综合排名接口反馈
    public static final int _MDPType_MobileRequestGN = 15254; // 查询个股所属概念
    /**
     * Kept here with the other numeric codes; no method in this class reads it.
     */
    public static final int _UID_15253 = 15255;
    /**
     * Written by makeCencel as the tag of its 70-byte request.
     */
    public static final int MDPType_MDPType_MobileAccountCancel = 15256; // 注销
    public static final int MDPType_MDPType_ResponeseMobileAccountCancel = 15257;

    /**
     * Security type bytes go out as one byte in the ranking requests and come back in the
     * mSecurityType field of ranking replies.
     */
    public static final char SECURITY_TYPE_HS = 'A'; // 沪深证券
    public static final char SECURITY_TYPE_ZXB = 'M'; // 中小板
    public static final char SECURITY_TYPE_CYB = 'S'; // 创业板

    /**
     * Byte widths of fixed text fields: an item code always takes 8 bytes and an item name 16,
     * padded by ByteUtil.fillBytesByZero on the way out.
     */
    public static final int MOBILESIZE_ITEMCODE = 8;
    public static final int MOBILESIZE_ITEMNAME = 16;
    /**
     * Despite its name, this 10-byte width is used by makeChangePwd for both password slots.
     */
    public static final int MOBILESIZE_CURRENCYCODE = 10;
    public static final char MOBILEMARKETCODE_DI = 'Z'; // 香港
    public static final char MOBILEMARKETCODE_SH = 'B'; // 上海证券
    public static final char MOBILEMARKETCODE_SZ = 'A'; // 深圳证券
    /**
     * This constant and MOBILEMARKETCODE_HS share the value 255, the same market byte that the
     * ranking requests write through ByteUtil.getBytes(255, 1).
     */
    public static final char MOBILEMARKETCODE_SZSH = '\u00ff'; // 深圳上海证券
    public static final char MOBILEMARKETCODE_HS = '\u00ff'; // 沪深证券
    public static final char MOBILEMARKETCODE_FE = 'D'; // 外汇
    public static final char MOBILEMARKETCODE_HK = 'E'; // 港股
    /**
     * Zero is the only market code here that is not a printable letter.
     */
    public static final char MOBILEMARKETCODE_ALL = 0; // 所有市场
    public static final char MOBILEMARKETCODE_US = 'N'; // 美股
    public static final char MOBILEMARKETCODE_SB = 'C'; // 三板

    // ///////涨跌幅度排序/////////////
    public static final char SORT_DIR_UP = '0'; // 上涨
    /**
     * String forms are for the request builders that take bDesc as a String and encode it to
     * UTF-8, while the char forms suit the builders that take a char.
     */
    public static final String Str_SORT_DIR_UP = "0"; // 上涨
    public static final char SORT_DIR_DOWN = '1'; // 下跌
    public static final String Str_SORT_DIR_DOWN = "1"; // 下跌
    /**
     * Period values are passed to the K-line builders as _mPeriod and written as a 2-byte field.
     */
    public static final int KLINE_PERIOD_DAILY = 3; // 日 K线
    public static final int KLINE_PERIOD_WEEKLY = 4; // 周 K线
    public static final int KLINE_PERIOD_MONTHLY = 5; // 月 K线
    public static final int KLINE_PEROID_YEARLY = 6; // 年 K线
    public static final int KLINE_PERIOD_MINUTE = 7;//分时

    // /////////////////////////////排序类型 //////////////////////////
    public static final int SortingType_Nominal = 0; // 按现价排序
    public static final int SortingType_ChgPer = 1; // 按涨跌幅排序
    public static final int SortingType_markup = 2; // 按涨幅排序
    public static final int SortingType_TotalMoney = 3; // 按成交额排序
    public static final int SortingType_TotalVolume = 4; // 按成交量排序
    public static final int SortingType_HuanShou = 5; // 按换手排序
    public static final int SortingType_prvClose = 6; // 昨收
    public static final int SortingType_open = 7; // 开盘
    public static final int SortingType_high = 8; // 最高
    public static final int SortingType_low = 9; // 最低
    public static final int SortingType_QuantumScale = 10; // 按量比排序
    public static final int SortingType_PERatio = 11; // 按市盈率排序
    public static final int SortingType_EntrustScale = 12;//按委比排序
    public static final int SortingType_MarkupSpeed = 13; // 按涨速排序排序
    public static final int SortingType_CurrentValue = 14; // 按流通市值排序
    public static final int SortingType_HOT_RANK = 2;//按人气排序

    /**
     *
     * @描述：后台分配服务器
     *
     * @param data
     * @param resLoadBalance
     * @return
     */
    public static ResLoadBalance parseLoadBalance(byte[] data, ResLoadBalance resLoadBalance) {

        // Reading starts at byte 2, so the first two bytes of data are never read; the fields then
        // sit at 2..21 (name), 22..53 (IP text) and 54..55 (port), so data must hold at least 56
        // bytes.
        int byteOffset = 2;

        resLoadBalance.serverName = ByteUtil.byteToString(data, byteOffset, 20, "UTF-8");
        byteOffset += 20;

        resLoadBalance.serverIP = ByteUtil.byteToString(data, byteOffset, 32, "UTF-8");
        byteOffset += 32;

        // The port is a 2-byte integer, so with the byte order that ByteUtil uses it can carry any
        // value up to 65535.
        resLoadBalance.serverPort = ByteUtil.byteArrayToInt(data, byteOffset, 2);

        // The timestamp marks when the holder was last filled and is set only after every field
        // has been read.
        resLoadBalance.mLastEditTime = System.currentTimeMillis();

        return resLoadBalance;
    }

    /**
     *
     * @描述：名称登录
     *
     * @param data
     * @param loginInfo
     * @return
     */
    public static LoginInfo parseLogin(byte[] data, LoginInfo loginInfo) {
        // Fields are read from offset 2 and run in a fixed order to offset 402 (ApisecretKey spans
        // 274..401), so a shorter array cannot be decoded in full.
        int byteOffset = 2;
        loginInfo.mResult = ByteUtil.byteArrayToInt(data, byteOffset, 2); // 结果
        byteOffset += 2;

        loginInfo.mUserName = ByteUtil.byteToString(data, byteOffset, 64, "UTF-8"); // 用户手机号
        byteOffset += 64;

        loginInfo.mUserType = ByteUtil.byteArrayToInt(data, byteOffset, 2); // 用户类型
        // The same 2-byte slot fills both mUserType and mUserVersion, so after this call the two
        // fields always hold equal values.
        loginInfo.mUserVersion = loginInfo.mUserType;
        byteOffset += 2;

        loginInfo.mLevelVersion = ByteUtil.byteArrayToInt(data, byteOffset, 2); // 版本号
        byteOffset += 2;

        loginInfo.mUserAgent = ByteUtil.byteArrayToInt(data, byteOffset, 2); // 帐户属性
        byteOffset += 2;

        loginInfo.mBeginDate = ByteUtil.byteArrayToInt(data, byteOffset, 4); // 有效期开始日期
        byteOffset += 4;
        loginInfo.mEndDate = ByteUtil.byteArrayToInt(data, byteOffset, 4); // 有效结束时间
        byteOffset += 4;

        // The 60-byte product name moves the offset from 82 to 142, where the 4-byte server time
        // begins.
        loginInfo.mProductName = ByteUtil.byteToString(data, byteOffset, 60, "UTF-8");
        byteOffset += 60;
        loginInfo.mNowDate = ByteUtil.byteArrayToInt(data, byteOffset, 4);// 系统时间
        byteOffset += 4;
        loginInfo.mthirdId = ByteUtil.byteToString(data, byteOffset, 64, "UTF-8"); // 第三方id
        byteOffset += 64;
        loginInfo.AccessKey = ByteUtil.byteToString(data, byteOffset, 64, "UTF-8"); // Api公网id
        byteOffset += 64;
        loginInfo.ApisecretKey = ByteUtil.byteToString(data, byteOffset, 128, "UTF-8"); // APisecretKey公网key
        loginInfo.mLastEditTime = System.currentTimeMillis();

        return loginInfo;
    }

    /**
     *
     * @描述：第三方登录
     *
     * @param data
     * @param loginInfo
     * @return
     */
    public static LoginInfo parseOthersLogin(byte[] data, LoginInfo loginInfo) {
        // Shares the layout of parseLogin up to the 4-byte time at 142..145 and stops there, so
        // mthirdId, AccessKey and ApisecretKey keep whatever the holder held before.
        int byteOffset = 2;
        loginInfo.mResult = ByteUtil.byteArrayToInt(data, byteOffset, 2); // 结果
        byteOffset += 2;

        // The user name slot is read with ByteUtil.reverseByteToString instead of a UTF-8 decode,
        // the reading form that matches the reversed strings the builders write.
        loginInfo.mUserName = ByteUtil.reverseByteToString(data, byteOffset, 64); // 用户名
        byteOffset += 64;

        // Unlike parseLogin, this slot fills only mUserVersion and leaves mUserType untouched.
        loginInfo.mUserVersion = ByteUtil.byteArrayToInt(data, byteOffset, 2); // 用户类型
        byteOffset += 2;

        loginInfo.mLevelVersion = ByteUtil.byteArrayToInt(data, byteOffset, 2); // 版本号
        byteOffset += 2;

        loginInfo.mUserAgent = ByteUtil.byteArrayToInt(data, byteOffset, 2); // 帐户属性
        byteOffset += 2;

        loginInfo.mBeginDate = ByteUtil.byteArrayToInt(data, byteOffset, 4); // 有效期开始日期
        byteOffset += 4;
        loginInfo.mEndDate = ByteUtil.byteArrayToInt(data, byteOffset, 4); // 有效结束时间
        byteOffset += 4;

        loginInfo.mProductName = ByteUtil.byteToString(data, byteOffset, 60, "UTF-8");
        byteOffset += 60;

        loginInfo.mNowDate = ByteUtil.byteArrayToInt(data, byteOffset, 4);// 系统时间

        loginInfo.mLastEditTime = System.currentTimeMillis();

        return loginInfo;
    }

    /**
     * @描述：关闭连接
     *
     * @param data
     * @param shutDownInfo
     * @return
     */
    public static ShutDownInfo parseShutDown(byte[] data, ShutDownInfo shutDownInfo) {

        // Layout from offset 2: result 2..3, a 64-byte string stored in userPassword 4..67, type
        // 68..69 and reason 70..71; unlike most parsers here, mLastEditTime is not updated.
        int byteOffset = 2;
        shutDownInfo.mResult = ByteUtil.byteArrayToInt(data, byteOffset, 2);
        byteOffset += 2;

        shutDownInfo.userPassword = ByteUtil.byteToString(data, byteOffset, 64, "UTF-8");
        byteOffset += 64;

        shutDownInfo.userType = ByteUtil.byteArrayToInt(data, byteOffset, 2);// 用户类型
        byteOffset += 2;

        shutDownInfo.reason = ByteUtil.byteArrayToInt(data, byteOffset, 2);// 拒绝连接的原因

        return shutDownInfo;
    }

    /**
     *
     * @描述：注册解析
     *
     * @param data
     * @param byteOffset
     * @param mResRegist
     * @return
     */
    public static ResRegist parseRegist(byte[] data, int byteOffset, ResRegist mResRegist) {

        // The record starts at the caller's byteOffset and spans 168 bytes:
        // 2+26+2+2+2+4+4+2+60+64.
        mResRegist.mResult = ByteUtil.byteArrayToInt(data, byteOffset, 2); // 结果
        byteOffset += 2;

        mResRegist.userCellNumber = ByteUtil.byteToString(data, byteOffset, 26, "UTF-8");// 手机号
        byteOffset += 26;

        mResRegist.userType = ByteUtil.byteArrayToInt(data, byteOffset, 2);// 用户类型
        byteOffset += 2;

        mResRegist.levelVersion = ByteUtil.byteArrayToInt(data, byteOffset, 2);// 版本号
        byteOffset += 2;

        mResRegist.userAgent = ByteUtil.byteArrayToInt(data, byteOffset, 2);// 代理
        byteOffset += 2;

        mResRegist.mBeginDate = ByteUtil.byteArrayToInt(data, byteOffset, 4);// 开始时间
        byteOffset += 4;

        mResRegist.mEndDate = ByteUtil.byteArrayToInt(data, byteOffset, 4);// 结束时间
        byteOffset += 4;

        // The 2-byte flag read into mRetrievePwd sits between the end date and the product name
        // and moves the product name to byteOffset+44.
        mResRegist.mRetrievePwd = ByteUtil.byteArrayToInt(data, byteOffset, 2);// 忘记密码
        byteOffset += 2;

        mResRegist.mproductName = ByteUtil.byteToString(data, byteOffset, 60, "UTF-8");//产品名称
        byteOffset += 60;

        mResRegist.mthirdId = ByteUtil.byteToString(data, byteOffset, 64, "UTF-8");// 第三方id

        mResRegist.mLastEditTime = System.currentTimeMillis();

        return mResRegist;
    }

    /*
    * 注销解析
    * */

    public static Cencel parseCencel(byte[] data, int byteOffset, Cencel mCencel) {

        // Only 28 bytes are read from byteOffset: a 2-byte result and a 26-byte text field stored
        // as responseState.
        mCencel.mResult = ByteUtil.byteArrayToInt(data, byteOffset, 2); // 结果

        byteOffset += 2;

        mCencel.responseState = ByteUtil.byteToString(data, byteOffset, 26, "UTF-8");

        mCencel.mLastEditTime = System.currentTimeMillis();

        return mCencel;
    }

    /**
     *
     * @描述：搜索
     *
     * @param data
     * @param byteOffset
     * @param resSearchStock
     * @return
     */
    public static ResSearchStock parseSearchStock(byte[] data, int byteOffset, ResSearchStock resSearchStock) {

        // A new list replaces any earlier one and mResult is forced to 0, so the holder never
        // mixes results from two replies.
        resSearchStock.mList = new ArrayList<BaseStockInfo>();
        resSearchStock.mResult = 0;
        // The 2-byte count is only an upper bound: with count 3 but just 60 bytes after it,
        // records end at 26 and 52 and the third would need 78, so two entries are added.
        int count = ByteUtil.byteArrayToInt(data, byteOffset, 2);
        byteOffset += 2;

        for (int i = 0; i < count && byteOffset + 26 <= data.length; i++) {
            // Each 26-byte record is copied out with ByteUtil.subArray and decoded from offset 0,
            // so parseBaseStockInfo never reads past the record it was given.
            byte[] arrBytes = ByteUtil.subArray(data, byteOffset, 26);
            resSearchStock.mList.add(parseBaseStockInfo(arrBytes, 0));
            byteOffset += 26;
        }
        resSearchStock.mLastEditTime = System.currentTimeMillis();

        return resSearchStock;
    }


    /**
     * @描述：自选报价
     * @param data
     * @param byteOffset
     * @param multiStockReport
     * @return
     */
    public static ResMultiStockReportInfo parseMyStockReportInfo(byte[] data,int byteOffset,ResMultiStockReportInfo multiStockReport){
        // The existing map is cleared and reused, so mMap must be non-null and old quotes never
        // survive a new reply.
        multiStockReport.mResult = 0;
        multiStockReport.mMap.clear();

        int count = ByteUtil.byteArrayToInt(data, byteOffset, 2);//2个字节
        byteOffset += 2;

        // mResult was set to 0 two lines above, so in practice only count > 0 decides whether
        // records are read; a count of 0 leaves the map empty.
        if (count > 0 && multiStockReport.mResult == 0){

            // Each quote record is taken as exactly 224 bytes; parseBaseStockReportInfo reads 44
            // fixed bytes, four float arrays and 20 tail bytes, so the four arrays must total 40
            // floats (160 bytes) to keep the stride in step.
            for (int j = 0; j<count && byteOffset + 224 <= data.length; j++){
                BaseStockReportInfo stockReportInfo = parseBaseStockReportInfo(data ,byteOffset);
                // Quotes are keyed by stock code, so when a reply holds the same code twice the
                // later record replaces the earlier one.
                multiStockReport.mMap.put(stockReportInfo.mStockCode, stockReportInfo);
                byteOffset += 224;
            }
        }

        multiStockReport.mLastEditTime = System.currentTimeMillis();

        return multiStockReport;
    }

    /**
     *
     * @描述： 主页名称报价
     *
     * @param data
     * @param byteOffset
     * @param multiStockReport
     * @return
     */
    public static ResHomeStockReportInfo HomeparseBaseStockReportName(byte[] data,int byteOffset, ResHomeStockReportInfo multiStockReport){
        // A fresh list is made on each call; unlike parseMyStockReportInfo there is no count > 0
        // guard, and a count of 0 just leaves the list empty.
        multiStockReport.mResult = 0;
        multiStockReport.mList = new ArrayList<>();
        int count = ByteUtil.byteArrayToInt(data, byteOffset, 2);//2个字节
        byteOffset += 2;

            // Each record is 27 bytes: 8-byte code, 16-byte name, one byte that is skipped, then
            // one precision byte and one period byte.
            for (int j = 0; j<count && byteOffset + 27 <= data.length; j++){

                ResHomeData bstock = new ResHomeData();
                bstock.itemCode = ByteUtil.byteToString(data, byteOffset, 8, "UTF-8");
                byteOffset += 8;
                bstock.itemName = ByteUtil.byteToString(data, byteOffset, 16, "UTF-8");
                byteOffset += 16;
                byteOffset += 1;
                // Precision and period are kept as one-character strings made from a single byte
                // each.
                bstock.mprecision = String.valueOf((char) ByteUtil.byteArrayToChar(data, byteOffset));
                byteOffset += 1;
                bstock.mPeriodType =String.valueOf((char) ByteUtil.byteArrayToChar(data, byteOffset));
                byteOffset += 1;
                multiStockReport.mList.add(bstock);
            }
        multiStockReport.mLastEditTime = System.currentTimeMillis();

        return multiStockReport;
    }

    /**
     *
     * @描述：主推大盘指数
     *
     * @param data
     * @param byteOffset
     * @param pushStockIndex
     * @return
     */
    public static ResPushStockIndex parsePushStockIndex(byte[] data,int byteOffset, ResPushStockIndex pushStockIndex){
        // mList is appended to and never reset here, so it must already exist, and records from
        // earlier calls on the same holder stay in front of the new ones.
        pushStockIndex.mResult = 0;

        int count = ByteUtil.byteArrayToInt(data, byteOffset, 2);//2个字节
        byteOffset += 2;

        if (count > 0 && pushStockIndex.mResult == 0){

            // Records use the same 224-byte quote layout and stride as parseMyStockReportInfo,
            // read in reply order into a list rather than a map.
            for (int j = 0; j<count && byteOffset + 224 <= data.length; j++){
                BaseStockReportInfo stockReportInfo = parseBaseStockReportInfo(data, byteOffset);
                pushStockIndex.mList.add(stockReportInfo);
                byteOffset += 224;
            }
        }

        pushStockIndex.mLastEditTime = System.currentTimeMillis();

        return pushStockIndex;
    }

    /**
     *
     * @描述：名称修改密码
     *
     * @return
     */
    public static ResChgPwd parseChangePwd(byte[] data,int byteOffset, ResChgPwd resChgPwd) {
        // The user name is the first 16 bytes, read reversed with ByteUtil.reverseByteToString,
        // the reading form that matches how makeChangePwd writes its string fields.
        resChgPwd.userName = ByteUtil.reverseByteToString(data, byteOffset, 16);
        byteOffset += 16;

        // Unlike most parsers here, mResult comes from the payload, as a 4-byte integer right
        // after the name.
        resChgPwd.mResult = ByteUtil.byteArrayToInt(data, byteOffset, 4); //结果

        resChgPwd.mLastEditTime = System.currentTimeMillis();


        return resChgPwd;
    }
    /**
     * 股票实时行情
     *
     * @param data
     * @param byteOffset
     * @param resStockReportInfo
     */
    public static ResStockReportInfo parseStockReportInfo(byte[] data, int byteOffset, ResStockReportInfo resStockReportInfo) {
        // Decodes one full quote record at byteOffset; no bounds check is made, so data must hold
        // every field parseBaseStockReportInfo reads.
        resStockReportInfo.mResult = 0;
        resStockReportInfo.mReport = parseBaseStockReportInfo(data, byteOffset);

        resStockReportInfo.mLastEditTime = System.currentTimeMillis();
        return resStockReportInfo;
    }
    /**
     * 股指期货季主力关系表的应答消息
     * @param data
     * @param byteOffset
     * @return
     */
    public static ResStockReportInfo parseStockIndexReportInfo(byte[] data, int byteOffset, ResStockReportInfo resStockReportInfo){

        resStockReportInfo.mResult = 0;

        // Uses the 56-byte index layout, which ends in rise, flat and fall counts in place of the
        // order book.
        resStockReportInfo.mReport = parseIndexStockReportInfo(data, byteOffset);
        resStockReportInfo.mLastEditTime = System.currentTimeMillis();
        return resStockReportInfo;
    }

    /**
     * Decodes an intraday series: a 15-byte header (8-byte code, period, argument, count, one
     * adjustment byte) followed by 17-byte points.
     */
    public static ResOL parseOL(byte[] data, int byteOffset, ResOL resOL) {
        resOL.mResult = 0;

        // A new list replaces any earlier one, so each call describes one reply only.
        resOL.mList = new ArrayList<OLItem>();

        resOL.mStockCode = ByteUtil.byteToString(data,byteOffset, 8,"UTF-8"); //KLine_req stock_code[8] 代码
        byteOffset += 8;

            resOL.mPeriodTYpe = ByteUtil.byteArrayToInt(data,byteOffset,2); // KLine_ack mPeriodType 周期
            byteOffset += 2;
            resOL.mPeriodArg = ByteUtil.byteArrayToInt(data,byteOffset,2); // KLine_ack mPeriodArg 参数
            byteOffset += 2;
            resOL.mMaxSize = ByteUtil.byteArrayToInt(data,byteOffset,2); // KLine_ack 返回数量
            byteOffset += 2;
            resOL.mFuQuan = ByteUtil.byteArrayToInt(data,byteOffset,1); // KLine_ack 复权
            byteOffset += 1;
            // mMaxSize caps the loop but the byte check can end it sooner: with mMaxSize 240 and
            // 1700 bytes left after the header, exactly 100 points are read.
            for (int j = 0; j < resOL.mMaxSize && byteOffset + 17 <= data.length; j++) {
                OLItem item = new OLItem();
                item.mTime = ByteUtil.byteArrayToInt(data,byteOffset,4); // 日期
                byteOffset += 4;
                item.mPrice = ByteUtil.byteToFloat(data,byteOffset); // 成交价
                byteOffset += 4;
                item.mShare = ByteUtil.byteToFloat(data, byteOffset); // 成交手
                byteOffset += 4;
                item.mTurnover = ByteUtil.byteToFloat(data, byteOffset); // 成交金额
                byteOffset += 4;
                // The single trailing byte of each 17-byte point goes into mDir; it is the only
                // field under 4 bytes in the point.
                item.mDir = ByteUtil.byteArrayToInt(data,byteOffset,1); // 上涨
                byteOffset += 1;

                resOL.mList.add(item);
            }

        resOL.mLastEditTime = System.currentTimeMillis();

        return resOL;
    }

    /**
     *
     * @描述：K线数据
     *
     * @param data
     * @param byteOffset
     * @param resKLine
     */
    public static ResKLine parseKLine(byte[] data, int byteOffset, ResKLine resKLine) {

        resKLine.mResult = 0;

        resKLine.mList = new ArrayList<KLineItem>();

        resKLine.mStockCode = ByteUtil.byteToString(data, byteOffset, 8, "UTF-8"); // KLine_ack mStockCode
        // 代碼

        byteOffset += 8;

        resKLine.mPeriodType = ByteUtil.byteArrayToInt(data, byteOffset, 2); // KLine_ack mPeriodType 周期
        byteOffset += 2;
        // The second 2-byte field after the period, the one parseOL reads into mPeriodArg, is
        // stepped over here and not stored.
        byteOffset += 2;
        resKLine.mMaxSize = ByteUtil.byteArrayToInt(data, byteOffset, 2); // KLine_ack mMaxSize 返回数量
        byteOffset += 2;
        resKLine.mFuQuan = ByteUtil.byteArrayToInt(data,byteOffset, 1); // KLine_ack 复权
        byteOffset += 1;
        // Bars are read while both limits hold: fewer than mMaxSize bars so far and 28 bytes still
        // left in data.
        for (int j = 0; j < resKLine.mMaxSize && byteOffset + 28 <= data.length; j++) {
            KLineItem item = new KLineItem();
            item.mDate = ByteUtil.byteArrayToInt(data,byteOffset, 4); // 日期
            byteOffset += 4;
            item.mOpen = ByteUtil.byteToFloat(data, byteOffset); // 开盘
            byteOffset += 4;
            item.mHigh = ByteUtil.byteToFloat(data, byteOffset); // 最高
            byteOffset += 4;
            item.mLow = ByteUtil.byteToFloat(data, byteOffset); // 最低
            byteOffset += 4;
            item.mClose = ByteUtil.byteToFloat(data, byteOffset); // 收盘
            byteOffset += 4;
            item.mShare = ByteUtil.byteToFloat(data, byteOffset); // 成交量
            byteOffset += 4;
            item.mTurnover = ByteUtil.byteToFloat(data, byteOffset); // 成交额
            byteOffset += 4;
            resKLine.mList.add(item);
        }

        resKLine.mLastEditTime = System.currentTimeMillis();

    return resKLine;
    }

    /**
     * Same header as parseKLine, but every bar is 30 bytes because a 2-byte buy or sell flag
     * follows the turnover.
     */
    public static ResKLineWithSBSignal parseKLineWithSBSignal(byte[] data, int byteOffset, ResKLineWithSBSignal resKLineWithSBSignal){

        resKLineWithSBSignal.mResult = 0;

        resKLineWithSBSignal.mList = new ArrayList<KLinewithSBSignalItem>();

        resKLineWithSBSignal.mStockCode = ByteUtil.byteToString(data, byteOffset, 8, "UTF-8"); // KLine_ack mStockCode
        // 代碼

        byteOffset += 8;

        resKLineWithSBSignal.mPeriodType = ByteUtil.byteArrayToInt(data, byteOffset, 2); // KLine_ack mPeriodType 周期
        byteOffset += 2;
        // As in parseKLine, the 2-byte slot between period and count is skipped without being
        // stored.
        byteOffset += 2;
        resKLineWithSBSignal.mMaxSize = ByteUtil.byteArrayToInt(data, byteOffset, 2); // KLine_ack mMaxSize 返回数量
        byteOffset += 2;
        resKLineWithSBSignal.mFuQuan = ByteUtil.byteArrayToInt(data,byteOffset, 1); // KLine_ack 复权
        byteOffset += 1;
        for (int j = 0; j < resKLineWithSBSignal.mMaxSize && byteOffset + 30 <= data.length; j++) {
            KLinewithSBSignalItem item = new KLinewithSBSignalItem();
            item.mDate = ByteUtil.byteArrayToInt(data,byteOffset, 4); // 日期
            byteOffset += 4;
            item.mOpen = ByteUtil.byteToFloat(data, byteOffset); // 开盘
            byteOffset += 4;
            item.mHigh = ByteUtil.byteToFloat(data, byteOffset); // 最高
            byteOffset += 4;
            item.mLow = ByteUtil.byteToFloat(data, byteOffset); // 最低
            byteOffset += 4;
            item.mClose = ByteUtil.byteToFloat(data, byteOffset); // 收盘
            byteOffset += 4;
            item.mShare = ByteUtil.byteToFloat(data, byteOffset); // 成交量
            byteOffset += 4;
            item.mTurnover = ByteUtil.byteToFloat(data, byteOffset); // 成交额
            byteOffset += 4;
            // The 2-byte flag is the last field of a bar, so the offset lands on the next bar only
            // after it is read.
            item.mBSflag = ByteUtil.byteArrayToInt(data, byteOffset, 2);
            byteOffset += 2;
            resKLineWithSBSignal.mList.add(item);
        }

        resKLineWithSBSignal.mLastEditTime = System.currentTimeMillis();
        return resKLineWithSBSignal;
    }

    /**
     * The reply header is 8 bytes: group code, security type, sorting type (1 byte each), 2-byte
     * start number, 1-byte direction and 2-byte maximum count.
     */
    public static ResStockRankInfo parseStockRankInfo(byte[] data, int byteOffset, ResStockRankInfo resStockRankInfo) {
        resStockRankInfo.mResult = 0;

        resStockRankInfo.mList = new ArrayList<StockRankItem>();
        //板块代号
        resStockRankInfo.mGroupCode = (char) ByteUtil.byteArrayToChar(data, byteOffset);
        byteOffset += 1;
        //证券类型
        resStockRankInfo.mSecurityType = (char) ByteUtil.byteArrayToChar(data, byteOffset);
        byteOffset += 1;

        // The sorting type is read as a one-byte integer, the width the request builders use when
        // they write it.
        resStockRankInfo.mSortingType = ByteUtil.byteArrayToInt(data, byteOffset, 1);//pODRCode->SortingType
        byteOffset += 1;

        resStockRankInfo.mStartSerialNumber = ByteUtil.byteArrayToInt(data, byteOffset, 2);//pODRCode->startSerialNumber
        byteOffset += 2;
        //bDesc  二维组件默认传0x01,否则认为入参非法//pODRCode->Desc
        resStockRankInfo.mDesc = (char)ByteUtil.byteArrayToChar(data, byteOffset);
        byteOffset += 1;
        //最大返回条数//pODRCode->maxRet  如果返回前两条，就填2
        resStockRankInfo.mMaxRet = ByteUtil.byteArrayToInt(data, byteOffset, 2);
        byteOffset += 2;

        // The server's mMaxRet caps the loop, and each 38-byte record is only decoded when all 38
        // bytes are present.
        for (int i = 0; i < resStockRankInfo.mMaxRet && byteOffset + 38 <= data.length; i++) {
            StockRankItem item = parseStockRankItem(data, byteOffset);
            resStockRankInfo.mList.add(item);
            byteOffset += 38;
        }
        resStockRankInfo.mLastEditTime = System.currentTimeMillis();
        return resStockRankInfo;
    }

    /**
     * Decodes one 38-byte ranking record: 26 bytes of stock info then three 4-byte floats for
     * previous close, current price and an indicator value.
     */
    public static StockRankItem parseStockRankItem(byte[] data, int offset) {
        StockRankItem item = new StockRankItem();
        item.mStockInfo = parseBaseStockInfo(data, offset);
        // parseBaseStockInfo reads up to offset+25, so stepping by 26 lands exactly on the first
        // float.
        offset += 26;

        item.mPrvClose = ByteUtil.byteToFloat(data, offset);
        offset += 4;

        item.mNominal = ByteUtil.byteToFloat(data, offset);
        offset += 4;

        item.mIndicator = ByteUtil.byteToFloat(data, offset);
        return item;
    }

    /**
     *
     * @描述： 股指期货季主力关系表的应答消息
     *
     * @param data
     * @param byteOffset
     * @return
     */
    public static BaseStockReportInfo parseIndexStockReportInfo(byte[] data, int byteOffset) {

        // Record layout is date 4, time 4, code 8, seven floats then three 4-byte counts, 56 bytes
        // in all; the first 44 bytes match parseBaseStockReportInfo.
        BaseStockReportInfo baseStockReportInfo = new BaseStockReportInfo();
        baseStockReportInfo.mDate = ByteUtil.byteArrayToInt(data, byteOffset, 4);//报价日期
        byteOffset += 4;

        baseStockReportInfo.mTime = ByteUtil.byteArrayToInt(data, byteOffset, 4);//报价时间

        byteOffset += 4;

        baseStockReportInfo.mStockCode = ByteUtil.byteToString(data, byteOffset, 8, "UTF-8");// 股票代码

        byteOffset += 8;

        baseStockReportInfo.mPrvClose = ByteUtil.byteToFloat(data, byteOffset);//昨收

        byteOffset += 4;

        baseStockReportInfo.mOpen = ByteUtil.byteToFloat(data, byteOffset);//开盘

        byteOffset += 4;

        baseStockReportInfo.mHigh = ByteUtil.byteToFloat(data, byteOffset);//最高

        byteOffset += 4;

        baseStockReportInfo.mLow = ByteUtil.byteToFloat(data, byteOffset);//最低

        byteOffset += 4;

        baseStockReportInfo.mNominal = ByteUtil.byteToFloat(data, byteOffset);//现价

        byteOffset += 4;

        baseStockReportInfo.mShare = ByteUtil.byteToFloat(data, byteOffset);//成交量

        byteOffset += 4;

        baseStockReportInfo.mTurnover = ByteUtil.byteToFloat(data, byteOffset);//成交额

        byteOffset += 4;

        // The three counts are integers, not floats, unlike every other numeric field in this
        // record.
        baseStockReportInfo.mRiseCount = ByteUtil.byteArrayToInt(data, byteOffset, 4);//上涨家数
        byteOffset += 4;

        baseStockReportInfo.mUnchgCount = ByteUtil.byteArrayToInt(data, byteOffset, 4);//平盘家数
        byteOffset += 4;

        baseStockReportInfo.mDownCount = ByteUtil.byteArrayToInt(data, byteOffset, 4);//下跌家数


        return baseStockReportInfo;
    }
    /**
     *
     * @描述：股票报价
     *
     * @param data
     * @param byteOffset
     * @return
     */
    public static BaseStockReportInfo parseBaseStockReportInfo(byte[] data, int byteOffset) {

        // The fixed part is 44 bytes (date, time, 8-byte code, seven floats); the loops then read
        // as many floats as the holder's arrays are long, so every later offset depends on those
        // array lengths.
        BaseStockReportInfo baseStockReportInfo = new BaseStockReportInfo();
        //报价日期
        baseStockReportInfo.mDate = ByteUtil.byteArrayToInt(data, byteOffset, 4);//报价日期
        byteOffset += 4;
        //报价时间
        baseStockReportInfo.mTime = ByteUtil.byteArrayToInt(data, byteOffset, 4);//报价时间

        byteOffset += 4;
        //报价标的物代码
        baseStockReportInfo.mStockCode = ByteUtil.byteToString(data, byteOffset, 8, "UTF-8");

        byteOffset += 8;
        //昨收
        baseStockReportInfo.mPrvClose = ByteUtil.byteToFloat(data, byteOffset);

        byteOffset += 4;
        //开盘
        baseStockReportInfo.mOpen = ByteUtil.byteToFloat(data, byteOffset);

        byteOffset += 4;
        //最高
        baseStockReportInfo.mHigh = ByteUtil.byteToFloat(data, byteOffset);

        byteOffset += 4;
        //最低
        baseStockReportInfo.mLow = ByteUtil.byteToFloat(data, byteOffset);

        byteOffset += 4;
        baseStockReportInfo.mNominal = ByteUtil.byteToFloat(data, byteOffset);//现价或今日期货结算价

        byteOffset += 4;
        //成交量
        baseStockReportInfo.mShare = ByteUtil.byteToFloat(data, byteOffset);

        byteOffset += 4;
        //成交额
        baseStockReportInfo.mTurnover = ByteUtil.byteToFloat(data, byteOffset);

        byteOffset += 4;
        //买入价
        for (int i = 0; i < baseStockReportInfo.mBuyPrice.length; i++) {
            baseStockReportInfo.mBuyPrice[i] = ByteUtil.byteToFloat(data, byteOffset);
            byteOffset += 4;
        }
        //买入量
        for (int i = 0; i < baseStockReportInfo.mBuyVolume.length; i++) {
            baseStockReportInfo.mBuyVolume[i] = ByteUtil.byteToFloat(data, byteOffset);
            byteOffset += 4;
        }
        //卖出价
        for (int i = 0; i < baseStockReportInfo.mSellPrice.length; i++) {
            baseStockReportInfo.mSellPrice[i] = ByteUtil.byteToFloat(data, byteOffset);
            byteOffset += 4;
        }
        //卖出量
        for (int i = 0; i < baseStockReportInfo.mSellVolume.length; i++) {
            baseStockReportInfo.mSellVolume[i] = ByteUtil.byteToFloat(data, byteOffset);
            byteOffset += 4;
        }
        //维持保证金   ?
        baseStockReportInfo.mEchoVal = ByteUtil.byteToFloat(data, byteOffset);

        byteOffset += 4;
        //合约乘数  ?
        baseStockReportInfo.mFTPMGSY = ByteUtil.byteToFloat(data, byteOffset);

        byteOffset += 4;
        baseStockReportInfo.mFLTAG = ByteUtil.byteToFloat(data, byteOffset);

        byteOffset += 4;
        //内盘
        baseStockReportInfo.mNeiPan = ByteUtil.byteToFloat(data, byteOffset);

        byteOffset += 4;
        //外盘
        baseStockReportInfo.mWaiPan = ByteUtil.byteToFloat(data, byteOffset);

        return baseStockReportInfo;
    }

    /**
     *
     * @描述：搜索请求包
     *
     * @param stockCode
     * @param pageSize
     * @return
     */
    public static byte[] makeSearch(String stockCode, int pageSize) {

        // Packet layout: total length 16 at 0..3, tag at 4..5, item code at 6..13, page size at
        // 14..15; the length written always equals the buffer size.
        byte[] reqBuffer = new byte[16];
        byte[] reqBufferTotalLen = ByteUtil.getBytes(16, 4);
        byte[] reqProtocolTag = ByteUtil.getBytes(_MDPType_MobileSearchItem, 2);//请求查询品种总和
        // If UTF-8 encoding throws, this 4-byte zero array is what gets copied, so only bytes 6..9
        // of the code slot are overwritten (with zeros) and 10..13 stay zero.
        byte[] _itemCode = new byte[4];
        try {
            // The search text is encoded as UTF-8 and fitted to the 8-byte item-code width by
            // ByteUtil.fillBytesByZero.
            _itemCode = ByteUtil.fillBytesByZero(stockCode.getBytes("UTF-8"), MOBILESIZE_ITEMCODE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] _pageSize = ByteUtil.getBytes(pageSize, 2);

        ByteUtil.arrayCopy(reqBufferTotalLen, reqBuffer, 0);
        ByteUtil.arrayCopy(reqProtocolTag, reqBuffer, 4);
        ByteUtil.arrayCopy(_itemCode, reqBuffer, 6);
        ByteUtil.arrayCopy(_pageSize, reqBuffer, 14);
        return reqBuffer;
    }

    /**更换密码
     * @param un
     * @param oc
     * @param nc
     * @return  oc 是输入的旧密
     */
    public static byte[] makeChangePwd(String un , String oc , String nc) {

        // 42 bytes: 4-byte length, 2-byte tag, a 16-byte user name at 6, old password at 22 and
        // new password at 32, each password slot 10 bytes.
        byte[] reqBuffer = new byte[42];
        byte[] reqBufferTotalLen = ByteUtil.getBytes(42, 4);
        byte[] reqProtocolTag = ByteUtil.getBytes(_MDPTPT_MOBILERequestChgPwd, 2); //  _MDPTPT_MOBILERequestChgPwd  更改密码

        // Each string is first fitted to its width and then reversed with ByteUtil.reverseBytes;
        // String.getBytes() with no argument uses the platform default charset, not UTF-8.
        byte[] _unCode = ByteUtil.reverseBytes(ByteUtil.fillBytesByZero(un.getBytes(), 16));

        byte[] _ocCode = ByteUtil.reverseBytes(ByteUtil.fillBytesByZero(oc.getBytes(), MOBILESIZE_CURRENCYCODE));

        byte[] _ncCode = ByteUtil.reverseBytes(ByteUtil.fillBytesByZero(nc.getBytes(), MOBILESIZE_CURRENCYCODE));


        ByteUtil.arrayCopy(reqBufferTotalLen, reqBuffer, 0);
        ByteUtil.arrayCopy(reqProtocolTag, reqBuffer, 4);
        ByteUtil.arrayCopy(_unCode, reqBuffer, 6);
        ByteUtil.arrayCopy(_ocCode, reqBuffer, 22);
        ByteUtil.arrayCopy(_ncCode, reqBuffer, 32);

        return reqBuffer;
    }
    /**
     * 请求查询自选列表
     *
     * @param mListCode
     * @return
     */

    public static byte[] makeQueryMyStockReport(ArrayList<String> mListCode) {

        // Size is 8 header bytes plus 8 per code: three codes give a 32-byte packet with count 3
        // at 6..7 and codes at 8, 16 and 24; an empty list gives an 8-byte packet with count 0.
        byte[] reqBuffer = new byte[8 + 8 * mListCode.size()];
        byte[] reqBufferTotalLen = ByteUtil.getBytes(8 + 8 * mListCode.size(), 4);
        byte[] reqProtocolTag = ByteUtil.getBytes(_MDPTPT_QueryItemsReport_Basic, 2);
        byte[] _listSize = ByteUtil.getBytes(mListCode.size(), 2);
        // Codes are gathered in their own zero-filled array first so that a failure partway leaves
        // the later slots as zeros while the header is still written.
        byte[] _listSToken = new byte[8 * mListCode.size()];

        int byteOffset = 0;

        try {
            for (int i = 0; i < mListCode.size(); i++) {
                // Codes are encoded as UTF-8 and each fitted to exactly 8 bytes, so code i always
                // starts at byte 8 + 8*i of the packet.
                byte[] _tokenCode = ByteUtil.fillBytesByZero(mListCode.get(i).getBytes("UTF-8"), MOBILESIZE_ITEMCODE);
                ByteUtil.arrayCopy(_tokenCode, _listSToken, byteOffset);
                byteOffset += 8;
            }
        } catch (Exception e) {
            // 出错时其余代码位保持为零
        }

        ByteUtil.arrayCopy(reqBufferTotalLen, reqBuffer, 0);
        ByteUtil.arrayCopy(reqProtocolTag, reqBuffer, 4);
        ByteUtil.arrayCopy(_listSize, reqBuffer, 6);
        ByteUtil.arrayCopy(_listSToken, reqBuffer, 8);


        return reqBuffer;
    }

    public static byte[] GetHomeMyStockName(ArrayList<String>mCode){
        // Same layout as makeQueryMyStockReport, 8 header bytes plus 8 per code, but tagged with
        // _MobileRequestMultiItemsBaseInfoData.
        byte[] reqBuffer = new byte[8 + 8 * mCode.size()];
        byte[] reqBufferTotalLen = ByteUtil.getBytes(8 + 8 * mCode.size(), 4);
        byte[] reqProtocolTag = ByteUtil.getBytes(_MobileRequestMultiItemsBaseInfoData, 2);
        byte[] _listSize = ByteUtil.getBytes(mCode.size(), 2);
        byte[] _listSToken = new byte[8 * mCode.size()];

        int byteOffset = 0;

        try {
            for (int i = 0; i < mCode.size(); i++) {
                // Each code is encoded as UTF-8 and fitted to 8 bytes, so slot i starts at 8*i in
                // the code array.
                byte[] _tokenCode = ByteUtil.fillBytesByZero(mCode.get(i).getBytes("UTF-8"), MOBILESIZE_ITEMCODE);
                ByteUtil.arrayCopy(_tokenCode, _listSToken, byteOffset);
                byteOffset += 8;
            }
        } catch (Exception e) {
            // 出错时其余代码位保持为零
        }

        ByteUtil.arrayCopy(reqBufferTotalLen, reqBuffer, 0);
        ByteUtil.arrayCopy(reqProtocolTag, reqBuffer, 4);
        ByteUtil.arrayCopy(_listSize, reqBuffer, 6);
        ByteUtil.arrayCopy(_listSToken, reqBuffer, 8);

        return reqBuffer;
    }

    /**
     * 股票实时行情
     *
     * @param mStockCode
     * @return
     */
    public static byte[] makeQueryStockReport(String mStockCode) {

        // 14 bytes: 4-byte length, 2-byte tag, then one 8-byte item code at 6..13.
        byte[] reqBuffer = new byte[14];
        byte[] reqBufferTotalLen = ByteUtil
                .getBytes(14, 4); // 4个字节
        byte[] reqProtocolTag = ByteUtil.getBytes(_MDPTPT_RequestStockReport, 2);    //请求行情

        byte[] _stock_code = new byte[0];
        try {
            _stock_code = ByteUtil.fillBytesByZero(mStockCode.getBytes("UTF-8"), MOBILESIZE_ITEMCODE);
        } catch (Exception e) {
            // 编码失败时代码位留空
        }
        ByteUtil.arrayCopy(reqBufferTotalLen, reqBuffer, 0);
        ByteUtil.arrayCopy(reqProtocolTag, reqBuffer, 4);
        ByteUtil.arrayCopy(_stock_code, reqBuffer, 6);

        return reqBuffer;
    }

    // 查询个股所属概念
    public static byte[] MobileResponseGN(String mStockCode) {

        // Despite the method name, it builds a request, using the same 14-byte single-code layout
        // as makeQueryStockReport under the _MDPType_MobileRequestGN tag.
        byte[] reqBuffer = new byte[14];
        byte[] reqBufferTotalLen = ByteUtil
                .getBytes(14, 4); // 4个字节
        byte[] reqProtocolTag = ByteUtil.getBytes(_MDPType_MobileRequestGN, 2);    //_MDPType_MobileRequestGN = 15254, // 查询个股所属概念

        byte[] _stock_code = new byte[0];
        try {
            _stock_code = ByteUtil.fillBytesByZero(mStockCode.getBytes("UTF-8"), MOBILESIZE_ITEMCODE);
        } catch (Exception e) {
            // 编码失败时代码位留空
        }
        ByteUtil.arrayCopy(reqBufferTotalLen, reqBuffer, 0);
        ByteUtil.arrayCopy(reqProtocolTag, reqBuffer, 4);
        ByteUtil.arrayCopy(_stock_code, reqBuffer, 6);

        return reqBuffer;
    }



    /**
     *
     * @描述：获取k线数据
     *
     * @param mStockCode
     * @return
     */
    public static byte[] makeQueryStockOLAndKLine(String mStockCode, int _mPeriod, int _mMaxSize, int _mQuan) {

        // 21 bytes: length, tag, 8-byte code at 6, period at 14, a count of requested series at
        // 16, maximum bars at 18 and one adjustment byte at 20.
        byte[] reqBuffer = new byte[21];
        byte[] reqBufferTotalLen = ByteUtil
                .getBytes(21, 4); // 4个字节
        byte[] reqProtocolTag = ByteUtil.getBytes(_MDPTPT_RequestItemHisData, 2);
        byte[] _stock_code = new byte[0];
        try {
            _stock_code = ByteUtil.fillBytesByZero(mStockCode.getBytes("UTF-8"), MOBILESIZE_ITEMCODE);
        } catch (Exception e) {
            // 编码失败时代码位留空
        }
        byte[] The_period = ByteUtil.getBytes(_mPeriod, 2);                        //pReqOptKlineHisData[0]->Period
        // The series count is always written as 1, so each packet asks for a single code.
        byte[] MaxKlinSize = ByteUtil.getBytes(1, 2);
        byte[] MaxSize_Kline = ByteUtil.getBytes(_mMaxSize, 2);               //pReqOptKlineHisData[0]->MaxSize
        byte[] QuanTypeCollect = new byte[0];
        // Only _mQuan 0 or 1 picks an adjustment byte (48 or 49); any other value leaves
        // QuanTypeCollect as an empty array for the copy at offset 20.
        if(_mQuan == 0){
            QuanTypeCollect = ByteUtil.getBytes(48, 1);
        }else if(1 == _mQuan){
            QuanTypeCollect = ByteUtil.getBytes(49, 1);
        }

        ByteUtil.arrayCopy(reqBufferTotalLen, reqBuffer, 0);
        ByteUtil.arrayCopy(reqProtocolTag, reqBuffer, 4);
        ByteUtil.arrayCopy(_stock_code, reqBuffer, 6);
        ByteUtil.arrayCopy(The_period, reqBuffer, 14);
        ByteUtil.arrayCopy(MaxKlinSize, reqBuffer, 16);
        ByteUtil.arrayCopy(MaxSize_Kline, reqBuffer, 18);
        ByteUtil.arrayCopy(QuanTypeCollect, reqBuffer, 20);

        return reqBuffer;
    }

    /**
     *
     * @描述：获取历史k线数据
     *
     * @param mStockCode
     * @return
     */
    public static byte[] makeQueryHistoryStockOLAndKLine(String mStockCode,int date, int _mPeriod, int _mMaxSize, int _mQuan) {

        // 25 bytes: the 4-byte date at 14..17 pushes period, series count, maximum bars and the
        // adjustment byte four bytes later than in makeQueryStockOLAndKLine.
        byte[] reqBuffer = new byte[25];
        byte[] reqBufferTotalLen = ByteUtil
                .getBytes(25, 4); // 4个字节
        byte[] reqProtocolTag = ByteUtil.getBytes(_MobileRequestNewItemHisDataExt, 2);    //_MobileRequestNewItemHisDataExt = 15249
        byte[] _stock_code = new byte[0];
        try {
            _stock_code = ByteUtil.fillBytesByZero(mStockCode.getBytes("UTF-8"), MOBILESIZE_ITEMCODE);
        } catch (Exception e) {
            // 编码失败时代码位留空
        }
        // The date is written as a plain 4-byte integer, in the same order ByteUtil uses for every
        // other number here.
        byte[] _date = ByteUtil.getBytes(date, 4);
        byte[] The_period = ByteUtil.getBytes(_mPeriod, 2);                        //pReqOptKlineHisData[0]->Period
        byte[] MaxKlinSize = ByteUtil.getBytes(1, 2);
        byte[] MaxSize_Kline = ByteUtil.getBytes(_mMaxSize, 2);               //pReqOptKlineHisData[0]->MaxSize
        byte[] QuanTypeCollect = new byte[0];
        if(_mQuan == 0){
            QuanTypeCollect = ByteUtil.getBytes(48, 1);
        }else if(1 == _mQuan){
            QuanTypeCollect = ByteUtil.getBytes(49, 1);
        }

        ByteUtil.arrayCopy(reqBufferTotalLen, reqBuffer, 0);
        ByteUtil.arrayCopy(reqProtocolTag, reqBuffer, 4);
        ByteUtil.arrayCopy(_stock_code, reqBuffer, 6);
        ByteUtil.arrayCopy(_date, reqBuffer, 14);
        ByteUtil.arrayCopy(The_period, reqBuffer, 18);
        ByteUtil.arrayCopy(MaxKlinSize, reqBuffer, 20);
        ByteUtil.arrayCopy(MaxSize_Kline, reqBuffer, 22);
        ByteUtil.arrayCopy(QuanTypeCollect, reqBuffer, 24);

        return reqBuffer;
    }

    /**
     *
     * @描述：获取历史k线SBSignal数据
     *
     * @param mStockCode
     * @return
     */
    public static byte[] makeQueryHistoryStockOLAndKLineWithSBSignal(String mStockCode, int date, int _mPeriod, int _mMaxSize, int _mQuan) {

        // Uses the same 21-byte layout and fixed series count of 1 as makeQueryStockOLAndKLine,
        // under the tag _MDPType_MobileResponseNewItemHisData_Day.
        byte[] reqBuffer = new byte[21];
        byte[] reqBufferTotalLen = ByteUtil
                .getBytes(21, 4); // 4个字节
        byte[] reqProtocolTag = ByteUtil.getBytes(_MDPType_MobileResponseNewItemHisData_Day, 2);    //_MDPType_MobileResponseNewItemHisData_Day = 15240
        byte[] _stock_code = new byte[0];
        try {
            _stock_code = ByteUtil.fillBytesByZero(mStockCode.getBytes("UTF-8"), MOBILESIZE_ITEMCODE);
        } catch (Exception e) {
            // 编码失败时代码位留空
        }
        byte[] The_period = ByteUtil.getBytes(_mPeriod, 2);                        //pReqOptKlineHisData[0]->Period
        byte[] MaxKlinSize = ByteUtil.getBytes(1, 2);
        byte[] MaxSize_Kline = ByteUtil.getBytes(_mMaxSize, 2);               //pReqOptKlineHisData[0]->MaxSize
        byte[] QuanTypeCollect = new byte[0];
        if(_mQuan == 0){
            QuanTypeCollect = ByteUtil.getBytes(48, 1);
        }else if(1 == _mQuan){
            QuanTypeCollect = ByteUtil.getBytes(49, 1);
        }

        ByteUtil.arrayCopy(reqBufferTotalLen, reqBuffer, 0);
        ByteUtil.arrayCopy(reqProtocolTag, reqBuffer, 4);
        ByteUtil.arrayCopy(_stock_code, reqBuffer, 6);
        ByteUtil.arrayCopy(The_period, reqBuffer, 14);
        ByteUtil.arrayCopy(MaxKlinSize, reqBuffer, 16);
        ByteUtil.arrayCopy(MaxSize_Kline, reqBuffer, 18);
        ByteUtil.arrayCopy(QuanTypeCollect, reqBuffer, 20);

        return reqBuffer;
    }

    /**
     *
     * @描述：综合排名
     *
     * @param securityType
     * @param sortingType
     * @param startSerialNumber
     * @param  bDesc  // 0x00动态排名(目前没有用到)			0x01 静态排名
     * @param maxRet
     * @return
     */
    public static byte[] makeQueryStockRankInfo(char securityType, int sortingType, int startSerialNumber, char bDesc , int maxRet) {

        // 14 bytes: market 6, security type 7, sorting type 8, start number 9..10, direction 11,
        // maximum count 12..13.
        byte[] reqBuffer = new byte[14];
        byte[] reqBufferTotalLen = ByteUtil
                .getBytes(14, 4);
        byte[] reqProtocolTag = ByteUtil.getBytes(_MDPTPT_RequestSortingInfo, 2);
        // The market byte is fixed at 255, the value of MOBILEMARKETCODE_HS and
        // MOBILEMARKETCODE_SZSH, so no market can be chosen through this method.
        byte[] _market_code = ByteUtil.getBytes(255, 1);                           // pReqOptStockSortingData->MarketCode
        // securityType, sortingType and bDesc are each written as one byte, so only their low 8
        // bits reach the packet.
        byte[] _security_type = ByteUtil.getBytes(securityType, 1);                //pReqOptStockSortingData->SecurityType
        byte[] _sorting_type = ByteUtil.getBytes(sortingType, 1);                 //pReqOptStockSortingData->SortingType
        byte[] _startSerialNumber = ByteUtil.getBytes(startSerialNumber, 2);         //pReqOptStockSortingData->startSerialNumber
        byte[] _b_desc= ByteUtil.getBytes(bDesc, 1);            // 排序方向               pReqOptStockSortingData->Desc
        byte[] _max_ret = ByteUtil.getBytes(maxRet, 2);                              //  pReqOptStockSortingData->maxRet

        ByteUtil.arrayCopy(reqBufferTotalLen, reqBuffer, 0);
        ByteUtil.arrayCopy(reqProtocolTag, reqBuffer, 4);
        ByteUtil.arrayCopy(_market_code, reqBuffer, 6);
        ByteUtil.arrayCopy(_security_type, reqBuffer, 7);
        ByteUtil.arrayCopy(_sorting_type, reqBuffer, 8);
        ByteUtil.arrayCopy(_startSerialNumber, reqBuffer, 9);
        ByteUtil.arrayCopy(_b_desc, reqBuffer, 11);
        ByteUtil.arrayCopy(_max_ret, reqBuffer, 12);

        return reqBuffer;
    }

    /*注册请求（_MDPType_MobileRequestRegister）：
    手机号码 char    26
    密码     char    10
    代理商   WORD    2
    用户版本 WORD    2
    用户类别 WORD    2
    */
    public static byte[] makeRegist(String cell, String pwd, int UserAgent, int UserVersion, int UserType) {

        // 48 bytes, laid out by a running position: tag at 4, phone at 6..31, password at 32..41,
        // then agent 42, version 44 and user type 46.
        byte[] reqBuffer = new byte[48];
        byte[] reqBufferTotalLen = ByteUtil.getBytes(48, 4);
        byte[] reqProtocolTag = ByteUtil.getBytes(_MDPType_MobileRequestRegister, 2);    //_MDPType_MobileRequestRegister = 15007
        // Phone and password are fitted to 26 and 10 bytes and then reversed with
        // ByteUtil.reverseBytes, using the platform default charset.
        byte[] _phone = ByteUtil.reverseBytes(ByteUtil.fillBytesByZero(cell.getBytes(), 26));
        byte[] _password = ByteUtil.reverseBytes(ByteUtil.fillBytesByZero(pwd.getBytes(), 10));
        // The agent and version slots are filled from the fixed values 309 and 500.
        byte[] _user_agentCode = ByteUtil.getBytes(309, 2);                               //pLoginNew->UserAgent
        byte[] _version = ByteUtil.getBytes(500, 2);                                       //pLoginNew->UserVersion
        byte[] _usertype = ByteUtil.getBytes(UserType, 2);

        ByteUtil.arrayCopy(reqBufferTotalLen, reqBuffer, 0);
        // Each copy moves position by the length of the piece just written, so the offsets always
        // follow the field widths in order.
        int position = reqBufferTotalLen.length + 0;

        ByteUtil.arrayCopy(reqProtocolTag, reqBuffer, position);
        position += reqProtocolTag.length;

        ByteUtil.arrayCopy(_phone, reqBuffer, position);
        position += _phone.length;

        ByteUtil.arrayCopy(_password, reqBuffer, position);
        position += _password.length;

        ByteUtil.arrayCopy(_user_agentCode, reqBuffer, position);
        position += _user_agentCode.length;

        ByteUtil.arrayCopy(_version, reqBuffer, position);
        position += _version.length;

        ByteUtil.arrayCopy(_usertype, reqBuffer, position);

        return reqBuffer;
    }


    /*
    注销请求 cmd=15256
    0-3	4	长度
    4-5	2	协议号
    6-69 64 账号(手机号码)
    */

    public static byte[] makeCencel(String cell) {

        // Total length 70 matches the layout in the block comment above: 4-byte length, 2-byte
        // tag, 64-byte account.
        byte[] reqBuffer = new byte[70];
        byte[] reqBufferTotalLen = ByteUtil.getBytes(70, 4);
        byte[] _MDPType_MDPType_MobileAccountCancel = ByteUtil.getBytes(MDPType_MDPType_MobileAccountCancel, 2);
        //账号(手机号码) 64
        byte[] _phone = ByteUtil.reverseBytes(ByteUtil.fillBytesByZero(cell.getBytes(), 64));

        ByteUtil.arrayCopy(reqBufferTotalLen, reqBuffer, 0);
        int position = reqBufferTotalLen.length + 0;

        ByteUtil.arrayCopy(_MDPType_MDPType_MobileAccountCancel, reqBuffer, position);
        position += _MDPType_MDPType_MobileAccountCancel.length;

        ByteUtil.arrayCopy(_phone, reqBuffer, position);

        return reqBuffer;
    }

    public static byte[] makeQueryBlockRank(int start, int maxtRet, String bDesc) {

        // 12 bytes: group code at 6, start number at 7..8, one direction byte at 9, maximum count
        // at 10..11.
        byte[] reqBuffer = new byte[12];
        byte[] reqBufferTotalLen = ByteUtil.getBytes(12, 4);
        byte[] reqProtocolTag = ByteUtil.getBytes(_MDPType_MobileRequestBlockSortingData, 2); //_MDPType_MobileRequestBlockSortingData = 15250
        byte[] _market_code = ByteUtil.getBytes(2, 1);  //GroupCode 固定传2
        byte[] _startSerialNumber = ByteUtil.getBytes(start, 2);
        byte[] _b_desc= new byte[1];
        try {
            // The direction string is encoded as UTF-8 and fitted by fillBytesByZero to the single
            // byte at offset 9.
            _b_desc= ByteUtil.fillBytesByZero(bDesc.getBytes("UTF-8"), 1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }  // 0x00为动态，0x01为静态
        byte[] _max_ret = ByteUtil.getBytes(maxtRet, 2);

        ByteUtil.arrayCopy(reqBufferTotalLen, reqBuffer, 0);
        ByteUtil.arrayCopy(reqProtocolTag, reqBuffer, 4);
        ByteUtil.arrayCopy(_market_code, reqBuffer, 6);
        ByteUtil.arrayCopy(_startSerialNumber, reqBuffer, 7);
        ByteUtil.arrayCopy(_b_desc, reqBuffer, 9);
        ByteUtil.arrayCopy(_max_ret, reqBuffer, 10);

        return reqBuffer;
    }

    /**
     * Skips a 4-byte reply header (1, 2 and 1 bytes, read and discarded), then reads a 2-byte
     * count and 56-byte block records.
     */
    public static ResBlockRank parseBlockRank(byte[] data, int byteOffset, ResBlockRank resBlockRank) {
        resBlockRank.mResult = 0;

        resBlockRank.datas = new ArrayList<BlockRankItem>();

        // These reads keep no value; their only effect is that the offset advances past fields
        // that are not stored.
        ByteUtil.byteArrayToInt(data,byteOffset,1);
        byteOffset+=1;

        ByteUtil.byteArrayToInt(data,byteOffset,2);
        byteOffset+=2;

        ByteUtil.byteArrayToInt(data,byteOffset,1);
        byteOffset+=1;

        int count = ByteUtil.byteArrayToInt(data, byteOffset, 2);
        byteOffset += 2;

        // Records are added while the count allows and 56 bytes remain; a short buffer yields
        // fewer records without an error.
        for (int i = 0; i < count && byteOffset + 56 <= data.length; i++) {
            BlockRankItem item = parseBlockRankItem(data, byteOffset);
            resBlockRank.datas.add(item);
            byteOffset += 56;
        }
        resBlockRank.mLastEditTime = System.currentTimeMillis();
        return resBlockRank;
    }

        /**
         * Layout per record: 32-byte block name, 16-byte stock name, then two floats for block and
         * stock change.
         */
        public static BlockRankItem parseBlockRankItem(byte[] data,int offset){
        BlockRankItem item = new BlockRankItem();
        item.blockName = ByteUtil.byteToString(data, offset, 32, "UTF-8");
        offset += 32;

        item.stockName = ByteUtil.byteToString(data, offset, 16, "UTF-8");
        offset += 16;

        item.blockZdf = ByteUtil.byteToFloat(data, offset);
        offset += 4;

        item.stockZdf = ByteUtil.byteToFloat(data, offset);
        return item;
    }


    public static byte[] makeQuerySortingData(int groupCode, char securityType, String blockName, int sortingType, int startSerialNumber, String bDesc, int maxRet) {

        // 46 bytes: market 6, security type 7, 32-byte block name 8..39, sorting type 40, start
        // number 41..42, direction 43, maximum count 44..45.
        byte[] reqBuffer = new byte[46];
        byte[] reqBufferTotalLen = ByteUtil.getBytes(46, 4);
        byte[] reqProtocolTag = ByteUtil.getBytes(_MDPType_NEWMobileRequestSortingData, 2); //_MDPType_NEWMobileRequestSortingData = 15252
        // Every field is given a zero-filled array of its exact width before the try block, so if
        // encoding fails the later copies still land at the right offsets with zeros.
        byte[] _market_code = new byte[1];  //MarketCode
        byte[] _security_type = new byte[1];// 证券类型：'A'：沪深股，'M'：中小板，'S'：创业板
        byte[] _blockName = new byte[32]; // 名称
        byte[] _sorting_type = new byte[1];
        byte[] _startSerialNumber = new byte[2];
        byte[] _b_desc= new byte[1];  // 0x00为动态，0x01为静态
        try {
            _market_code = ByteUtil.getBytes(255, 1);  //沪深所有市场
            _security_type = ByteUtil.getBytes(securityType, 1);
            // The block name is encoded as UTF-8 and fitted to 32 bytes, so the sorting type
            // always starts at offset 40.
            _blockName = ByteUtil.fillBytesByZero(blockName.getBytes("UTF-8"), 32);
            _sorting_type = ByteUtil.getBytes(sortingType, 1);
            _startSerialNumber = ByteUtil.getBytes(startSerialNumber, 2);
            _b_desc = ByteUtil.fillBytesByZero(bDesc.getBytes("UTF-8"), 1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] _max_ret = ByteUtil.getBytes(maxRet, 2);

        ByteUtil.arrayCopy(reqBufferTotalLen, reqBuffer, 0);
        ByteUtil.arrayCopy(reqProtocolTag, reqBuffer, 4);
        ByteUtil.arrayCopy(_market_code, reqBuffer, 6);
        ByteUtil.arrayCopy(_security_type, reqBuffer, 7);
        ByteUtil.arrayCopy(_blockName, reqBuffer, 8);
        ByteUtil.arrayCopy(_sorting_type, reqBuffer, 40);
        ByteUtil.arrayCopy(_startSerialNumber, reqBuffer, 41);
        ByteUtil.arrayCopy(_b_desc, reqBuffer, 43);
        ByteUtil.arrayCopy(_max_ret, reqBuffer, 44);

        return reqBuffer;
    }

        /**
         * Skips a 38-byte header whose widths match the request body of makeQuerySortingData (1,
         * 1, 32, 1, 2, 1), then reads a 2-byte count and 86-byte records.
         */
        public static ResRankItem parseRankItem(byte[] data, int byteOffset, ResRankItem resRankItem) {
        resRankItem.mResult = 0;

        resRankItem.datas = new ArrayList<RankItem>();


        // The decoded strings are discarded; each call only moves the offset past one header
        // field.
        ByteUtil.byteToString(data,byteOffset,1,"UTF-8");
        byteOffset+=1;

        ByteUtil.byteToString(data,byteOffset,1,"UTF-8");
        byteOffset+=1;

        ByteUtil.byteToString(data,byteOffset,32,"UTF-8");
        byteOffset+=32;

        ByteUtil.byteToString(data,byteOffset,1,"UTF-8");
        byteOffset+=1;

        ByteUtil.byteToString(data,byteOffset,2,"UTF-8");
        byteOffset+=2;

        ByteUtil.byteToString(data,byteOffset,1,"UTF-8");
        byteOffset+=1;

        int count = ByteUtil.byteArrayToInt(data, byteOffset, 2);
        byteOffset += 2;

        // Each record is 86 bytes: 26 bytes of stock info and fifteen 4-byte floats; the call
        // below picks the two-argument overload, not this method.
        for (int i = 0; i < count && byteOffset + 86 <= data.length; i++) {
            RankItem item = parseRankItem(data, byteOffset);
            resRankItem.datas.add(item);
            byteOffset += 86;
        }
        resRankItem.mLastEditTime = System.currentTimeMillis();
        return resRankItem;
    }

        /**
         * Decodes the stock info inline with the same 26-byte layout as parseBaseStockInfo,
         * skipping the byte at offset+24 and reading the type byte at offset+25.
         */
        public static RankItem parseRankItem(byte[] data, int offset) {
        RankItem item = new RankItem();

        BaseStockInfo stockInfo = new BaseStockInfo();
        stockInfo.mStockCode = ByteUtil.byteToString(data, offset, MOBILESIZE_ITEMCODE, "UTF-8");
        offset += MOBILESIZE_ITEMCODE;

        stockInfo.mStockName = ByteUtil.byteToString(data, offset, MOBILESIZE_ITEMNAME, "UTF-8");
        offset += MOBILESIZE_ITEMNAME;
        offset += 1;

        stockInfo.mStockType = String.valueOf((char) ByteUtil.byteArrayToChar(data, offset));
        offset += 1;

        item.mStockInfo = stockInfo;

        // Fifteen floats follow in fixed order, from previous close to current value, each 4
        // bytes, ending at offset+86.
        item.prvClose = ByteUtil.byteToFloat(data, offset);
        offset += 4;

        item.nominal = ByteUtil.byteToFloat(data, offset);
        offset += 4;

        item.ChgPer = ByteUtil.byteToFloat(data, offset);
        offset += 4;

        item.markup = ByteUtil.byteToFloat(data, offset);
        offset += 4;

        item.TotalMoney = ByteUtil.byteToFloat(data, offset);
        offset += 4;

        item.TotalVolume = ByteUtil.byteToFloat(data, offset);
        offset += 4;

        item.HuanShou = ByteUtil.byteToFloat(data, offset);
        offset += 4;

        item.open = ByteUtil.byteToFloat(data, offset);
        offset += 4;

        item.high = ByteUtil.byteToFloat(data, offset);
        offset += 4;

        item.low = ByteUtil.byteToFloat(data, offset);
        offset += 4;

        item.QuantumScale = ByteUtil.byteToFloat(data, offset);
        offset += 4;

        item.PERatio = ByteUtil.byteToFloat(data, offset);
        offset += 4;

        item.EntrustScale = ByteUtil.byteToFloat(data, offset);
        offset += 4;

        item.MarkupSpeed = ByteUtil.byteToFloat(data, offset);
        offset += 4;

        item.CurrentValue = ByteUtil.byteToFloat(data, offset);
        return item;
    }



    /**
     * Writes the same field order as makeQuerySortingData, but under the
     * _MDPTPT_RequestSortingInfo tag.
     */
    public static byte[] makeQueryStockOfBlockRankInfo(String blocklName,char securityType, int sortingType, int startSerialNumber, char bDesc ,int maxRet) {

        byte[] reqBuffer = new byte[14];
        byte[] reqBufferTotalLen = ByteUtil
                .getBytes(14, 4);
        byte[] reqProtocolTag = ByteUtil.getBytes(_MDPTPT_RequestSortingInfo, 2);  // 15224
        byte[] _market_code = ByteUtil.getBytes(255, 1);     // value : 255 MOBILEMARKETCODE.MOBILEMARKETCODE_HS(沪深所有市场)                      // pReqOptStockSortingData->MarketCode
        byte[] _security_type = ByteUtil.getBytes(securityType, 1);
        // The block name is encoded with the platform default charset here, while
        // makeQuerySortingData uses UTF-8.
        byte[] _block_name = ByteUtil.fillBytesByZero(blocklName.getBytes(), 32);
        byte[] _sorting_type = ByteUtil.getBytes(sortingType, 1);
        byte[] _startSerialNumber = ByteUtil.getBytes(startSerialNumber, 2);
        byte[] _b_desc= ByteUtil.getBytes(bDesc, 1);                             // 排序方向
        byte[] _max_ret = ByteUtil.getBytes(maxRet, 2);

        ByteUtil.arrayCopy(reqBufferTotalLen, reqBuffer, 0);
        ByteUtil.arrayCopy(reqProtocolTag, reqBuffer, 4);
        ByteUtil.arrayCopy(_market_code, reqBuffer, 6);
        ByteUtil.arrayCopy(_security_type, reqBuffer, 7);
        ByteUtil.arrayCopy(_block_name, reqBuffer, 8);
        ByteUtil.arrayCopy(_sorting_type, reqBuffer, 40);
        ByteUtil.arrayCopy(_startSerialNumber, reqBuffer, 41);
        ByteUtil.arrayCopy(_b_desc, reqBuffer, 43);
        ByteUtil.arrayCopy(_max_ret, reqBuffer, 44);

        return reqBuffer;
    }

    /**
     * Reply header is 40 bytes: group code, security type, 32-byte block name, sorting type,
     * 2-byte start number, direction and 2-byte maximum count.
     */
    public static ResStockOfBlockRankInfo parseStockOfBlockRankInfo(byte[] data, int byteOffset, ResStockOfBlockRankInfo resStockRankInfo){
        resStockRankInfo.mResult = 0;

        resStockRankInfo.mList = new ArrayList<StockRankItem>();
        //板块代号
        resStockRankInfo.mGroupCode = (char)ByteUtil.byteArrayToChar(data, byteOffset);
        byteOffset += 1;
        //证券类型
        resStockRankInfo.mSecurityType = (char)ByteUtil.byteArrayToChar(data, byteOffset);
        byteOffset += 1;
        //板块名称
        resStockRankInfo.blockName = ByteUtil.byteToString(data, byteOffset, 32, "UTF-8");

        byteOffset += 32;


        resStockRankInfo.mSortingType = ByteUtil.byteArrayToInt(data, byteOffset, 1);//pODRCode->SortingType
        byteOffset += 1;

        resStockRankInfo.mStartSerialNumber = ByteUtil.byteArrayToInt(data, byteOffset, 2);//pODRCode->startSerialNumber
        byteOffset += 2;
        //bDesc  二维组件默认传0x01,否则认为入参非法//pODRCode->Desc
        resStockRankInfo.mDesc = (char)ByteUtil.byteArrayToChar(data, byteOffset);
        byteOffset += 1;
        //最大返回条数//pODRCode->maxRet  如果返回前两条，就填2
        resStockRankInfo.mMaxRet = ByteUtil.byteArrayToInt(data, byteOffset, 2);
        byteOffset += 2;

        // Records step by 38 bytes, as in parseStockRankInfo, but only the leading 26 bytes of
        // stock info in each are decoded.
        for (int i = 0; i < resStockRankInfo.mMaxRet && byteOffset + 26 <= data.length; i++) {
            StockRankItem item = parseStockOfBlockRankItem(data, byteOffset);
            resStockRankInfo.mList.add(item);
            byteOffset += 38;
        }
        resStockRankInfo.mLastEditTime = System.currentTimeMillis();
        return resStockRankInfo;
    }

        /**
         * Only mStockInfo is filled; the price and indicator fields of the returned item keep
         * their defaults.
         */
        public static StockRankItem parseStockOfBlockRankItem(byte[] data, int offset) {
        StockRankItem item = new StockRankItem();
        BaseStockInfo _mStockInfo = parseBaseStockInfo(data, offset);
        item.mStockInfo = _mStockInfo;
        return item;
    }


    /**
     * @param data
     * @param byteOffset
     * @param MOBILEGNRank
     * @return
     */
    public static MOBILEGNRank tagMOBILEGN(byte[] data, int byteOffset, MOBILEGNRank MOBILEGNRank) {
        // Reads a 2-byte item count followed by 64-byte records: block name 32, code 8, name 16,
        // then two change floats.
        MOBILEGNRank.mResult = 0;

        MOBILEGNRank.datas = new ArrayList<MOBILEGNItem>();

        // itemCount keeps the value sent even when fewer records fit, so it can be larger than
        // datas.size().
        MOBILEGNRank.itemCount = ByteUtil.byteArrayToInt(data, byteOffset, 2);
        byteOffset += 2;

        // A record is read only if all 64 of its bytes lie within data.
        for (int j = 0; j < MOBILEGNRank.itemCount && byteOffset + 64 <= data.length; j++) {
            MOBILEGNItem item = new MOBILEGNItem();
            item.BlockName = ByteUtil.byteToString(data, byteOffset, 32, "UTF-8");
            byteOffset += 32;

            item.itemCode = ByteUtil.byteToString(data, byteOffset, 8, "UTF-8");
            byteOffset += 8;

            item.itemName = ByteUtil.byteToString(data, byteOffset, 16, "UTF-8");
            byteOffset += 16;

            item.ChgPer = ByteUtil.byteToFloat(data, byteOffset);
            byteOffset += 4;

            item.itemChgPer = ByteUtil.byteToFloat(data, byteOffset);
            byteOffset += 4;

            MOBILEGNRank.datas.add(item);
        }
        MOBILEGNRank.mLastEditTime = System.currentTimeMillis();
        return MOBILEGNRank;
    }


    /**
     * Record is 26 bytes: 8-byte code, 16-byte name, one byte that is skipped, then a type byte
     * kept as a one-character string.
     */
    public static BaseStockInfo parseBaseStockInfo(byte[] data,int offset){

        BaseStockInfo stockInfo = new BaseStockInfo();
        stockInfo.mStockCode = ByteUtil.byteToString(data, offset, MOBILESIZE_ITEMCODE, "UTF-8");
        offset += MOBILESIZE_ITEMCODE;

        stockInfo.mStockName = ByteUtil.byteToString(data, offset, MOBILESIZE_ITEMNAME, "UTF-8");
        offset += MOBILESIZE_ITEMNAME;
        // The byte at offset+24 is stepped over and not stored, so the type is read from
        // offset+25.
        offset += 1;
        stockInfo.mStockType = String.valueOf((char)ByteUtil.byteArrayToChar(data, offset));

        return stockInfo;
    }

}
