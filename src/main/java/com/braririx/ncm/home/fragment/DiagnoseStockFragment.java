/*
 * Shows an evaluation of one stock. newInstance stores the name, code and page index, initBundle
 * reads them back, and initData posts the code to the main server. A reply with result "1" is used
 * to build a child detail fragment, a five-axis radar chart and three text views. Any other
 * outcome only changes the empty layout's type. Tapping the empty layout sends the same request
 * again, so stockName, stockCode and index must be set before initData runs.
 */
package com.braririx.ncm.home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.home.base.BaseTitleFragment;
import com.braririx.ncm.home.been.DiagnoseStockInfo;
import com.braririx.ncm.home.utils.TDevice;
import com.braririx.ncm.home.view.RadarData;
import com.braririx.ncm.home.view.RadarView;
import com.braririx.ncm.home.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiagnoseStockFragment extends BaseTitleFragment implements View.OnClickListener{

    private static final String TAG = "DiagnoseStockFragment";
    private RadarView mRadarView;
    private TextView mDescription,mUpDescrip,mStockValue;
    private FrameLayout mFragmentContainer;
    private EmptyLayout mEmptyLayout;

    private static final String ARG_STOCK_NAME = "stock_name";
    private static final String ARG_STOCK_CODE = "stock_code";
    private static final String ARG_PAGE_INDEX="page_index";
    private String stockName,stockCode;
    private int index;
    private DiagnoseStockInfo diagnoseStockInfo;

    /**
     * The values go into the arguments Bundle so initBundle can read them back when the framework
     * recreates the fragment; null name or code values are stored as given.
     */
    public static DiagnoseStockFragment newInstance(String stockName,String stockCode,int index) {

        Bundle args = new Bundle();
        args.putString(ARG_STOCK_NAME,stockName);
        args.putString(ARG_STOCK_CODE,stockCode);
        args.putInt(ARG_PAGE_INDEX,index);
        DiagnoseStockFragment fragment = new DiagnoseStockFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        stockName = bundle.getString(ARG_STOCK_NAME);
        stockCode = bundle.getString(ARG_STOCK_CODE);
        // getInt returns 0 when the key is absent, so a fragment created without newInstance uses
        // page index 0.
        index = bundle.getInt(ARG_PAGE_INDEX);
    }

    @Override
    protected String getTitleString() {
        // The title joins the resource string and stockName with a hyphen; if stockName is null,
        // Java string concatenation appends the text "null".
        return getString(R.string.diagnose_stock_fragment)+"-"+stockName;
    }

    @Override
    protected int getTitleRes() {
        return 0;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_diagnose_stock;
    }
    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mRadarView = (RadarView) root.findViewById(R.id.radar_view);
        mDescription = (TextView) root.findViewById(R.id.description_tv);
        mUpDescrip = (TextView) root.findViewById(R.id.description_up_tv);
        mStockValue= (TextView) root.findViewById(R.id.stock_value_tv);
        mFragmentContainer = (FrameLayout) root.findViewById(R.id.detail_fragment_container);
        mEmptyLayout = (EmptyLayout) root.findViewById(R.id.error_layout);
        // The unit is pixels, so the value returned by TDevice.dp2px(12) is applied as the final
        // size without further scaling.
        mUpDescrip.setTextSize(TypedValue.COMPLEX_UNIT_PX, TDevice.dp2px(12));
        mDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, TDevice.dp2px(12));
        mEmptyLayout.setOnLayoutClickListener(this);
        // loading state
        mEmptyLayout.setErrorType(2);
    }

    @Override
    protected void initData() {
        super.initData();
        requestData();

    }
    public void requestData(){
        UrlBuilder builder = new UrlBuilder();
        // Only the host changes with ServerManager; the stock code travels in the POST body built
        // by getParams, not in the URL.
        String url = builder
                .setHost(ServerManager.getInstance().getMainServer())
                .setPath("/Eval/StockEvaluation")
                .build();
        JVolley jVolley = JVolley.getVolley(mContext);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A reply that arrives after the user has left the screen is dropped.
                if (!isAdded()) return;
                //解析json
                Gson gson = new Gson();
                try {
                    diagnoseStockInfo = gson.fromJson(response, DiagnoseStockInfo.class);
                } catch (JsonSyntaxException e) {
                    diagnoseStockInfo = null;
                }

                // The detail fragment and radar are built only when result is "1". Any other value,
                // or a reply that is empty or not JSON, switches the empty layout to type 5 without
                // touching the views.
                if (diagnoseStockInfo != null && "1".equals(diagnoseStockInfo.getResult())){
                    updateUI(diagnoseStockInfo,index);
                    mEmptyLayout.setErrorType(4);
                }else {
                    mEmptyLayout.setErrorType(5);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this for network failures and for non-success HTTP statuses; the
                // views filled by an earlier success are left untouched.
                mEmptyLayout.setErrorType(1);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<String, String>();
                map.put("sec_code",stockCode);
                return map;
            }
        };
        jVolley.addToRequestQueue(request);

    }

    public void updateUI(DiagnoseStockInfo diagnoseStockInfo,int index){
        // The transaction adds rather than replaces, so each successful response places one more
        // detail fragment in the container.
        DiagnoseStockDetailFragment stockDetailFragment = DiagnoseStockDetailFragment.newInstance(diagnoseStockInfo,index);
        // The detail fragment is added into the container only after data arrives, because it is
        // created from the parsed info. The data may arrive after the screen has stopped.
        getChildFragmentManager().beginTransaction().add(R.id.detail_fragment_container,stockDetailFragment).commitAllowingStateLoss();
        setRadarData(diagnoseStockInfo);
        setViews(diagnoseStockInfo);
    }

    public void setViews(DiagnoseStockInfo diagnoseStockInfo){
        // Only entries with type_id 0 fill the score and texts. If several exist the last one
        // wins, and if none exist the texts keep their earlier content.
        for (DiagnoseStockInfo.DataBean dataBean : diagnoseStockInfo.getData()){
            if (dataBean.getType_id()==0){
                mStockValue.setText(dataBean.getScore()+"");
                String str = getResources().getString(R.string.diagnose_stock_description);
                // The description resource is a format template whose specifier receives
                // percentrank, and the fixed diagnose_description text is appended after it.
                String s = String.format(str,dataBean.getPercentrank());
                mUpDescrip.setText(s+getString(R.string.diagnose_description));
                mDescription.setText(dataBean.getEvaluate()+"");
            }

        }

    }
    public void setRadarData(DiagnoseStockInfo diagnoseStockInfo){
        mRadarView.setEmptyHint("无数据");
        List<Integer> layerColor = new ArrayList<>();
        Collections.addAll(layerColor, Color.parseColor("#00000000"));
        mRadarView.setLayerColor(layerColor);
        List<String> mTitles = new ArrayList<>();

        // The titles are listed in the same order in which the scores for type_id 1 to 5 are
        // appended below, so each title lines up with one axis value.
        Collections.addAll(mTitles,getString(R.string.value), getString(R.string.k_line),getString(R.string.upside),getString(R.string.main),getString(R.string.popularity));
        mRadarView.setVertexText(mTitles);
        List<Float> radarData = new ArrayList<>();
        Map<Integer,Integer> mRadarMap = new HashMap<>();
        // Scores are keyed by type_id, and a later entry with the same id overwrites an earlier
        // one. Example: entries (1,70), (3,40), (1,80) leave the map as {1=80, 3=40}.
        for (int i=0;i<diagnoseStockInfo.getData().size();i++){
            mRadarMap.put(diagnoseStockInfo.getData().get(i).getType_id(),diagnoseStockInfo.getData().get(i).getScore());
        }
        // Ids 1 to 5 are read in order, and a missing id becomes 0, so radarData always holds
        // exactly five values. The example above yields [80, 0, 40, 0, 0]. Type 0 and ids above 5
        // never reach the chart.
        if (mRadarMap.get(1)==null){
            radarData.add(0f);
        }else {
            radarData.add((float)mRadarMap.get(1));
        }
        if (mRadarMap.get(2)==null){
            radarData.add(0f);
        }else {
            radarData.add((float)mRadarMap.get(2));
        }
        if (mRadarMap.get(3)==null){
            radarData.add(0f);
        }else {
            radarData.add((float)mRadarMap.get(3));
        }
        if (mRadarMap.get(4)==null){
            radarData.add(0f);
        }else {
            radarData.add((float)mRadarMap.get(4));
        }
        if (mRadarMap.get(5)==null){
            radarData.add(0f);
        }else {
            radarData.add((float)mRadarMap.get(5));
        }
        Collections.addAll(radarData);
        RadarData data = new RadarData(null, radarData, Color.parseColor("#EFFFFFFF"));
        mRadarView.addData(data);
        mRadarView.setRadarLineColor(Color.parseColor("#EFEFEF"));
        mRadarView.setVertexTextColor(Color.parseColor("#EFEFEF"));
        mRadarView.setLayer(5);
        mRadarView.setRadarLineWidth(0.8f);
    }

    @Override
    public void onClick(View v) {
        // The layout returns to the loading type before the request goes out again, following the
        // same path as initData.
        mEmptyLayout.setErrorType(2);
        requestData();
    }
}
