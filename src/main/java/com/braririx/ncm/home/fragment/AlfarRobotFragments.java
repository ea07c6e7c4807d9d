/*
 * Loads a list of robot entries from the robot server and shows them in a horizontal RecyclerView,
 * then sends a tap to one of three places based on the stored "user_version". onCreateView builds
 * the views and adapter first, then starts the network request, because the response handler
 * writes into that adapter. The response fills mRobots and the adapter with the same entries in
 * the same order, and the click handler reads mRobots by adapter position. Users at version 1 or 2
 * get a registration prompt, version 5 gets a payment screen, and any other version opens the
 * detail screen.
 */
package com.braririx.ncm.home.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.PageFragment;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.xuangu_discovery.activity.ServicePayActivity;
import com.braririx.ncm.home.activity.RobotoInforActivity;
import com.braririx.ncm.home.adapter.AlphaRobotAdapter;
import com.braririx.ncm.home.base.BaseRecyclerAdapter;
import com.braririx.ncm.home.been.RobotoIntroItems;
import com.braririx.ncm.xuangu_discovery.activity.data.Title_Data;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Alpha机器人列表
 */
public class AlfarRobotFragments extends PageFragment {
    private AlphaRobotAdapter mAlphaRobotAdapter;
    /**
     * Holds the DataBean behind each adapter row, at the same index, because onItemClick does
     * mRobots.get(position); fill it together with the adapter so the two stay aligned.
     */
    private List<RobotoIntroItems.DataBean> mRobots = new ArrayList<>();
    private RecyclerView recyclerView;
    private RequestQueue mRequestQueue;
    private MainTab_twoActivity mActivity;

    public AlfarRobotFragments() {
    }

    @Override
    public void onPageSelected() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host context is not a MainTab_twoActivity;
        // the reference is cleared again in onDetach.
        this.mActivity = (MainTab_twoActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alfar_fragment_robot, container, false);
        // setViews must run before initData, because the response listener calls
        // mAlphaRobotAdapter, which is created in setViews.
        setViews(view);
        setListeners();
        initData();
        return view;
    }

    private void initData() {
        /**请求网络*/
        execGetHomeIncomeList();
    }

    private void setViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // This call replaces the vertical manager set above, so the list scrolls horizontally.
        recyclerView.setLayoutManager(manager);

        mAlphaRobotAdapter = new AlphaRobotAdapter(getContext());
        recyclerView.setAdapter(mAlphaRobotAdapter);
        mAlphaRobotAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            /**
             * Callback invoked when RecyclerView.ViewHolder item is click
             * 当 RecyclerView.ViewHolder 的 item 被点击时 回调此函数
             *
             * @param position the position   RecyclerView.ViewHolder的位置
             * @param itemId   the item id  RecyclerView.ViewHolder itemId
             */
            @Override
            public void onItemClick(int position, long itemId) {
                // A missing "user_version" reads as 1 and so gets the registration prompt. For
                // example, a stored 5 opens the payment screen with amount 1.0, while a stored 3
                // falls through to the detail screen.
                if (MPreferences.getInstance(getContext()).getInt("user_version", 1) == 1 || MPreferences.getInstance(getContext()).getInt("user_version", 1) == 2) {
                    alertToRegist();
                } else if (MPreferences.getInstance(getContext()).getInt("user_version", 1) == 5) {
                    ServicePayActivity.intentMe(getActivity(), 1.0, "dd");
                } else {
                    // The host activity must be a BaseActivity here, and position must be a valid
                    // index into mRobots, which holds only if the adapter was filled from the same
                    // response.
                    RobotoInforActivity.intentMe(((BaseActivity) getActivity()), mRobots.get(position));
                }
            }
        });
    }

    /**
     * alert user to regist an account
     */
    private void alertToRegist() {
        new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("权限不足，请注册账号再访问")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The TCP data service is told to exit before the registration screen is
                        // opened, and both happen only when the user confirms.
                        TCPDataService.getInstance().exit();
                        MyApplication.getInstance().intentToRegistActivity(getContext());
                    }
                })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create().show();
    }

    public static AlfarRobotFragments newInstance() {
        AlfarRobotFragments instance = new AlfarRobotFragments();
        return instance;
    }

    private void setListeners() {

    }

    private void execGetHomeIncomeList() {

        // Uses the application-wide Volley queue, so the request is not tied to this fragment's
        // lifecycle.
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        UrlBuilder builder = new UrlBuilder();
        String url = builder.setHost(ServerManager.getInstance().geAlfarRobotServer())
                .setPath("/api/ai/robot/list.json")
                .build();

        Map<String, String> map = new HashMap<>();
        map.put("userId", "0");
        // Request body is {"userId":"0"}; because a non-null JSON body is passed, Volley's
        // JsonObjectRequest sends the request as POST.
        JSONObject jsObj = new JSONObject(map);

        JsonObjectRequest request = new JsonObjectRequest(
                url, jsObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String s = response.toString();
                        RobotoIntroItems robotoIntroItems = new Gson().fromJson(s, RobotoIntroItems.class);
                        // The check passes for every list, including an empty one; an empty
                        // response therefore clears mRobots.
                        if (robotoIntroItems.getData().size() >= 0) {
                            mRobots.clear();
                            mRobots.addAll(robotoIntroItems.getData());
                            // Gson serialises the DataBean list to JSON and parses it back as
                            // List<Title_Data>, which the adapter expects. Fields whose JSON names
                            // match carry over, and the order is kept, so adapter position i still
                            // matches mRobots.get(i).
                            mAlphaRobotAdapter.addAll(new Gson().<List<Title_Data>>fromJson(new Gson().toJson(robotoIntroItems.getData()), new TypeToken<List<Title_Data>>() {}.getType()));

                        }
                    }
                },
                new Response.ErrorListener() {
                    // Errors are ignored, so the list keeps whatever it showed before.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sent with every request to declare a JSON body encoded as UTF-8 and to ask for a
                // JSON reply.
                Map<String, String> map = new HashMap<>();
                map.put("Accept", "application/json");
                map.put("Content-Type", "application/json; charset=UTF-8");
                return map;
            }
        };
        mRequestQueue.add(request);
    }
}
