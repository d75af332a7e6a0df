/*
 * Shows a fixed array of text items as rows of a dialog list, each with an optional right arrow
 * and a top view that is hidden on the first row. Whether the arrow shows is fixed at
 * construction. Rows are inflated from item_list_dialog once and reused through a ViewHolder.
 */
package com.zenrevo.welcome.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.welcome.R;

 public class GWDialogListAdapter extends BaseAdapter {
     private Context mContext;
     private LayoutInflater mLayoutInflater;
     private boolean isShowArrow;
     /**
      * Held by reference; getCount reads its length, so it must not be null.
      */
     private CharSequence[] items;

     public GWDialogListAdapter(Context context, CharSequence[] itemArray, boolean isShowArrow) {
         this.mContext = context;
         this.isShowArrow = isShowArrow;
         this.mLayoutInflater = LayoutInflater.from(context);
         this.items = itemArray;
     }

     @Override
     public int getCount() {
         return items.length;
     }

     @Override
     public CharSequence getItem(int position) {
         return items[position];
     }

     @Override
     public long getItemId(int position) {
         return position;
     }

     @Override
     public View getView(int position, View convertView, ViewGroup parent) {
         ViewHolder holder = null;
         if (convertView == null) {
             convertView = mLayoutInflater.inflate(R.layout.item_list_dialog, parent, false);
             holder = new ViewHolder();
             holder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
             holder.topV = (View) convertView.findViewById(R.id.v_top);
             holder.arrow = (ImageView)convertView.findViewById(R.id.iv_right_arrow);
             // Set only when a row is created, because the flag never changes after construction
             // and recycled rows keep it.
             holder.arrow.setVisibility(isShowArrow ? View.VISIBLE : View.GONE);
             convertView.setTag(holder);
         } else {
             holder = (ViewHolder) convertView.getTag();
         }

         holder.contentTv.setText(items[position]);
         // Both branches are needed: a recycled row once used at position 0 would keep its top
         // view hidden otherwise.
         if (position == 0) {
             holder.topV.setVisibility(View.INVISIBLE);
         }else {
             holder.topV.setVisibility(View.VISIBLE);
         }
         return convertView;
     }

     static class ViewHolder {
         TextView contentTv;
         ImageView arrow;
         View topV;
     }
 }
