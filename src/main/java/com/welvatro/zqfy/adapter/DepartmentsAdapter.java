/*
 * Lists hospitals, one row per entry showing its name, and a tap opens DepartmentsProjectActivity
 * with that Hospital. The list is kept by reference, so its size at each call decides whether
 * getCount and getView show entries or a single empty row.
 */
package com.welvatro.zqfy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.zqfy.R;
import com.welvatro.zqfy.activity.DepartmentsProjectActivity;
import com.welvatro.zqfy.model.Hospital;

import java.util.ArrayList;

public class DepartmentsAdapter extends HemaAdapter {
	private Context mContext;
	private ArrayList<Hospital> hos;


	public DepartmentsAdapter(Context mContext, ArrayList<Hospital> hos) {
		super(mContext);
		this.mContext = mContext;
		this.hos = hos;
	}

	@Override
	public int getCount() {
		// An empty list still reports one row so that getView can return the empty view: 0 entries
		// give 1 row, 3 entries give 3 rows.
		return hos.size() == 0 ? 1 : hos.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (hos.size() == 0) {
			return getEmptyView(parent);
		} else {
			View v = LayoutInflater.from(mContext).inflate(
					R.layout.item_department, null);
			Hospital hospital = hos.get(position);
			ViewHolder holder = new ViewHolder();
			
			holder.name = (TextView)v.findViewById(R.id.name);
			holder.name.setText(hospital.getName());
			
			// The Hospital is stored as the row's tag, so the click handler reads the object for
			// the row that was actually tapped.
			v.setTag(hospital);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Hospital hospital = (Hospital) v.getTag();
					Intent intent = new Intent(mContext, DepartmentsProjectActivity.class);
					// putExtra accepts this object only because Hospital is Serializable or
					// Parcelable; it travels under the key "depart".
					intent.putExtra("depart", hospital);
					mContext.startActivity(intent);

				}
			});
			return v;
		}
	}

	private class ViewHolder {
		private TextView name;

	}
}
