/*
 * Adapts the breadcrumb list built by Explorer.getPathArray into clickable labels. Each label
 * shows a folder name and carries that folder's full path in its tag. A tap hands the tag to the
 * hosting activity through PathButton, which reopens that folder.
 */
package my.sid.themes.explore;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import my.sid.themes.R;

public class PathAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater minflater;
	private ArrayList<PathData> pathdata;
	
	/**
	 * The context must implement PathButton, or the cast in the click listener fails when a crumb
	 * is tapped.
	 */
	PathAdapter(Activity context,ArrayList<PathData> pathdata){
		this.context = context;
		this.pathdata = pathdata;
		minflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return pathdata.size();
	}

	@Override
	public Object getItem(int position) {
		return pathdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = minflater.inflate(R.layout.pathitem,parent,false);
			holder = new ViewHolder();
			holder.pathname = convertView.findViewById(R.id.pathname);
			// The listener is attached once per inflated view and reads the tag at click time, so
			// a reused view reports the crumb it currently shows.
			holder.pathname.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((PathButton) context).onPathButtonClick((String) v.getTag());
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.pathname.setText(pathdata.get(position).getPathName());
		// Rebinding refreshes the tag as well as the text, keeping the click target in step with
		// the label.
		holder.pathname.setTag(pathdata.get(position).getPathDir());
		return convertView;
	}
	private class ViewHolder{
		public TextView pathname;
	}
}
