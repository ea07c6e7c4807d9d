/*
 * Shows a league ranking in which each row has a rank marker, an avatar chosen by sex, the
 * nickname and the asset rate as a percentage. The first three positions get medal images in place
 * of a number, and later positions show position + 1 as text. Holders whose view type is 3 or 4
 * are skipped during binding and stay as created. getItemViewType only passes through the base
 * class's value.
 */
package com.braririx.ncm.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.game.bean.GameItem;
import com.braririx.ncm.home.base.BaseRecyclerAdapter;

public class LeagueMatchesAdapter extends BaseRecyclerAdapter<GameItem.DATABean> {
    private static final String TAG = "LeagueMatchesAdapter";

    public LeagueMatchesAdapter(Context context) {
        super(context, 0);
    }

    /**
     * Binding returns early for holders of either of these two view types.
     */
    private static final int VIEW_TYPE_TOP = 3;
    private static final int VIEW_TYPE_BOTTOM = 4;

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int type) {
        return new LeagueMatchesViewHolder(mInflater.inflate(R.layout.item_list_league_matches, null));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, GameItem.DATABean item, int position) {
        if (holder.getItemViewType() == VIEW_TYPE_BOTTOM) return;
        if (holder.getItemViewType() == VIEW_TYPE_TOP) return;

        LeagueMatchesViewHolder leagueMatchesViewHolder = (LeagueMatchesViewHolder) holder;
        // Each branch sets the visibility of both the medal and the number because holders are
        // recycled. For example, position 5 hides the medal and shows 6.
        if (position == 0) {
            leagueMatchesViewHolder.mGold.setVisibility(View.VISIBLE);
            leagueMatchesViewHolder.mPosition.setVisibility(View.GONE);
            leagueMatchesViewHolder.mGold.setImageResource(R.drawable.first);
        } else if (position == 1) {
            leagueMatchesViewHolder.mGold.setVisibility(View.VISIBLE);
            leagueMatchesViewHolder.mPosition.setVisibility(View.GONE);
            leagueMatchesViewHolder.mGold.setImageResource(R.drawable.second);
        } else if (position == 2) {
            leagueMatchesViewHolder.mGold.setVisibility(View.VISIBLE);
            leagueMatchesViewHolder.mPosition.setVisibility(View.GONE);
            leagueMatchesViewHolder.mGold.setImageResource(R.drawable.third);
        } else {
            leagueMatchesViewHolder.mGold.setVisibility(View.GONE);
            leagueMatchesViewHolder.mPosition.setVisibility(View.VISIBLE);
            leagueMatchesViewHolder.mPosition.setText((position + 1) + "");
        }

        // Only the exact string "1" selects the male image; any other value, including null, shows
        // the female one.
        if ("1".equals(item.getSex())) {
            leagueMatchesViewHolder.mAvatar.setImageResource(R.drawable.male);
        } else {
            leagueMatchesViewHolder.mAvatar.setImageResource(R.drawable.female);
        }

        leagueMatchesViewHolder.mName.setText(item.getNickName());
        // The rate is shown as returned with a percent sign appended, so 12.5 becomes 12.5%.
        leagueMatchesViewHolder.mProfitRate.setText(item.getAssetsRate() + "%");

    }

    private class LeagueMatchesViewHolder extends RecyclerView.ViewHolder {

        TextView mName;
        TextView mPosition;
        TextView mProfitRate;
        ImageView mAvatar;
        ImageView mGold;

        LeagueMatchesViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.tv_name);
            mPosition = (TextView) itemView.findViewById(R.id.tv_position);
            mProfitRate = (TextView) itemView.findViewById(R.id.tv_profit_rate);
            mGold = (ImageView) itemView.findViewById(R.id.iv_gold);
            mAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
        }
    }
}
