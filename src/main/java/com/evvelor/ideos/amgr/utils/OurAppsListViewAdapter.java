/*
 * Fills a list view with one row per item, showing the item's title next to a fixed icon. The list
 * passed in backs both the base adapter and the overridden getCount() and getItem(). Row views are
 * recycled through a ViewHolder kept in each view's tag.
 */
package com.evvelor.ideos.amgr.utils;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvelor.ideos.amgr.R;

import java.util.List;

public class OurAppsListViewAdapter extends ArrayAdapter<OurAppsListViewItem>{

	private Context mContext;
	private List<OurAppsListViewItem> mItems;
	
	public OurAppsListViewAdapter(Context context, List<OurAppsListViewItem> items) {
		super(context, R.layout.our_apps_list_item, items);
		mContext = context;
		mItems = items;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		Log.i("adapter", "getview");
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// two child views are looked up once and cached in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext())
					.inflate(R.layout.our_apps_list_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.cliIcon);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.cliTitle);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvTitle.setText(mItems.get(position).getTitle());
		// Every row gets the same drawable; only the title changes with position.
		viewHolder.ivIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.fc_icon));
		
		return convertView;
	}
	
	@Override
	public int getCount() {
		return mItems.size();
	}
	
	@Override
	public OurAppsListViewItem getItem(int position) {
		return mItems.get(position);
	}
	
	/**
	 * Caches the icon and title views of one row so that recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		ImageView ivIcon;
		TextView tvTitle;
	}
}
