/*
 * Binds profile items to rows of the profile_list_item layout, showing each profile's icon, its
 * title and a selection mark. getView inflates a row only when no recycled view is offered. It
 * caches the row's three child views in a ViewHolder stored as the row's tag, so recycled rows
 * skip the findViewById lookups. The list passed in is shared with ArrayAdapter and is also read
 * directly by getCount, getItem and getView.
 */
package com.evvelor.ideos.amgr.profiles;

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

public class ListViewAdapter extends ArrayAdapter<ListViewItem> {

    private Context mContext = null;

    private List<ListViewItem> mItems;

    public ListViewAdapter(Context context, List<ListViewItem> lvItems) {

        super(context, R.layout.profile_list_item, lvItems);

        this.mContext = context;
        this.mItems = lvItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Log.i("adapter", "getview");
        ViewHolder viewHolder = null;
        if ( convertView == null ) {

            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.profile_list_item, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.pliIcon);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.pliTitle);
            viewHolder.ivSelected = (ImageView) convertView.findViewById(R.id.pliCheckbox);
            convertView.setTag(viewHolder);
        }
        else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.ivIcon.setImageDrawable(mItems.get(position).getIcon());
        viewHolder.tvTitle.setText(mItems.get(position).getTitle());
        // Both branches are needed because a recycled row may still show the previous item's mark;
        // INVISIBLE rather than GONE keeps the mark's space, so titles stay aligned.
        if(mItems.get(position).isSelected()){
        	viewHolder.ivSelected.setVisibility(View.VISIBLE);
        }
        else{
        	viewHolder.ivSelected.setVisibility(View.INVISIBLE);
        }
        
        return convertView;
    }

    private static class ViewHolder {

        ImageView ivIcon, ivSelected;
        TextView tvTitle;
    }
    
    @Override
    public int getCount(){
    	return mItems.size();
    }
    
    @Override
    public ListViewItem getItem(int position){
    	return mItems.get(position);
    }
}
