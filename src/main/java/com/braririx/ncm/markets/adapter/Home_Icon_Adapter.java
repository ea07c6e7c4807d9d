/*
 * Binds Home_CigIcon_Two_Data entries to grid or list cells that each show a name and an icon
 * loaded from the entry's icon string through Fresco's SimpleDraweeView. Tapping anywhere in a
 * cell's item_ll layout reports that cell's index to GetListener and then redraws all cells with
 * notifyDataSetChanged. The stored mPosition is only held and returned.
 */
package com.braririx.ncm.markets.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.braririx.ncm.R;
import com.braririx.ncm.aview.data.Home_CigIcon_Two_Data;

import java.util.List;

public class Home_Icon_Adapter extends RecyclerView.Adapter<Home_Icon_Adapter.MyViewHolder> {

  private Context context;

  private List<Home_CigIcon_Two_Data> datas;

  private int mPosition;

  // 创建ViewHolder

  public class MyViewHolder extends RecyclerView.ViewHolder {

    TextView item_time_tv;

    SimpleDraweeView item_img_tv;

    LinearLayout item_ll;

    private OnItemClickListener mListener;

    public MyViewHolder(View itemView) {
      super(itemView);
      item_time_tv = itemView.findViewById(R.id.item_time_tv);
      item_img_tv = itemView.findViewById(R.id.item_img_tv);
      item_ll = itemView.findViewById(R.id.item_ll);
    }
  }

  private LayoutInflater layoutInflater;

  public Home_Icon_Adapter(Context context, List<Home_CigIcon_Two_Data> datas) {
    layoutInflater = LayoutInflater.from(context);
    this.datas = datas;
    this.context = context;
  }

  @Override
  public Home_Icon_Adapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    // Each cell is inflated from activity_icon_item, and the three child views are looked up once
    // in the holder's constructor.
    View view = View.inflate(context, R.layout.activity_icon_item, null);
    return new Home_Icon_Adapter.MyViewHolder(view);


  }

  @Override
  public void onBindViewHolder(Home_Icon_Adapter.MyViewHolder myViewHolder, final int position) {

    myViewHolder.item_time_tv.setText(datas.get(position).getName());
    myViewHolder.item_time_tv.setText(datas.get(position).getName());

    Log.e("TAG", "Icon——url :" + datas.get(position).getIcon());
    Uri uri = null ;
    // The icon string is parsed into a Uri, and SimpleDraweeView fetches and displays the image
    // from it.
    uri = Uri.parse(datas.get(position).getIcon());
    myViewHolder.item_img_tv.setImageURI(uri);


    // The listener sits on item_ll rather than on the text or image, so a tap anywhere in the cell
    // counts. It calls getListener directly, so setGetListener must be called before any tap.
    myViewHolder.item_ll.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getListener.onClick(position);
        notifyDataSetChanged();
      }
    });

  }

  @Override
  public int getItemCount() {
    return datas.size();
  }

  public interface GetListener {
    public void onClick(int index);
  }

  private GetListener getListener;

  public void setGetListener(GetListener listener) {
    this.getListener = listener;
  }


  public int getmPosition() {
    return mPosition;
  }

  public void setmPosition(int mPosition) {
    this.mPosition = mPosition;
  }


}
