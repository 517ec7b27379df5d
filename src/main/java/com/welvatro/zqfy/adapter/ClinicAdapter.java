/*
 * Shows hospitals as a list of clickable names, or a single empty-state row when the list is
 * empty. Each row keeps its Hospital as the view tag, and the shared listener reads it back to
 * open ClinicDoctorActivity with the "hospital" extra.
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
import com.welvatro.zqfy.activity.ClinicDoctorActivity;
import com.welvatro.zqfy.model.Hospital;

import java.util.ArrayList;

public class ClinicAdapter extends HemaAdapter {
	private Context mContext;
	private ArrayList<Hospital> hos;
	
	public ClinicAdapter(Context context,ArrayList<Hospital> hos) {
		super(context);
		mContext=context;
		this.hos=hos;
	}

	@Override
	public int getCount() {
		// Counts one row for an empty list so getView has a slot for the empty view; three
		// hospitals give 3, none gives 1.
		return hos.size()==0?1:hos.size();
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
	public View getView(int position, View view, ViewGroup parent) {
		// The single row counted for an empty list has no Hospital behind it, so hos.get(0) would
		// throw.
		if(hos.size()==0){
			view = getEmptyView(parent);
		}else{
		LayoutInflater inflater = LayoutInflater.from(mContext);
		view = inflater.inflate(R.layout.item_department, null);
		Hospital hospital=hos.get(position);
		ViewHolder holder=new ViewHolder();
		holder.name = (TextView) view.findViewById(R.id.name);
		holder.name.setText(hospital.getName());
		view.setTag(hospital);
		view.setOnClickListener(listener);
		}
		return view;
	}

	

	private class ViewHolder {
		private TextView name;
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Only a view whose id is all_item starts the activity; any other id falls to default
			// and does nothing.
			case   R.id.all_item:
				Hospital h=(Hospital) v.getTag();
				Intent intent=new Intent(mContext,ClinicDoctorActivity.class);
				intent.putExtra("hospital", h);
				mContext.startActivity(intent);
				break;

			default:
				break;
			}
		}
	};
}
