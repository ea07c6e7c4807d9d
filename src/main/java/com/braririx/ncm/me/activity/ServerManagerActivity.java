/*
 * Lists server entries kept in preferences as a string set, shows one row per entry, and appends
 * new ones through AddServerDialog. serverInfos is the single in-memory list behind both the rows
 * and the save. The whole list is written back on every pause, replacing the stored set.
 */
package com.braririx.ncm.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.NumberUtil;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.ServerInfo;
import com.braririx.ncm.me.view.AddServerDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ServerManagerActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvBack;
    private TextView mTvStatusBar;
    private TextView mTvAddServer;
    private LinearLayout mLlServer;
    private AddServerDialog mAddServerDialog;

    /**
     * Every entry here has a matching row in mLlServer, and saveServers writes exactly this list.
     */
    private ArrayList<ServerInfo> serverInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.me_activity_server_manager);
        setViews();
        setListeners();
        initData();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.tv_back == viewId) {
            finish();
        } else if (R.id.tv_add_server == viewId) {
            mAddServerDialog.show();
        }
    }

    /**
     * Saving on each pause keeps added servers even if the activity is later destroyed without
     * another callback.
     */
    @Override
    protected void onPause() {
        super.onPause();
        saveServers();
    }

    private void setViews() {
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        if (mTranslucent){
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        }else{
            mTvStatusBar.setVisibility(View.GONE);
        }

        mTvAddServer = (TextView) findViewById(R.id.tv_add_server);
        mLlServer = (LinearLayout) findViewById(R.id.ll_server);
    }

    private void setListeners() {
        mTvBack.setOnClickListener(this);
        mTvAddServer.setOnClickListener(this);
    }

    private void initData() {
        serverInfos = new ArrayList<>();

        // Stored as a set, so load order is not kept and identical strings collapse into one
        // entry.
        Set<String> server_list = mPreferences.getStringSet("server_list", new HashSet<String>());
        for (String s : server_list) {
            String[] split = s.split(":");

            // Each entry needs at least three colon-separated fields or indexing throws; the
            // middle field goes through NumberUtil.getInt with 7789 as its second argument.
            serverInfos.add(new ServerInfo(split[0], NumberUtil.getInt(split[1],7789),split[2]));
        }

        // Clears existing rows so a repeated initData does not duplicate them.
        mLlServer.removeAllViews();
        for (ServerInfo serverInfo : serverInfos) {
            addServerItem(serverInfo);
        }

        mAddServerDialog = new AddServerDialog(this,new AddServerDialog.AddServerListener(){

            @Override
            public void addServer(ServerInfo serverInfo) {
                ServerManagerActivity.this.addServer(serverInfo);
            }
        });
    }

    /**
     * Appends with no duplicate check; identical entries merge only when saveServers builds its
     * set.
     */
    public void addServer(ServerInfo serverInfo){
        serverInfos.add(serverInfo);
        addServerItem(serverInfo);
    }

    private void addServerItem(ServerInfo serverInfo) {
        // Inflating with a null parent means any layout_ attributes on the item root are not
        // applied.
        View serverItem = getLayoutInflater().inflate(R.layout.me_item_server, null);

        TextView tv_name = (TextView) serverItem.findViewById(R.id.tv_name);
        tv_name.setText("站点:"+serverInfo.name +" ip:"+serverInfo.ip +" 端口: "+ serverInfo.port);

        mLlServer.addView(serverItem);
    }

    /**
     * Stores each entry's toString(), so reloading depends on that text splitting into at least
     * three colon-separated fields.
     */
    public void saveServers(){
        HashSet<String> server_list = new HashSet<>();
        for (ServerInfo serverInfo : serverInfos) {
            server_list.add(serverInfo.toString());
        }

        mPreferences.setStringSet("server_list",server_list);
    }

    public static void intentMe(Activity activity) {
        Intent intent = new Intent(activity, ServerManagerActivity.class);
        activity.startActivity(intent);
    }


}
