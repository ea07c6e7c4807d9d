/*
 * Command IDs that ApiManager passes to sendRequest, which also sends each one as the cmd request
 * parameter. There are eleven, stepping by 10 from 1010 to 1110, one per ApiManager request
 * method; requestGetSymbolAI uses Request_Get_Symbols_AI_By_Date.
 */
package com.seldelor.open.sdk;

public class CommonConst {
    
    /**1010: 获取多个股票的AI智能买点*/
    public static final int Request_Get_Symbols_AI = 1010;
    /**1020: 获取单个股票的AI智能买点*/
    public static final int Request_Get_Symbols_AI_By_Date = 1020;
    /**1030: 获取AI智能买点排行榜列表*/
    public static final int Request_Get_Rank_AI = 1030;
    /**1040: 按时间及市场获取股票列表*/
    public static final int Request_Get_Symbol_List = 1040;
    /**1050: 实时日K获取*/
    public static final int Request_Get_Realtime_Kline = 1050;
    /**1060: 获取机器人列表*/
    public static final int Request_Get_Robot_List = 1060;
    /**1070: 机器人对应的股票持仓*/
    public static final int Request_Get_Robot_Hold = 1070;
    /**1080: 机器人历史记录*/
    public static final int Request_Get_Robot_History = 1080;
    /**1090: 获取机器人下一步的卖点或买点*/
    public static final int Request_Get_Robot_Next_BS = 1090;
    /**1100: 获取机器人信息*/
    public static final int Request_Get_Robot_Info = 1100;
    /**1110: 机器人收益率*/
    public static final int Request_Get_Robot_Finance = 1110;

}
