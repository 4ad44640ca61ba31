/*
 * Shows a given number of text rows taken from one of three string arrays in resources, chosen
 * once in the constructor. getView recycles row views through a ViewHolder and sets the text at
 * the row's position.
 */
package com.fennomex.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennomex.app.R;

public class ChapterAdapter extends BaseAdapter{
	
	Context context;
	int length;
	String[] array;
	public ChapterAdapter(Context context,int length){
		this.context = context;
		this.length = length;
		System.out.println("context class name "+context.getClass().getSimpleName());
		// The source depends on the context's class name. A name containing AudioListActivity
		// selects the audio titles. Otherwise a length of exactly 11 selects chapters, and any
		// other length selects days.
		if(context.getClass().getSimpleName().contains("AudioListActivity")){
			array = context.getResources().getStringArray(R.array.audio_file_names);
		}else{
			if(length==11){
				array = context.getResources().getStringArray(R.array.chapters);
			}else{
				array = context.getResources().getStringArray(R.array.days);
			}	
		}		
	}

	@Override
	public int getCount() {
		// The count is the length passed in, not the array size, so a length larger than the
		// chosen array makes getView throw on the extra rows.
		return length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.chapter_list_view,null);
			holder = new ViewHolder();
			holder.text = (TextView)convertView.findViewById(R.id.chapter_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.text.setText(array[position]);
		
		return convertView;
	}
	
	private static class ViewHolder {
        TextView text;
    }

}
