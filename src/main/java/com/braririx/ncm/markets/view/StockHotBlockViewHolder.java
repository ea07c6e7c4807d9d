/*
 * Shows a ranking of hot blocks in a three-column grid and links to the full block list. The
 * constructor binds the views, attaches the adapter and the "more" click handler, then starts the
 * first fetch. execReqBlockRank gets the ranking from the TCPDataService singleton on a background
 * thread and passes its datas to the adapter on the main thread.
 */
package com.braririx.ncm.markets.view;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.datamanager.socket.ResBlockRank;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.markets.activity.ListOfBlockActivity;
import com.braririx.ncm.markets.adapter.StockHotBlockAdapter;

public class StockHotBlockViewHolder {

    private TCPDataService mDataService = TCPDataService.getInstance();
    private Context context;
    private View rootView;
    private RecyclerView mRcvContainer;
    private StockHotBlockAdapter mAdapter;
    private TextView textViewMore;

    /**
     * Holds the rank task most recently started; it is assigned from inside doInBackground, on the
     * worker thread.
     */
    private AsyncTask mRankTask;

    public StockHotBlockViewHolder(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        mRcvContainer = (RecyclerView) rootView.findViewById(R.id.rcv_container);
        textViewMore = (TextView) rootView.findViewById(R.id.tv_hot_rank_more);
        // Three columns in the grid.
        mRcvContainer.setLayoutManager(new GridLayoutManager(context, 3));
        mAdapter = new StockHotBlockAdapter(context);
        mRcvContainer.setAdapter(mAdapter);

        textViewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListOfBlockActivity.intentMe(context);

            }
        });

        // Starts the first fetch last, after the adapter is attached, so onPostExecute has an
        // adapter to update.
        execReqBlockRank();

    }


    public void execReqBlockRank() {

        // The blocking getBlockRank call runs in doInBackground off the main thread; onPostExecute
        // runs on the main thread, where the adapter can be updated.
        new AsyncTask<Void, Void, ResBlockRank>() {
            @Override
            protected ResBlockRank doInBackground(Void... params) {
                mRankTask = this;
                return mDataService.getBlockRank(0, 6, "1");
            }

            @Override
            protected void onPostExecute(ResBlockRank resBlockRank) {
                super.onPostExecute(resBlockRank);
                mAdapter.updateData(resBlockRank.datas);
            }
        }.execute();

    }


}
