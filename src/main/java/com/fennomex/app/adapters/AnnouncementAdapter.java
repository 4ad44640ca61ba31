/*
 * Feeds a list widget with rows built from a shared list whose items are either announcements or
 * events, both AnnounceEventParent subtypes. getView inflates the row layout only when no recycled
 * view is given and keeps its two text views in a ViewHolder stored as the view's tag. It then
 * casts the item according to isAnnounce() and fills in the short description, rendered as HTML,
 * and the date. Rows alternate between two background drawables by even or odd position. The list
 * is kept by reference, not copied, so later changes to it appear once the list view is notified.
 */
package com.fennomex.app.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennomex.app.R;
import com.fennomex.app.storages.AnnounceEventParent;
import com.fennomex.app.storages.Announcement;
import com.fennomex.app.storages.Event;

import java.util.ArrayList;

public class AnnouncementAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater mLayoutInflater;
	/**
	 * Owned by the caller; getCount and getView read it directly, so its size must not change
	 * without notifying the adapter.
	 */
	private ArrayList<AnnounceEventParent> announceList;
	
	public AnnouncementAdapter(Context context,ArrayList<AnnounceEventParent> announceList){
		this.context = context;
		this.announceList = announceList;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return announceList.size();
	}

	@Override
	public AnnounceEventParent getItem(int position) {
		return announceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.announcement_listrow,null);
			holder = new ViewHolder();
            holder.description = (TextView) convertView.findViewById(R.id.DescriptionTag);
            holder.dateTxt = (TextView) convertView.findViewById(R.id.AnnouncementDate);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
		// The type comes from isAnnounce(), not instanceof, so an item reporting true must really
		// be an Announcement or the cast fails.
		AnnounceEventParent currentObj = announceList.get(position);
		if(currentObj.isAnnounce()){
			Announcement announcement = (Announcement)currentObj;
			if(announcement != null){
				RelativeLayout rowLayout = (RelativeLayout)convertView.findViewById(R.id.parentTag);
				// Example: positions 0 and 2 get comment_bar, and 1 and 3 get comment_bar_sec. The
				// background is set on every bind so a recycled view never keeps the stripe of the
				// row it showed before.
				if(position %2 ==0) rowLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.comment_bar));
				else rowLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.comment_bar_sec));
				holder.description.setText(Html.fromHtml(announcement.getShortdescription()));
				holder.dateTxt.setText(announcement.getDate());
			}
		}
		else {
			// Any item whose isAnnounce() is false is treated as an Event.
			Event event = (Event)currentObj;
			if(event != null){
				RelativeLayout rowLayout = (RelativeLayout)convertView.findViewById(R.id.parentTag);
				if(position %2 ==0) rowLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.comment_bar));
				else rowLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.comment_bar_sec));
				System.out.println("Short Description :"+event.getShortdescription());
				holder.description.setText(Html.fromHtml(event.getShortdescription()));
				holder.dateTxt.setText(event.getDate());
			}
		}
		return convertView;
	}

	private static class ViewHolder {
        TextView description;
        TextView dateTxt;
    }
}
