/*
 * Shows a list of integer codes, each row holding its number as text and an image that marks
 * selection. Tapping an image resets the previously selected image to unselected, marks the tapped
 * one and stores its integer tag in the static selectedItemValue. Other code can read that field
 * after the tap. getView applies the selected or unselected background on every bind by comparing
 * the row's code with selectedItemValue.
 */
package com.fennomex.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennomex.app.R;

import java.util.ArrayList;

public class PledgeCodeAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mLayoutInflater;
	private ArrayList<Integer> pledgeList;
	/**
	 * Static, so it is shared by all instances and screens. It holds the tapped item's value (the
	 * tag) and stays 0 until the first tap.
	 */
	public static int selectedItemValue;
	/**
	 * The image now showing the selected background, which the next tap resets. It is null until a
	 * tap, or until a bind of the selected code.
	 */
	private ImageView referenceImage;
	
	/**
	 * One listener is shared by all rows. It takes the code from the tapped view's tag, which
	 * getView sets on each bind.
	 */
	View.OnClickListener clickReferenceImg = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if(referenceImage != null) referenceImage.setBackgroundResource(R.drawable.unselected_img);
			  referenceImage = (ImageView)view;
			  referenceImage.setBackgroundResource(R.drawable.selected_img);
			  selectedItemValue = (Integer) view.getTag();
		}
	};
	
	public PledgeCodeAdapter(Context context,ArrayList<Integer> pledgeList){
		this.context = context;
		this.pledgeList = pledgeList;
		mLayoutInflater = LayoutInflater.from(context);
		System.out.println("Print the Size of the ArrayList :"+this.pledgeList.size());
	}
	
	@Override
	public int getCount() {
		return pledgeList.size();
	}

	@Override
	public Integer getItem(int position) {
		return pledgeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.pledgelist_row,null);
			holder = new ViewHolder();
            holder.description = (TextView) convertView.findViewById(R.id.pledgeCodeTxtList);
            holder.img = (ImageView) convertView.findViewById(R.id.SelectpledgeCode);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
		holder.img.setOnClickListener(clickReferenceImg);
		Integer integer = getItem(position);
		if(integer != null){
			System.out.println("Print the Number :"+integer);
			holder.description.setText(integer+"");
			holder.img.setTag(integer);
			// A recycled row shows its own item's state, and the selected item's image is the
			// one a later tap resets.
			if (integer == selectedItemValue) {
				referenceImage = holder.img;
				holder.img.setBackgroundResource(R.drawable.selected_img);
			} else {
				holder.img.setBackgroundResource(R.drawable.unselected_img);
			}
		}
		return convertView;
	}
	
	private static class ViewHolder {
        TextView description;
        ImageView img;
    }
	
}
