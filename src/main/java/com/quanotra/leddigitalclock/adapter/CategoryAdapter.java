/*
 * Supplies list rows that show date format samples and highlights the row whose pattern matches
 * the stored date format preference. setCategories copies in a new list and refreshes the view.
 * getView then reads that list by position and recycles row views through a holder kept in each
 * view's tag.
 */
package com.quanotra.leddigitalclock.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.applife.aquarium.digitalclock.R;
import com.quanotra.leddigitalclock.Dashboard.DateFormatItem;
import com.quanotra.leddigitalclock.utils.Prefs;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {
	/**
	 * The adapter owns this list. setCategories copies entries into it, so later edits to the
	 * caller's list are not shown until setCategories runs again.
	 */
	private ArrayList<DateFormatItem> categories = new ArrayList<>();
	private LayoutInflater inflater;

	private Activity activity;

	public CategoryAdapter(Activity context) {
		this.activity = context;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public DateFormatItem getCategory(int pos) {
		return categories.get(pos);
	}

	public void setCategories(ArrayList<DateFormatItem> activityCategories) {
		// If the passed list is null, addAll throws, the catch leaves the list empty, and the
		// refresh below still runs.
		try {
			categories.clear();
			categories.addAll(activityCategories);
		} catch (Exception e) {
			e.printStackTrace();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return getCategory(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_font, null);

			holder = new CategoryViewHolder();
			holder.categoryNameView = (TextView) convertView.findViewById(R.id.tv_category_name);
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}

		// Both colour branches run on every bind, so a recycled row never keeps an earlier
		// highlight. The check ignores case, so a stored "dd/mmm/yyyy" matches "dd/MMM/yyyy".
		try {
			holder.categoryNameView.setText(categories.get(position).sample);
			// Highlight the currently selected date format
			if(Prefs.getString(activity, "Aquarium Digital Clock: PREF_DATEFORMAT", "dd/MMM/yyyy").equalsIgnoreCase(categories.get(position).pattern))
				holder.categoryNameView.setTextColor(activity.getResources().getColor(R.color.Yellow));
			else
				holder.categoryNameView.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
		}catch (Exception e){
			e.printStackTrace();
		}
		
		return convertView;
	}

	public class CategoryViewHolder {
		TextView categoryNameView;
	}

}
