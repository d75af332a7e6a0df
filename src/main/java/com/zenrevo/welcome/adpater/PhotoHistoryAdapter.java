/*
 * Builds one grid cell per photo: it inflates an image layout, caches the ImageView in a holder
 * stored as the view's tag, loads the item's URI through the shared image loader, and forces the
 * cell to a square whose side is the width given to the constructor.
 */
package com.zenrevo.welcome.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.adpater.base.KBaseAdapter;
import com.zenrevo.welcome.config.IGridPhoto;
import com.zenrevo.welcome.util.ImageLoaderUtil;

import java.util.List;

public class PhotoHistoryAdapter extends KBaseAdapter<IGridPhoto> {
	
	/**
	 * Side length in pixels, used for both the width and the height of every image cell.
	 */
	private int gvColumnWidth;
	
	Context mContext;
	
	public PhotoHistoryAdapter(Context context, List<IGridPhoto> list, int imgWidth) {
		super(context);
		this.mContext = context;
		this.gvColumnWidth = imgWidth;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A recycled view already carries its Holder as its tag, so inflation and view lookup
		// happen only for newly created cells.
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.photo_history_item, null);
			holder = new Holder();
			holder.img = (ImageView) convertView.findViewById(R.id.photo_img);
			
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		
		ImageLoaderUtil.getInstance().displayLocalImgNoOptionsImg(getItem(position).getUri(), holder.img);
		
		// The size and scale type are set again on every bind, so recycled cells always stay
		// square at the configured width.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gvColumnWidth, gvColumnWidth);
		holder.img.setLayoutParams(params);
		holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
		
		return convertView;
	}
	
	class Holder{
		ImageView img;
	}

}
