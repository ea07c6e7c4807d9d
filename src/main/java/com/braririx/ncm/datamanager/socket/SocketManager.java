/*
 * Keeps one TCP connection to a server and exchanges frames that start with a 4-byte total length,
 * which counts itself. connect() opens the socket and starts three threads: a sender writes queued
 * frames from mSendBuffer, a receiver reads frames into mReceiveBuffer, and a parser hands each
 * received payload to the TCPDataParser given at construction. All three loop while the volatile
 * mAlive flag holds, and any of them can end the others by clearing it. The frame builders at the
 * bottom fill in the length, command number and fields, then queue the frame through send(byte[]).
 */
package com.braririx.ncm.datamanager.socket;

import com.braririx.ncm.Util.ByteUtil;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.comm.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Vector;

public class SocketManager {

	public static final String TAG = SocketManager.class.getSimpleName();

	/**
	 * Only connectToServer and closeSocket write this; a failed read or write clears mAlive but
	 * leaves this field as it was.
	 */
	public ConnectState connectState = ConnectState.CLOSED;

	public enum ConnectState {
		CONNECTED, CONNECTING, CLOSED
	}

	private Socket mSocket;
	private InputStream in;
	private OutputStream out;

	private Thread mSendThread;
	private Thread mReceiveThread;

	private String mError;
	/**
	 * Volatile because connectToServer and all three worker threads both read and write it.
	 */
	private volatile boolean mAlive = false;

	/**
	 * Frames wait here in FIFO order. The explicit synchronized block in send() makes the size
	 * check and remove(0) one step; Vector's own methods lock the same object.
	 */
	private Vector<byte[]> mSendBuffer = new Vector<byte[]>();
	/**
	 * Holds payloads with the 4-byte length already stripped. receive() appends and the parse
	 * thread removes from the front.
	 */
	private Vector<byte[]> mReceiveBuffer = new Vector<byte[]>();
	private TCPDataParser parser;

	public SocketManager(TCPDataParser p){
		this.parser = p;
	}
	
	public void connect(){
		// Timeouts are in milliseconds. A read that blocks for 20 s throws, readBytes returns -1
		// and receive() returns -1. An idle link therefore ends the receive loop and clears
		// mAlive.
		connectToServer(10 * 1000, 20 * 1000);
	}
	private void connectToServer(final int connectTime, final int soTimeOut) {
		try {
			// Closing first makes any threads from an earlier connection fail their blocked read
			// or write, so they exit instead of sharing the new streams.
			closeSocket();
			mSocket = new Socket();

			connectState = ConnectState.CONNECTING;
			// 未设置地址时使用默认服务器
			if(MyApplication.getIp()== null){
				MyApplication.setIp("hq.server.example");
				MyApplication.setPort(6010);
			}
			InetSocketAddress socketAddress = new InetSocketAddress(
					MyApplication.getIp(), MyApplication.getPort());
			mSocket.connect(socketAddress, connectTime);
			mSocket.setSoTimeout(soTimeOut);
			in = mSocket.getInputStream();
			out = mSocket.getOutputStream();
			connectState = ConnectState.CONNECTED;
			// Must be set before the threads start, because each worker loop tests it on entry and
			// would exit at once.
			mAlive = true;
			startSend();
			startReceive();
			startParse();
		} catch (IOException e) {
			// Any failure in connect, timeout or stream setup lands here, so no worker threads
			// start. mAlive is not changed here.
			JYBLog.i(TAG, "connectToServer Fail: MyApplication.ip =" + MyApplication.ip+":"+MyApplication.port + e.getMessage());
			connectState = ConnectState.CLOSED;
		}
	}

	public void send(byte[] buffer) {
		// Only queues the array reference, so the caller must not change it afterwards. If no send
		// thread is running, the frame waits until the next successful connect.
		mSendBuffer.add(buffer);
	}

	private void startReceive() {
		final Socket socket = mSocket;
		new Thread() {
			@Override
			public void run() {
				// Keeps reading while each call queues one whole frame. A length field of 4 or
				// less ends the loop just as an I/O error does.
				while (mAlive && receive() == 1) {
				}
				// 只标记自己这条连接失效：重连后旧线程不能把新连接置为断开
				if (socket == mSocket) {
					mAlive = false;
				}
			}
		}.start();
	}

	private void startParse() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				while (mAlive) {
					byte[] buffer = null;
					synchronized (mReceiveBuffer) {
						if (mReceiveBuffer.size() > 0)
							buffer = mReceiveBuffer.remove(0);
					}
					if(buffer!=null){
						// Runs on the parse thread, one payload at a time in arrival order, not on
						// the thread that called connect.
						parser.parse(buffer);
					}
				}
			}
		}.start();
	}

	private void startSend() {
		new Thread() {
			@Override
			public void run() {
				while (mAlive) {
					send();
				}
				mAlive = false;
			}
		}.start();
	}

	// 先读4字节总长度（含自身），再读剩余内容放入接收队列
	private int receive() {
		try {
			byte[] buffer = new byte[4];
			int bytesReadSum = readBytes(in, buffer, 0, 4);
			if (bytesReadSum != 4) {
				throw new IOException("获取数据总长度失败");
			}
			// The length includes its own 4 bytes. For example, a header value of 72 makes
			// readPayload read 68 more bytes. A header value of 4 or less, including a negative
			// one, returns -1.
			int totalLength = ByteUtil.byteArrayToInt(buffer, 0, 4);
			if (totalLength > 4) {
				buffer = readPayload(in, totalLength - 4);
				if (buffer == null) {
					throw new IOException("获取数据内容失败");
				}
				mReceiveBuffer.add(buffer);
				return 1;
			}
			return -1;
		} catch (IOException e) {
			return -1;
		}
	}

	private void send() {
		byte[] buffer = null;
		try {
			synchronized (mSendBuffer) {
				if (mSendBuffer.size() > 0)
					buffer = mSendBuffer.remove(0);
			}
			if (buffer != null) {
				// Bytes 4–5 hold the command number in every frame built below. Here it is used
				// only for the log line.
				int type = ByteUtil.byteArrayToInt(buffer, 4, 2);
				JYBLog.i(TAG, "发送数据 type:" + type);
				out.write(buffer);
				out.flush();
			}
		} catch (IOException e) {
			// A failed write clears mAlive, which also stops the receive and parse loops.
			mAlive = false;
		}
	}

	// 按块读取指定长度的内容，内存随实际收到的数据增长；数据不足时返回null
	private byte[] readPayload(InputStream in, int length) {
		// With a length of 20000, the loop reads 8192, 8192 and then 3616 bytes, so a large
		// declared length is not allocated up front.
		int chunkSize = Math.min(length, 8192);
		ByteArrayOutputStream payload = new ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		int remaining = length;
		while (remaining > 0) {
			int toRead = Math.min(remaining, chunk.length);
			int bytesRead = readBytes(in, chunk, 0, toRead);
			// A short count means the stream ended (readBytes returns what it got) or failed
			// (readBytes returns -1).
			if (bytesRead != toRead) {
				return null;
			}
			payload.write(chunk, 0, bytesRead);
			remaining -= bytesRead;
		}
		return payload.toByteArray();
	}

	/**
	 * Loops because InputStream.read may return fewer bytes than asked. It returns length on
	 * success, the partial count at end of stream, or -1 on an IOException.
	 */
	private int readBytes(InputStream in, byte[] data, int offset, int length) {
		int bytesReadSum = 0;
		while (bytesReadSum != length) {
			int bytesRead;
			int readOffset = offset + bytesReadSum;
			int numberToRead = length - bytesReadSum;
			try {
				bytesRead = in.read(data, readOffset, numberToRead);
			} catch (IOException e) {
				return -1;
			}
			if (bytesRead == -1) {
				return bytesReadSum;
			}
			bytesReadSum += bytesRead;
		}
		return bytesReadSum;
	}

	public void closeSocket() {
		// Each close has its own try, so a failure on one stream still lets the others close.
		try {
			if (in != null)
				in.close();
		} catch (IOException e) {
		}
		try {
			if (out != null)
				out.close();
		} catch (IOException e) {
		}
		try {
			if (mSocket != null)
				mSocket.close();
		} catch (IOException e) {
		}
		mSocket = null;
		connectState = ConnectState.CLOSED;
		
	}
	
	/**
	 * parse gets the frame body without the 4-byte length prefix, called from the parse thread.
	 */
	public static interface TCPDataParser{
		public void parse(byte[] data);
	}
	
	public static void main(String[] args) {
	}

	public void loadBalance() {
		// 连接服务器
		if (!mAlive) {
			// connect() runs synchronously, so the socket is ready before the frame is queued. If
			// connect fails, the frame is still queued.
			connect();
		}

		/*******************************************************************************************
		 * 发送时具体报文内容以及字节位置说明如下： struct CMD_DISTRIBUTE_DATA {
		 * UINT32 m_nTotalLength; // 总长度 UINT16 m_nCmdID; // 命令号
		 * UINT16 m_nPackInfo; // 打包信息
		 * };
		 ******************************************************************************************/
		byte[] buffer = new byte[4 + 2 + 2];
		byte[] totalLength = null;
		byte[] cmdId = null;
		byte[] packInfo = null;
		int buffreIndex = 0;
		// buffer[0 ~ 3] 总长度 4个字节，int（4）
		// buffer[4 ~ 5] 命令编号 2个字节 short（2），15200号命令
		// buffer[6 ~ 7] 打包信息 2个字节 short（2），固定为0x64
		cmdId = ByteUtil.getBytes(15200, 2);
		packInfo = ByteUtil.getBytes(100, 2);
		// The length covers the whole 8-byte buffer, header included.
		totalLength = ByteUtil.getBytes(buffer.length, 4);
		buffreIndex = 0;
		ByteUtil.arrayCopy(totalLength, buffer, buffreIndex);
		buffreIndex += totalLength.length;

		ByteUtil.arrayCopy(cmdId, buffer, buffreIndex);
		buffreIndex += cmdId.length;

		ByteUtil.arrayCopy(packInfo, buffer, buffreIndex);
		buffreIndex += packInfo.length;
		
		send(buffer);
	}

	public void login(String userCode, String pwd, int nameType, int nUserMobile) {

		if (!mAlive) {
			connect();
		}

		/*******************************************************************************************
		 * 发送时具体报文内容以及字节位置说明如下： struct CMD_DISTRIBUTE_DATA {
		 * UINT32 m_nTotalLength; // 总长度 UINT16 m_nCmdID; // 命令号
		 * UINT16 m_nPackInfo; // 打包信息
		 * struct CMD_HQSVR_LOGON_MSG { char m_szUser[64]; // 用户名 char
		 * m_szPass[64]; // 用户密码 unsigned short m_nType; // 登录类别
		 * UINT16 nUserMobile; // 手机登录类型 }
		 ******************************************************************************************/
		byte[] buffer = new byte[4 + 2 + 2 + 64 + 64 + 2 + 2];
		byte[] totalLength = null;
		byte[] cmdId = null;
		byte[] packInfo = null;
		byte[] user = null;
		byte[] pass = null;
		byte[] type = null;// 登录类别
		byte[] userMobile = null;
		int buffreIndex = 0;
		// buffer[0 ~ 3] 总长度 4个字节，int（4）
		// buffer[4 ~ 5] 命令编号 2个字节 short（2），15013号命令
		// buffer[6 ~ 7] 打包信息 2个字节 short（2），值为500
		cmdId = ByteUtil.getBytes(15013, 2);
		packInfo = ByteUtil.getBytes(500, 2);
		totalLength = ByteUtil.getBytes(buffer.length, 4);

		// String.getBytes() uses the platform default charset. The bytes are zero-padded to 64 and
		// passed through ByteUtil.reverseBytes, the same as in loginOthers and logout.
		user = ByteUtil.fillBytesByZero(userCode.getBytes(), 64);
		user = ByteUtil.reverseBytes(user);

		pass = ByteUtil.fillBytesByZero(pwd.getBytes(), 64);
		pass = ByteUtil.reverseBytes(pass);

		type = ByteUtil.getBytes(nameType, 2);
		userMobile = ByteUtil.getBytes(nUserMobile, 2);

		buffreIndex = 0;
		ByteUtil.arrayCopy(totalLength, buffer, buffreIndex);
		buffreIndex += totalLength.length;

		ByteUtil.arrayCopy(cmdId, buffer, buffreIndex);
		buffreIndex += cmdId.length;

		ByteUtil.arrayCopy(packInfo, buffer, buffreIndex);
		buffreIndex += packInfo.length;

		ByteUtil.arrayCopy(user, buffer, buffreIndex);
		buffreIndex += user.length;

		ByteUtil.arrayCopy(pass, buffer, buffreIndex);
		buffreIndex += pass.length;

		ByteUtil.arrayCopy(type, buffer, buffreIndex);
		buffreIndex += type.length;
		
		ByteUtil.arrayCopy(userMobile, buffer, buffreIndex);
		buffreIndex += userMobile.length;

		send(buffer);

	}

	public void loginOthers(String userCode, int nameType) {
		if (!mAlive) {
			connect();
		}

		/*******************************************************************************************
		 * 发送时具体报文内容以及字节位置说明如下：
		 * UINT32 总长度; UINT16 命令号; UINT16 登录类别; char 用户名[64];
		 * UINT16 设备类型; UINT16 打包信息
		 * */
		byte[] buffer = new byte[4 + 2 + 2 + 64 + 2 + 2];
		byte[] totalLength = null;
		byte[] cmdId = null;
		byte[] packInfo = null;
		byte[] user = null;
		byte[] type = null;// 登录类别
		byte[] deviceId = null;

		int buffreIndex = 0;
		// buffer[0 ~ 3] 总长度 4个字节，int（4）
		// buffer[4 ~ 5] 命令编号 2个字节 short（2），15015号命令
		// buffer[6 ~ 7] 登录类别 2个字节 short（2）
		cmdId = ByteUtil.getBytes(15015, 2);
		type = ByteUtil.getBytes(nameType, 2);
		user = ByteUtil.fillBytesByZero(userCode.getBytes(), 64);
		user = ByteUtil.reverseBytes(user);

		// The device field is fixed at 309 for every call.
		deviceId = ByteUtil.getBytes(309, 2);
		packInfo = ByteUtil.getBytes(500, 2);

		totalLength = ByteUtil.getBytes(buffer.length, 4);

		buffreIndex = 0;
		ByteUtil.arrayCopy(totalLength, buffer, buffreIndex);
		buffreIndex += totalLength.length;

		ByteUtil.arrayCopy(cmdId, buffer, buffreIndex);
		buffreIndex += cmdId.length;

		ByteUtil.arrayCopy(type, buffer, buffreIndex);
		buffreIndex += type.length;

		ByteUtil.arrayCopy(user, buffer, buffreIndex);
		buffreIndex += user.length;

		ByteUtil.arrayCopy(deviceId, buffer, buffreIndex);
		buffreIndex += deviceId.length;

		ByteUtil.arrayCopy(packInfo, buffer, buffreIndex);
		buffreIndex += packInfo.length;

		send(buffer);
	}
	
	public void logout(String userCode) {

		// 未连接时不发送注销报文
		if (!isConnected()) {
			return;
		}
		/*******************************************************************************************
		 * 发送时具体报文内容以及字节位置说明如下：
		 * UINT32 总长度; UINT16 命令号; char 用户名[64]; UINT16 打包信息
		 ******************************************************************************************/
		byte[] buffer = new byte[4 + 2 + 64 + 2];
		byte[] totalLength = null;
		byte[] cmdId = null;
		byte[] packInfo = null;
		byte[] user = null;
		int buffreIndex = 0;
		// buffer[0 ~ 3] 总长度 4个字节，int（4）
		// buffer[4 ~ 5] 命令编号 2个字节 short（2），15004号命令
		// buffer[6 ~ 69] 用户名 64个字节
		// buffer[70 ~ 71] 打包信息 2个字节 short（2），值为2
		cmdId = ByteUtil.getBytes(15004, 2);
		packInfo = ByteUtil.getBytes(2, 2);
		totalLength = ByteUtil.getBytes(buffer.length, 4);

		user = ByteUtil.fillBytesByZero(userCode.getBytes(), 64);
		user = ByteUtil.reverseBytes(user);

		buffreIndex = 0;
		ByteUtil.arrayCopy(totalLength, buffer, buffreIndex);
		buffreIndex += totalLength.length;

		ByteUtil.arrayCopy(cmdId, buffer, buffreIndex);
		buffreIndex += cmdId.length;

		ByteUtil.arrayCopy(user, buffer, buffreIndex);
		buffreIndex += user.length;

		ByteUtil.arrayCopy(packInfo, buffer, buffreIndex);
		buffreIndex += packInfo.length;
		
		send(buffer);
	}

	public boolean isConnected() {
		// Socket.isConnected reports only that a connect once succeeded. mAlive is the part that
		// turns false when a worker loop ends.
		return mSocket != null && mSocket.isConnected() && mAlive;
	}

}
