/*
 * Shows installed apps as list rows, each filled from one AppInfo with its label, icon and package
 * name, and highlights rows whose AppInfo reports selected.
 */
package com.brilatra.alwayson;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppInfo;

import java.util.List;

public class InstalledAppsListAdapter extends ArrayAdapter<AppInfo> {

	private final Context context;
	/**
	 * The same list given to the superclass, so both work on the same entries by position.
	 */
	private final List<AppInfo> appDetailsArrayList;

	public InstalledAppsListAdapter(Context context, List<AppInfo> appDetailsArrayList) {
		super(context, R.layout.app_installed_list_row, appDetailsArrayList);
		this.context = context;
		this.appDetailsArrayList = appDetailsArrayList;
	}

	/**
	 * Inflates a fresh row on each call, leaving convertView unused. Only selected rows get the
	 * highlight color, and other rows keep the layout's own background.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.app_installed_list_row, parent, false);

		TextView tvAppName = rowView.findViewById(R.id.tv_app_name);
		ImageView ivAppIcon = rowView.findViewById(R.id.iv_app_icon);
		TextView tvPackageName = rowView.findViewById(R.id.tv_package_name);
		tvAppName.setText(String
				.valueOf(appDetailsArrayList.get(position).getLabel()));
		ivAppIcon.setImageDrawable(appDetailsArrayList.get(position).getIcon());
		tvPackageName.setText(String
				.valueOf(appDetailsArrayList.get(position).getPackageName()));
		if(appDetailsArrayList.get(position).isSelected()){
			rowView.setBackgroundColor(ContextCompat.getColor(context, R.color.list_row_hover_start_color));
		}

		return rowView;
	}
}
