/*
 * Checks the quote protocol end to end over a real loopback socket. Requests come from
 * TCPDataProtocol's make methods or from helpers that copy SocketManager's frames, and every
 * answer goes through a TCPDataProtocol parser. One server is started for the whole class with TCP
 * on a free port, and each test opens its own Conn. Conn.await drops frames of other types, so
 * pushes arriving on the same connection do not disturb the answers. Most parsers are given offset
 * 2, which skips the two-byte type that Conn leaves at the start of each body.
 */
package com.braririx.ncm.datamanager.socket;

import com.braririx.ncm.Util.ByteUtil;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.BaseStockReportInfo;
import com.braririx.ncm.datamanager.BlockRankItem;
import com.braririx.ncm.datamanager.MOBILEGNItem;
import com.braririx.ncm.datamanager.StockRankItem;
import com.braririx.ncm.datamanager.trade.RankItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The stand-in server (stubs/java/stubserver) against the app's own quote-protocol code: every
 * request is built by TCPDataProtocol (or byte for byte as SocketManager builds it) and every answer
 * is read by TCPDataProtocol's parsers, one test per TCP job. The server runs in-process on a free
 * port. (Once TCPDataService compiles, the same jobs can be driven through it as well.)
 */
public class QuoteServerProtocolTest {
    /**
     * Shared by all tests, and read by Conn for the port. It is started once per class and stays
     * null if the start throws.
     */
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        // The HTTP and HTTPS ports are set to -1 and the TCP port to 0, so the system picks a free
        // port that tcpPort() reports. A one-second push interval lets the push test see all five
        // codes within its five-second limit.
        server = StubServer.start(new StubServer.Config().httpPort(-1).httpsPort(-1).tcpPort(0)
                .pushSeconds(1).quiet(true));
    }

    @AfterClass
    public static void stop() {
        // Guards against a start that failed and left the field null.
        if (server != null) server.stop();
    }

    /** One connection speaking the framing SocketManager uses (u32 length incl. itself, then the body). */
    static final class Conn implements AutoCloseable {
        final Socket socket;
        final DataInputStream in;
        final OutputStream out;

        Conn() throws IOException {
            socket = new Socket(InetAddress.getLoopbackAddress(), server.tcpPort());
            // A ten-second read timeout turns a missing answer into a SocketTimeoutException
            // instead of a hung test.
            socket.setSoTimeout(10000);
            in = new DataInputStream(socket.getInputStream());
            out = socket.getOutputStream();
        }

        /** Sends a frame and returns the first answer of the type, as the app's parser sees it (type at 0). */
        byte[] ask(byte[] frame, int answerType) throws IOException {
            // The frame must already carry its own length prefix; ask writes it unchanged.
            out.write(frame);
            out.flush();
            return await(answerType);
        }

        byte[] await(int type) throws IOException {
            // Reads frame after frame until one of the wanted type arrives. Frames of any other
            // type, including pushes, are discarded.
            while (true) {
                byte[] len = new byte[4];
                in.readFully(len);
                // The length counts its own four bytes, so a frame whose total is 20 has a 16-byte
                // body.
                int total = ByteUtil.byteArrayToInt(len, 0, 4);
                byte[] body = new byte[total - 4];
                in.readFully(body);
                // The type is the first two bytes of the body. The returned body still starts with
                // it, which is why the parsers are given offset 2.
                if (ByteUtil.byteArrayToInt(body, 0, 2) == type) return body;
            }
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }

    /**
     * Joins the parts in order. For example, parts of 4, 2 and 2 bytes give the 8-byte
     * load-balance frame.
     */
    private static byte[] concat(byte[]... parts) {
        int n = 0;
        for (byte[] p : parts) n += p.length;
        byte[] out = new byte[n];
        int i = 0;
        for (byte[] p : parts) {
            System.arraycopy(p, 0, out, i, p.length);
            i += p.length;
        }
        return out;
    }

    private static byte[] inverted(String s, int width) {
        // Takes the string's bytes in the platform's default charset, fills them with zeros to
        // width bytes, and reverses the whole block.
        return ByteUtil.reverseBytes(ByteUtil.fillBytesByZero(s.getBytes(), width));
    }

    /** As SocketManager.loadBalance. */
    private static byte[] loadBalanceFrame() {
        // The declared length 8 is the frame's own size: 4 + 2 + 2.
        return concat(ByteUtil.getBytes(8, 4), ByteUtil.getBytes(15200, 2), ByteUtil.getBytes(100, 2));
    }

    /** As SocketManager.login (the name as TCPDataService passes it). */
    private static byte[] loginFrame(String user, String pwd, int type, int mobile) {
        // The declared length 140 is 4 + 2 + 2 + 64 + 64 + 2 + 2, matching the parts that follow.
        return concat(ByteUtil.getBytes(140, 4), ByteUtil.getBytes(15013, 2), ByteUtil.getBytes(500, 2),
                inverted(user, 64), inverted(pwd, 64), ByteUtil.getBytes(type, 2), ByteUtil.getBytes(mobile, 2));
    }

    /** As SocketManager.loginOthers. */
    private static byte[] loginOthersFrame(String openId, int type) {
        // The declared length 76 is 4 + 2 + 2 + 64 + 2 + 2.
        return concat(ByteUtil.getBytes(76, 4), ByteUtil.getBytes(15015, 2), ByteUtil.getBytes(type, 2),
                inverted(openId, 64), ByteUtil.getBytes(309, 2), ByteUtil.getBytes(500, 2));
    }

    private static LoginInfo login(Conn c, String user, String pwd, int type) throws IOException {
        // Always sends 305 as the mobile field and waits for answer type 15001. Unlike the other
        // parsers, parseLogin takes the body without an offset.
        return TCPDataProtocol.parseLogin(c.ask(loginFrame(user, pwd, type, 305), 15001), new LoginInfo());
    }

    @Test
    public void loadBalanceSendsTheAppToTheQuoteHost() throws Exception {
        try (Conn c = new Conn()) {
            // The load-balance answer is read from type 15021.
            ResLoadBalance lb = TCPDataProtocol.parseLoadBalance(c.ask(loadBalanceFrame(), 15021), new ResLoadBalance());
            assertEquals("quote.example", lb.serverIP);
            // parseLoadBalance reads the port sign-extended: ports above 32767 arrive negative, so a
            // server the app is sent to must listen below 32768 (6010 in normal runs)
            assertEquals(server.tcpPort(), lb.serverPort & 0xffff);
            // Besides the host and port, the answer has to name the server.
            assertFalse(lb.serverName.isEmpty());
        }
    }

    @Test
    public void loginChecksTheStoredUserAndPassword() throws Exception {
        try (Conn c = new Conn()) {
            LoginInfo ok = login(c, "13800000001", "123456", 0);
            // A result of 0 means the login was accepted; the failures below are negative.
            assertEquals(0, ok.mResult);
            // registered and unpaid (5) as the type and as the version the app gates on
            assertEquals(5, ok.mUserType);
            assertEquals(5, ok.mUserVersion);
            assertEquals(600, ok.mLevelVersion);
            assertEquals(20991231, ok.mEndDate);
            assertFalse(ok.mProductName.isEmpty());
            // the name comes back DES-wrapped (the app decrypts it); sent back as is, it still logs in
            assertNotEquals("13800000001", ok.mUserName);
            assertEquals(0, login(c, ok.mUserName, "123456", 0).mResult);

            // Each failure has its own code: -3 for a wrong password, -2 for an unknown user, -7
            // for an account marked expired.
            assertEquals(-3, login(c, "13800000001", "wrong", 0).mResult);
            assertEquals(-2, login(c, "13911112222", "123456", 0).mResult);
            assertEquals(-7, login(c, "13800000003", "123456", 0).mResult);   // expired in the store
        }
    }

    @Test
    public void guestLoginCreatesAGuestAndKeepsItOnReturn() throws Exception {
        try (Conn c = new Conn()) {
            // An empty name with type 1 asks the server to create a guest.
            LoginInfo g = login(c, "", "123456", 1);
            assertEquals(0, g.mResult);
            assertEquals(1, g.mUserType);
            assertEquals(1, g.mUserVersion);
            // Logging in with the returned guest name keeps that guest instead of creating
            // another.
            LoginInfo again = login(c, g.mUserName, "123456", 1);
            assertEquals(0, again.mResult);
            assertEquals(g.mUserName, again.mUserName);
        }
    }

    @Test
    public void thirdPartyLoginFindsTheBoundUser() throws Exception {
        try (Conn c = new Conn()) {
            // The third-party login is answered with type 15016 and parsed by its own parser.
            LoginInfo o = TCPDataProtocol.parseOthersLogin(
                    c.ask(loginOthersFrame("QQOPENID0000000000000000000000004", 1), 15016), new LoginInfo());
            assertEquals(0, o.mResult);
            assertEquals(600, o.mLevelVersion);
            assertFalse(o.mUserName.isEmpty());
        }
    }

    @Test
    public void registerResetChangePasswordAndCancel() throws Exception {
        // This phone is not in the store at the start. The steps below depend on their order,
        // because each one changes this account.
        String phone = "13755550001";
        try (Conn c = new Conn()) {
            // The last argument is 0 to register and 1 to reset the password. Both kinds of
            // request are answered with type 15008.
            ResRegist r = TCPDataProtocol.parseRegist(c.ask(TCPDataProtocol.makeRegist(phone, "pw1234", 0, 500, 0), 15008), 2, new ResRegist());
            assertEquals(0, r.mResult);
            assertEquals(phone, r.userCellNumber);
            assertEquals(0, r.mRetrievePwd);
            // Registering the same phone a second time gives -1.
            assertEquals(-1, TCPDataProtocol.parseRegist(c.ask(TCPDataProtocol.makeRegist(phone, "pw1234", 0, 500, 0), 15008), 2, new ResRegist()).mResult);
            assertEquals(0, login(c, phone, "pw1234", 0).mResult);

            ResRegist reset = TCPDataProtocol.parseRegist(c.ask(TCPDataProtocol.makeRegist(phone, "pw5678", 0, 500, 1), 15008), 2, new ResRegist());
            assertEquals(0, reset.mResult);
            assertEquals(1, reset.mRetrievePwd);
            // Resetting the password of an unknown phone gives -8.
            assertEquals(-8, TCPDataProtocol.parseRegist(c.ask(TCPDataProtocol.makeRegist("13755559999", "pw5678", 0, 500, 1), 15008), 2, new ResRegist()).mResult);
            assertEquals(0, login(c, phone, "pw5678", 0).mResult);

            // A wrong old password gives -3 and leaves the password as it was, which the login
            // after the successful change then relies on.
            ResChgPwd bad = TCPDataProtocol.parseChangePwd(c.ask(TCPDataProtocol.makeChangePwd(phone, "nope", "pw9999"), 15003), 2, new ResChgPwd());
            assertEquals(-3, bad.mResult);
            ResChgPwd chg = TCPDataProtocol.parseChangePwd(c.ask(TCPDataProtocol.makeChangePwd(phone, "pw5678", "pw9999"), 15003), 2, new ResChgPwd());
            assertEquals(0, chg.mResult);
            assertEquals(phone, chg.userName);
            assertEquals(0, login(c, phone, "pw9999", 0).mResult);

            // Cancelling removes the account. Login then fails with -2, as for an unknown user,
            // and a second cancel gives -8.
            Cencel cancel = TCPDataProtocol.parseCencel(c.ask(TCPDataProtocol.makeCencel(phone), 15257), 2, new Cencel());
            assertEquals(0, cancel.mResult);
            assertEquals(-2, login(c, phone, "pw9999", 0).mResult);
            assertEquals(-8, TCPDataProtocol.parseCencel(c.ask(TCPDataProtocol.makeCencel(phone), 15257), 2, new Cencel()).mResult);
        }
    }

    /**
     * Keeps the answer's order, so the code lists below are compared in order.
     */
    private static List<String> codes(ResSearchStock r) {
        List<String> out = new ArrayList<>();
        for (BaseStockInfo i : r.mList) out.add(i.mStockCode);
        return out;
    }

    @Test
    public void searchByCodeNameAndInitials() throws Exception {
        try (Conn c = new Conn()) {
            // A code prefix matches in ascending code order, and the first result has type "S".
            ResSearchStock byCode = TCPDataProtocol.parseSearchStock(c.ask(TCPDataProtocol.makeSearch("600", 20), 15106), 2, new ResSearchStock());
            assertEquals(Arrays.asList("B600000", "B600036", "B600519"), codes(byCode));
            assertEquals("浦发银行", byCode.mList.get(0).mStockName);
            assertEquals("S", byCode.mList.get(0).mStockType);
            ResSearchStock byName = TCPDataProtocol.parseSearchStock(c.ask(TCPDataProtocol.makeSearch("贵州", 20), 15106), 2, new ResSearchStock());
            assertEquals(Arrays.asList("B600519"), codes(byName));
            // The initials of a stock's name also match.
            ResSearchStock byInitials = TCPDataProtocol.parseSearchStock(c.ask(TCPDataProtocol.makeSearch("NDSD", 20), 15106), 2, new ResSearchStock());
            assertEquals(Arrays.asList("A300750"), codes(byInitials));
            // An index code gives a result of type "I".
            ResSearchStock index = TCPDataProtocol.parseSearchStock(c.ask(TCPDataProtocol.makeSearch("B1A", 20), 15106), 2, new ResSearchStock());
            assertEquals("I", index.mList.get(0).mStockType);
            // The second argument caps the number of results, here at 2.
            ResSearchStock capped = TCPDataProtocol.parseSearchStock(c.ask(TCPDataProtocol.makeSearch("A", 2), 15106), 2, new ResSearchStock());
            assertEquals(2, capped.mList.size());
        }
    }

    @Test
    public void quoteAndOrderBook() throws Exception {
        try (Conn c = new Conn()) {
            BaseStockReportInfo r = TCPDataProtocol.parseStockReportInfo(c.ask(TCPDataProtocol.makeQueryStockReport("B600519"), 15202), 2, new ResStockReportInfo()).mReport;
            assertEquals("B600519", r.mStockCode);
            assertTrue(r.mPrvClose > 0 && r.mNominal > 0 && r.mShare > 0 && r.mTurnover > 0);
            assertTrue(r.mLow <= r.mNominal && r.mNominal <= r.mHigh && r.mLow <= r.mOpen && r.mOpen <= r.mHigh);
            // Ten levels of the book are checked on each side.
            for (int i = 0; i < 10; i++) {
                assertTrue(r.mBuyPrice[i] > 0 && r.mSellPrice[i] > 0 && r.mBuyVolume[i] > 0 && r.mSellVolume[i] > 0);
                // Every bid is below the best ask.
                assertTrue(r.mBuyPrice[i] < r.mSellPrice[0]);
                // Bids fall and asks rise from one level to the next.
                if (i > 0) assertTrue(r.mBuyPrice[i] < r.mBuyPrice[i - 1] && r.mSellPrice[i] > r.mSellPrice[i - 1]);
            }
            // Inner plus outer volume equals the total share volume, within 1.
            assertEquals(r.mShare, r.mNeiPan + r.mWaiPan, 1);
            BaseStockReportInfo idx = TCPDataProtocol.parseStockIndexReportInfo(c.ask(TCPDataProtocol.makeQueryStockReport("B1A0001"), 15203), 2, new ResStockReportInfo()).mReport;
            assertEquals("B1A0001", idx.mStockCode);
            // The rise, unchanged and down counts are read from the index report.
            assertEquals(5, idx.mRiseCount + idx.mUnchgCount + idx.mDownCount);   // its five member stocks in the store

            // The unknown code is left out of the answer's map rather than failing the request.
            ResMultiStockReportInfo multi = TCPDataProtocol.parseMyStockReportInfo(c.ask(TCPDataProtocol.makeQueryMyStockReport(
                    new ArrayList<>(Arrays.asList("B600519", "A000001", "A399006", "B999999"))), 15206), 2, new ResMultiStockReportInfo());
            assertEquals(new HashSet<>(Arrays.asList("B600519", "A000001", "A399006")), multi.mMap.keySet());
            assertEquals(r.mNominal, multi.mMap.get("B600519").mNominal, 0.001);
        }
    }

    @Test
    public void minuteDataAndKLines() throws Exception {
        try (Conn c = new Conn()) {
            // Asks for period 7 with 240 points. The answer type 15221 is the same one the K-line
            // requests below use.
            byte[] ans = c.ask(TCPDataProtocol.makeQueryStockOLAndKLine("A300750", 7, 240, 1), 15221);
            // Offset 10 is counted from the start of the body, with the type included.
            assertEquals(7, ByteUtil.byteArrayToInt(ans, 10, 2));   // TCPDataService picks parseOL on period 7
            ResOL ol = TCPDataProtocol.parseOL(ans, 2, new ResOL());
            assertEquals("A300750", ol.mStockCode);
            assertEquals(240, ol.mList.size());
            // Times are hhmmss integers: 93100 is 09:31:00, the first of 240 minutes that end at
            // 150000.
            assertEquals(93100, ol.mList.get(0).mTime);
            assertEquals(150000, ol.mList.get(239).mTime);
            BaseStockReportInfo q = TCPDataProtocol.parseStockReportInfo(c.ask(TCPDataProtocol.makeQueryStockReport("A300750"), 15202), 2, new ResStockReportInfo()).mReport;
            // The last minute's price equals the quote's current price.
            assertEquals(q.mNominal, ol.mList.get(239).mPrice, 0.001);

            // Period 3 with 60 items gives 60 bars. The last one is today's and matches the
            // quote's close and open.
            ResKLine day = TCPDataProtocol.parseKLine(c.ask(TCPDataProtocol.makeQueryStockOLAndKLine("A300750", 3, 60, 1), 15221), 2, new ResKLine());
            assertEquals(60, day.mList.size());
            KLineItem today = day.mList.get(59);
            assertEquals(q.mNominal, today.mClose, 0.001);
            assertEquals(q.mOpen, today.mOpen, 0.001);
            // Dates rise strictly, so the last bar is the newest.
            for (int i = 1; i < day.mList.size(); i++) assertTrue(day.mList.get(i).mDate > day.mList.get(i - 1).mDate);

            ResKLine week = TCPDataProtocol.parseKLine(c.ask(TCPDataProtocol.makeQueryStockOLAndKLine("A300750", 4, 500, 1), 15221), 2, new ResKLine());
            ResKLine month = TCPDataProtocol.parseKLine(c.ask(TCPDataProtocol.makeQueryStockOLAndKLine("A300750", 5, 500, 1), 15221), 2, new ResKLine());
            // Both ask for up to 500 bars. The week series is longer than the month series, and
            // the month series has more than one bar.
            assertTrue(week.mList.size() > month.mList.size() && month.mList.size() > 1);
            assertEquals(q.mNominal, month.mList.get(month.mList.size() - 1).mClose, 0.001);

            ResKLineWithSBSignal hist = TCPDataProtocol.parseKLineWithSBSignal(c.ask(
                    TCPDataProtocol.makeQueryHistoryStockOLAndKLine("B600000", 0, 3, 100, 1), 15223), 2, new ResKLineWithSBSignal());
            assertEquals(100, hist.mList.size());
            // The oldest date of the first page is sent as the starting date of the next request.
            int first = hist.mList.get(0).mDate;
            ResKLineWithSBSignal more = TCPDataProtocol.parseKLineWithSBSignal(c.ask(
                    TCPDataProtocol.makeQueryHistoryStockOLAndKLine("B600000", first, 3, 100, 1), 15223), 2, new ResKLineWithSBSignal());
            // The next page ends before that date, so paging walks back in time.
            assertTrue(more.mList.get(more.mList.size() - 1).mDate < first);
            // The signal variant is answered with type 15222. Its 250 bars have to include at
            // least one non-zero buy or sell flag.
            ResKLineWithSBSignal withSignal = TCPDataProtocol.parseKLineWithSBSignal(c.ask(
                    TCPDataProtocol.makeQueryHistoryStockOLAndKLineWithSBSignal("B600000", 0, 3, 250, 1), 15222), 2, new ResKLineWithSBSignal());
            int flags = 0;
            for (KLinewithSBSignalItem i : withSignal.mList) if (i.mBSflag != 0) flags++;
            assertTrue(flags > 0);
        }
    }

    @Test
    public void rankingsAreSortedByTheRequestedField() throws Exception {
        try (Conn c = new Conn()) {
            ResStockRankInfo desc = TCPDataProtocol.parseStockRankInfo(c.ask(
                    TCPDataProtocol.makeQueryStockRankInfo('A', TCPDataProtocol.SortingType_ChgPer, 0, TCPDataProtocol.SORT_DIR_DOWN, 5), 15225), 2, new ResStockRankInfo());
            assertEquals(5, desc.mList.size());
            for (int i = 1; i < desc.mList.size(); i++) assertTrue(desc.mList.get(i).mIndicator <= desc.mList.get(i - 1).mIndicator);
            StockRankItem top = desc.mList.get(0);
            // For the change-percent sort, the indicator is the percent change. For example,
            // nominal 11 against a previous close of 10 gives 10.
            assertEquals((top.mNominal - top.mPrvClose) / top.mPrvClose * 100, top.mIndicator, 0.01);

            ResStockRankInfo chiNext = TCPDataProtocol.parseStockRankInfo(c.ask(
                    TCPDataProtocol.makeQueryStockRankInfo('S', TCPDataProtocol.SortingType_Nominal, 0, TCPDataProtocol.SORT_DIR_UP, 10), 15225), 2, new ResStockRankInfo());
            // Market 'S' returns only codes that start with A300, sorted by price in ascending
            // order.
            for (StockRankItem i : chiNext.mList) assertTrue(i.mStockInfo.mStockCode.startsWith("A300"));
            for (int i = 1; i < chiNext.mList.size(); i++) assertTrue(chiNext.mList.get(i).mNominal >= chiNext.mList.get(i - 1).mNominal);

            // Six blocks come back in descending order of blockZdf.
            ResBlockRank blocks = TCPDataProtocol.parseBlockRank(c.ask(TCPDataProtocol.makeQueryBlockRank(0, 6, "1"), 15251), 2, new ResBlockRank());
            assertEquals(6, blocks.datas.size());
            for (int i = 1; i < blocks.datas.size(); i++) assertTrue(blocks.datas.get(i).blockZdf <= blocks.datas.get(i - 1).blockZdf);
            BlockRankItem b0 = blocks.datas.get(0);
            assertFalse(b0.blockName.isEmpty() || b0.stockName.isEmpty());

            ResRankItem byAmount = TCPDataProtocol.parseRankItem(c.ask(
                    TCPDataProtocol.makeQuerySortingData(255, 'A', "", TCPDataProtocol.SortingType_TotalMoney, 0, "1", 20), 15253), 2, new ResRankItem());
            // More than five stocks are expected, in descending order of total money.
            assertTrue(byAmount.datas.size() > 5);
            for (int i = 1; i < byAmount.datas.size(); i++) assertTrue(byAmount.datas.get(i).TotalMoney <= byAmount.datas.get(i - 1).TotalMoney);
            ResRankItem page2 = TCPDataProtocol.parseRankItem(c.ask(
                    TCPDataProtocol.makeQuerySortingData(255, 'A', "", TCPDataProtocol.SortingType_TotalMoney, 3, "1", 2), 15253), 2, new ResRankItem());
            assertEquals(byAmount.datas.get(3).mStockInfo.mStockCode, page2.datas.get(0).mStockInfo.mStockCode);

            // Market 0 with a block name limits the ranking to that block's members. Here the
            // direction argument "0" gives ascending change percent, where "1" above gave
            // descending.
            ResRankItem bank = TCPDataProtocol.parseRankItem(c.ask(
                    TCPDataProtocol.makeQuerySortingData(255, (char) 0, "银行", TCPDataProtocol.SortingType_ChgPer, 0, "0", 20), 15253), 2, new ResRankItem());
            Set<String> codes = new HashSet<>();
            for (RankItem i : bank.datas) codes.add(i.mStockInfo.mStockCode);
            assertEquals(new HashSet<>(Arrays.asList("B600000", "B600036", "A000001")), codes);
            for (int i = 1; i < bank.datas.size(); i++) assertTrue(bank.datas.get(i).ChgPer >= bank.datas.get(i - 1).ChgPer);
        }
    }

    @Test
    public void conceptsOfAStock() throws Exception {
        try (Conn c = new Conn()) {
            // Asks for the concept blocks of one stock and reads their names.
            MOBILEGNRank gn = TCPDataProtocol.tagMOBILEGN(c.ask(TCPDataProtocol.MobileResponseGN("A002415"), 15255), 2, new MOBILEGNRank());
            Set<String> names = new HashSet<>();
            for (MOBILEGNItem i : gn.datas) names.add(i.BlockName);
            assertEquals(new HashSet<>(Arrays.asList("人工智能", "芯片概念")), names);
            // The count field in the answer matches the number of items parsed.
            assertEquals(gn.itemCount, gn.datas.size());
        }
    }

    @Test
    public void indexPushKeepsTheConnectionBusy() throws Exception {
        try (Conn c = new Conn()) {
            // After this login the server starts pushing index reports on this connection.
            assertEquals(0, login(c, "13800000002", "abc12345", 0).mResult);
            Set<String> pushed = new HashSet<>();
            long end = System.currentTimeMillis() + 5000;
            // Collects pushed codes until all five are seen or five seconds pass. await discards
            // any frames of other types in between.
            while (pushed.size() < 5 && System.currentTimeMillis() < end) {
                pushed.add(TCPDataProtocol.parseBaseStockReportInfo(c.await(15108), 2).mStockCode);
            }
            assertEquals(new HashSet<>(Arrays.asList("B1A0001", "A399001", "A399300", "A399005", "A399006")), pushed);
        }
    }

    @Test
    public void forcedLogoutReachesTheUsersSessions() throws Exception {
        try (Conn c = new Conn()) {
            assertEquals(0, login(c, "13900000004", "qq0004", 0).mResult);
            // kick returns the number of sessions it reached; here only this connection is logged
            // in as that user.
            assertEquals(1, server.kick("13900000004"));
            byte[] shut = c.await(15005);
            // The kicked user name sits at body offset 4 and fills 64 bytes.
            assertEquals("13900000004", ByteUtil.byteToString(shut, 4, 64, "UTF-8"));
        }
    }
}
