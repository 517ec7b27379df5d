/*
 * Shows one row per route with its name, time and distance. An empty list shows a single row from
 * HemaAdapter's getEmptyView instead. Each row's tag holds its Route, which the click listener
 * passes in the intent that opens RouteMapActivity.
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
import com.welvatro.zqfy.activity.RouteMapActivity;
import com.welvatro.zqfy.model.Route;

import java.util.ArrayList;

/**
 * The routes of one kind (bus, drive or walk); a tap opens the route on the map.
 */
public class RouteListAdapter extends HemaAdapter {
	private Context mContext;
	private ArrayList<Route> routes;

	public RouteListAdapter(Context context, ArrayList<Route> routes) {
		super(context);
		mContext = context;
		this.routes = routes;
	}

	@Override
	public int getCount() {
		// An empty list still counts one item, the empty-state row that getView returns.
		return routes.size() == 0 ? 1 : routes.size();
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
		if (routes.size() == 0)
			return getEmptyView(parent);
		View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_route, null);
		Route route = routes.get(position);
		((TextView) view.findViewById(R.id.name)).setText(route.getName());
		((TextView) view.findViewById(R.id.time)).setText(route.getTime());
		((TextView) view.findViewById(R.id.distance)).setText(route.getDistance());
		// The listener reads the route from the view's tag rather than capturing position.
		view.setTag(route);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, RouteMapActivity.class);
				// Route travels as an intent extra, so it must be Serializable or Parcelable for
				// this call to compile.
				intent.putExtra("route", (Route) v.getTag());
				mContext.startActivity(intent);
			}
		});
		return view;
	}
}
