/*
 * Keeps a TCP socket open to a host and port passed in the start intent and, once connected,
 * repeats a login every 2 seconds on a Timer. onStartCommand stores the address and calls
 * initSocket, which connects on its own thread. On success it starts sendBeatData, whose task
 * calls execLogin, and an AsyncTask logs in through TCPDataService and writes the returned account
 * data into preferences. releaseSocket tears down the timer, stream and socket and, while
 * isReConnect is true, calls initSocket again at once; onDestroy clears that flag first so the
 * final release does not reconnect. Bound clients reach the service through SocketBinder and can
 * write text with sendOrder.
 */
package com.braririx.ncm.aview.socketnet;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.datamanager.socket.LoginInfo;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.home.utils.DesUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class SocketService extends Service {

    /**
     * Created when the service object is built, but releaseSocket sets it to null, so sendBeatData
     * creates a new one when it is missing.
     */
    private Timer timer = new Timer();
    /**
     * Shared by sendBeatData and releaseSocket; a null task tells sendBeatData to build a fresh
     * one.
     */
    private TimerTask task;
    private String ip;
    private String port;
    /**
     * initSocket only starts a connection while both socket and connectThread are null;
     * releaseSocket resets both so that a new attempt can run.
     */
    private Socket socket;
    private Thread connectThread;
    private OutputStream outputStream;
    private SocketBinder sockerBinder = new SocketBinder();
    public MPreferences mPreferences;
    public class SocketBinder extends Binder {

        public SocketService getService() {
            return SocketService.this;
        }
    }

    private TCPDataService mDataservice  = TCPDataService.getInstance();
    private SharedPreferencesTool mSharedPreferencesTool;


    @Override
    public IBinder onBind(Intent intent) {
        return sockerBinder;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        mPreferences = MPreferences.getInstance(MyApplication.getInstance());

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mSharedPreferencesTool = new SharedPreferencesTool(this);
        // The longincode preference is reset to 0 on every start command, even when the intent
        // turns out to be null.
        mPreferences.setInt("longincode",0);
        // A null intent, as when the system restarts the service, skips the connection because ip
        // and port would not be available.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // ip and port are read from extras under these literal keys; port stays a string until
        // initSocket parses it.
        ip = intent.getStringExtra("6g.165566.com");
        port = intent.getStringExtra("6010");
        initSocket();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 在子线程中连接socket，连接成功后开始定时登录，失败时按异常类型重连或停止服务
     */
    private void initSocket() {
        if (socket == null && connectThread == null) {
            connectThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    socket = new Socket();
                    try {
                        // Blocks this thread for up to 5000 ms; a timeout arrives below as a
                        // SocketTimeoutException.
                        socket.connect(new InetSocketAddress(ip, Integer.valueOf(port)), 5000);
                        if (socket.isConnected()) {
                            toastMsg("socket已连接");
                            EventBus.getDefault().post("你好======================");
                            sendBeatData();

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Only a timeout leads to releaseSocket, which reconnects while
                        // isReConnect is true; an unknown route, a refused connection or any other
                        // IO error stops the service instead.
                        if (e instanceof SocketTimeoutException) {
                            toastMsg("连接超时，正在重连");
                            releaseSocket();
                        } else if (e instanceof NoRouteToHostException) {

                            toastMsg("该地址不存在，请检查");
                            stopSelf();
                        } else if (e instanceof ConnectException) {
                            toastMsg("连接异常或被拒绝，请检查");
                            stopSelf();
                        } else {
                            stopSelf();
                        }
                    }
                }
            });
            connectThread.start();
        }
    }


    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Posts to the main looper because callers run on the connect thread, on sender threads and on
     * the Timer thread, and a toast needs a looper thread.
     */
    private void toastMsg(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 在子线程中以gbk编码发送指令
     */
    public void sendOrder(final String order) {
        // Each call starts its own thread and writes the text as GBK bytes. A write failure
        // releases the socket and so triggers a reconnect.
        if (socket != null && socket.isConnected()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        outputStream = socket.getOutputStream();
                        if (outputStream != null) {
                            outputStream.write(order.getBytes("gbk"));
                            outputStream.flush();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        toastMsg("连接断开，正在重连");
                        releaseSocket();
                    }
                }
            }).start();
        } else {
            toastMsg("socket连接错误,请重试");
        }

    }


    /**
     * 启动Timer  间隔2秒钟登录
     */
    private void sendBeatData() {

        // Both are rebuilt when releaseSocket has nulled them, because a cancelled Timer or
        // TimerTask cannot be scheduled again.
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    //登录服务器

                    try {

                        // Runs on the Timer thread, first at once and then every 2000 ms. An
                        // exception thrown while starting the login releases the socket, which
                        // reconnects.
                        execLogin();

                    } catch (Exception e) {
                        toastMsg("连接断开，正在重连");
                        releaseSocket();
                        e.printStackTrace();
                    }
                }
            };
        }
        timer.schedule(task, 0, 2000);

    }

    /**
     * 释放定时器、输出流和socket，需要重连时重新连接
     */
    private void releaseSocket() {
        // Cancels the task before the timer and then clears every handle, so that on the next
        // attempt the null checks on socket and connectThread in initSocket pass.
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            outputStream = null;
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
            }
            socket = null;
        }
        if (connectThread != null) {
            connectThread = null;
        }
        // Reconnects immediately with no delay; onDestroy sets isReConnect to false beforehand so
        // that the final release ends here.
        if (isReConnect) {
            initSocket();
        }

    }


    private boolean isReConnect = true;

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("SocketService","onDestroy");
        isReConnect = false;
        releaseSocket();
    }


    @SuppressLint("StaticFieldLeak")
    private void execLogin() {

        final String userName = mPreferences.getString("prefer_username", null);
        final String userPwd = mPreferences.getString("prefer_pwd", "123456");

        final String userType = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType", "");
        // Without a stored user name or UserType, this run sends no login request; the Timer
        // simply tries again 2 seconds later.
        if (userName == null || userType.isEmpty()) {
            return;
        }



        new AsyncTask<Void, Void, LoginInfo>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected LoginInfo doInBackground(Void... voids) {
                // An 11-character user name is passed through DesUtil.encrypt with the GB2312
                // charset before login, and other names are sent as stored. Both paths parse
                // UserType to an int and pass 309.
                if (userName.length() == 11) {
                    Charset charset = Charset.forName("gb2312");
                    String encode = DesUtil.encrypt(userName, charset, "YOUR_KEY");
                    Log.e("TAG", "SocketService=********************************************" + encode);
                    return mDataservice.login(encode, userPwd, Integer.valueOf(userType), 309);
                } else {

                    return mDataservice.login(userName, userPwd, Integer.valueOf(userType), 309);

                }

            }

            @Override
            protected void onPostExecute(LoginInfo result) {
                super.onPostExecute(result);
                // mResult 0 is success. -2 (not registered), -3 (wrong password) and -8 (account
                // cancelled) get their own messages, and any other value gets a generic failure
                // toast.
                if (result.mResult == 0) {

                    Log.e("TAG", "重新连接获取的数据访客mthirdId ======================= ： " +result.mthirdId );
                    // mUserVersion 1 stores guest settings with fixed User_Agent "90" and
                    // Level_Version "600"; any other version saves the server's values through
                    // initAppSet.
                    if (result.mUserVersion == 1) {
                        mPreferences.setGeust(result.mUserName);
                        mPreferences.setString("nick_name", "");
                        mSharedPreferencesTool.saveName("访客");
                        mPreferences.setString("User_Agent", "90");
                        mPreferences.setString("Level_Version", "600");

                    } else {

                        initAppSet(userName, userPwd, result);

                    }
                    toastMsg("重连成功");

                } else if (result.mResult == -2) {
                    toastMsg("账号未注册");
                } else if (result.mResult == -3) {
                    toastMsg("密码错误，请重新输入");
                } else if (result.mResult == -8) {
                    toastMsg("该账号已被注销");
                } else {
                    toastMsg("登录失败");
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Copies the login reply into both preference stores. Dates and levels are saved as strings by
     * concatenation with "", while user_version is kept as an int. The UserType written here is
     * what the next execLogin run reads.
     */
    public void initAppSet(String userName, String userPwd, LoginInfo login) {
        Log.e("TAG", "重新连接后的接口数据loginInfo：================================="+login.toString());

        Log.e("TAG", "重新连接成功后的接口数据loginInfo.mLevelVersion：================================="+login.mLevelVersion);
        Log.e("TAG", "重新连接成功后的接口数据loginInfo.mUserVersion：================================="+login.mUserVersion);
        Log.e("TAG", "重新连接成功后的接口数据loginInfo.mUserAgent：================================="+login.mUserAgent);
        Log.e("TAG", "重新连接成功后的接口数据loginInfo.mEndDate：================================="+login.mEndDate);
        Log.e("TAG", "重新连接成功后的接口数据loginInfo.mNowDate：================================="+login.mNowDate);
        Log.e("TAG", "重新连接成功后的接口数据loginInfo.mthirdId：================================="+login.mthirdId );
        mSharedPreferencesTool.saveName(login.mUserName);
        mSharedPreferencesTool.savemEndDate(login.mEndDate + "");
        mPreferences.setString("nowdata", login.mNowDate + "");
        mPreferences.setString("enddate", login.mEndDate + "");
        mPreferences.setString("Level_Version", login.mLevelVersion + "");
        mPreferences.setString("User_Agent", login.mUserAgent + "");
        mPreferences.setInt("user_version", login.mUserVersion);
        mPreferences.setString("UserType", login.mUserType + "");
    }
}
