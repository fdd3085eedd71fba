/*
 * Shows category titles as a selectable bar. The title at selectedIndex gets the darker text color
 * and a visible indicator. A tap on any other title reports its position to the listener, moves
 * the selection and rebinds all rows. setSelected moves the selection from outside without calling
 * the listener.
 */
package com.example.module_shop.shop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppState;

import module.shop.res.R;

public class ShopBarAdapter extends RecyclerView.Adapter<ShopBarAdapter.ViewHoler> {
  private Context context;
  /**
   * Category names displayed in the bar.
   */
  private String[] titles;
  private onItemClickListener itemClickListener;
  /** Index of the currently selected category. */
  private int selectedIndex = 0;
  public ShopBarAdapter(Context context, String[] titles) {
    this.titles = titles;
    this.context = context;

  }

  @Override
  public void onBindViewHolder(ViewHoler holder, final int position) {
    holder.titleView.setText(titles[position]);
    if (position == selectedIndex) {
      holder.titleView.setTextColor(Color.parseColor("#151616"));
      holder.indicator.setVisibility(View.VISIBLE);
    } else {
      holder.titleView.setTextColor(Color.parseColor("#1E1E1E"));
      holder.indicator.setVisibility(View.GONE);
    }
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A tap on the current title does nothing. Otherwise the listener is called before
        // selectedIndex changes, so one must be set before the first tap.
        if (position == selectedIndex) {
          return;
        }
        // 通知父类所处位置
        itemClickListener.onItemSelected(position);
        // 设置被点击位置
        selectedIndex = position;
        // A full rebind repaints both the old and the new selection.
        notifyDataSetChanged();
      }

    });
  }

  @Override
  public ViewHoler onCreateViewHolder(ViewGroup parent, int viewTypeId) {
    View v = LayoutInflater.from(context).inflate(R.layout.item_shop_bar, parent, false);
    return new ViewHoler(v);
  }

  /**
   * The listener is not called here. A position outside the titles range leaves no title
   * highlighted.
   */
  public void setSelected(int position) {
    selectedIndex = position;
    notifyDataSetChanged();
  }

  public void setOnItemClickListener(onItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  @Override
  public int getItemCount() {
    // titles must be non-null.
    return titles.length;
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  public interface onItemClickListener {
    void onItemSelected(int position);
  }

  public class ViewHoler extends RecyclerView.ViewHolder {

    TextView titleView;
    View indicator;

    public ViewHoler(View itemView) {
      super(itemView);
      titleView = (TextView) itemView.findViewById(R.id.title_text);
      titleView.setTypeface(AppState.typeface);
      indicator = itemView.findViewById(R.id.indicator);
      // item bg in Android 5.0
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        try {
          itemView.setBackgroundResource(R.drawable.bg_shop_bar_item);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }


}
