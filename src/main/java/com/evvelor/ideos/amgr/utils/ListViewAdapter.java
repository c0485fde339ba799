/*
 * Binds app entries to rows of the our_apps_list_item layout. Like the profile list adapter,
 * getView inflates a row only when no recycled view is offered, and keeps the child views in a
 * ViewHolder set as the row's tag. Only the title is set per row; the icon view is held but left
 * as inflated. The list passed in is shared with ArrayAdapter and is read by getCount and getItem.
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

public class ListViewAdapter extends ArrayAdapter<OurAppsListViewItem> {

    private Context mContext = null;

    private List<OurAppsListViewItem> mItems;

    public ListViewAdapter(Context context, List<OurAppsListViewItem> lvItems) {

        super(context, R.layout.our_apps_list_item, lvItems);

        this.mContext = context;
        this.mItems = lvItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Log.i("adapter", "getview");
        ViewHolder viewHolder = null;
        if ( convertView == null ) {

            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.our_apps_list_item, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.cliIcon);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.cliTitle);
            convertView.setTag(viewHolder);
        }
        else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        // position indexes mItems directly, so it must lie between 0 and getCount() - 1.
        viewHolder.tvTitle.setText(mItems.get(position).getTitle());
        
        return convertView;
    }

    private static class ViewHolder {

        ImageView ivIcon;
        TextView tvTitle;
    }
    
    @Override
    public int getCount(){
    	return mItems.size();
    }
    
    @Override
    public OurAppsListViewItem getItem(int position){
    	return mItems.get(position);
    }
}
