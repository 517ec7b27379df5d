/*
 * Shows doctors as rows with a rounded avatar, name, position and office name, or a single
 * empty-state row when the list is empty. Each row stores its Doctor as the view tag, and the
 * row's own click listener reads it back to open DoctorFirstpageActivity with the "doctor" extra.
 * The avatar is loaded through the hosting context, so the adapter must be built with a
 * FyActivity.
 */
package com.welvatro.zqfy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.zqfy.FyActivity;
import com.welvatro.zqfy.R;
import com.welvatro.zqfy.activity.DoctorFirstpageActivity;
import com.welvatro.zqfy.model.Doctor;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.image.load.XtomImageWorker;

public class ClinicDoctorAdapter extends HemaAdapter {

	private Context mContext;
	private ArrayList<Doctor> doctors;
	private XtomImageWorker iWorker;

	public ClinicDoctorAdapter(Context context, ArrayList<Doctor> doctors) {
		super(context);
		mContext = context;
		this.doctors = doctors;
		iWorker = new XtomImageWorker(context);
	}

	@Override
	public int getCount() {
		// Returns 1 when there are no doctors so the empty view fills that one row; otherwise one
		// row per doctor.
		return doctors.size() == 0 ? 1 : doctors.size();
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
		// Tested again because the extra row counted for an empty list has no Doctor;
		// doctors.get(0) would throw.
		if (doctors.size() == 0) {
			view = getEmptyView(parent);
		} else {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			view = inflater.inflate(R.layout.item_clinic_doctor, null);
			ViewHolder holder = new ViewHolder();
			Doctor doctor = doctors.get(position);
			holder.avatar =  (ImageView) view.findViewById(R.id.avatar);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.position = (TextView) view.findViewById(R.id.position);
			holder.brief = (TextView) view.findViewById(R.id.brief);
			// The cast throws ClassCastException if the context is not a FyActivity. An avatar
			// string that new URL rejects is logged, and the row is drawn without its image.
			try {
				((FyActivity)mContext).loadImageCorner(new URL(doctor.getAvatar()), holder.avatar, 500);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			holder.name.setText(doctor.getNickname());
			holder.position.setText(doctor.getPosition());
			holder.brief.setText(doctor.getOffice_name());
			view.setTag(doctor);
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Reads the doctor from the tag set above, so each row opens the doctor it was
					// built for.
					Doctor doctor = (Doctor) v.getTag();
					Intent intent = new Intent(mContext,
							DoctorFirstpageActivity.class);
					intent.putExtra("doctor", doctor);
					mContext.startActivity(intent);
				}
			});
		}
		return view;
	}

	private class ViewHolder {
		private ImageView avatar;
		private TextView name;
		private TextView position;
		private TextView brief;
	}
}
