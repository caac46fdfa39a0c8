package com.android.listing;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.arlogin.activity.R;
import com.android.arlogin.util.AddParameter;

import java.util.List;

/** 
 * 用于绑定自定义ListView的适配器
 */
public class ParameterListAdapter extends BaseAdapter {
	/**
	 * Adapter for the saved parameter list; it shares the list passed in rather than keeping its
	 * own.
	 */
	private LayoutInflater inflater;
	private List parameters;
	Intent intent; 

	Context context;

	public ParameterListAdapter(Context context, List parameterList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.parameters = parameterList;
	}

	@Override
	public int getCount() {
		return this.parameters.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem always returns null and getItemId always 0, so callers must read the list by
		// position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ParameterViewHolder viewHolder;
		// A recycled row reuses the holder stored in its tag and skips the findViewById lookups.
		if (convertView == null) {
			viewHolder = new ParameterViewHolder(ParameterListAdapter.this);
			convertView = this.inflater.inflate(R.layout.list_item, null);

			viewHolder.arImage = ((ImageView) convertView.findViewById(R.id.ar_image));
			viewHolder.editButton = ((ImageView) convertView.findViewById(R.id.edit_but));
			viewHolder.nameText = ((TextView) convertView.findViewById(R.id.name_list));
			viewHolder.ipText = (TextView) convertView.findViewById(R.id.iport_list);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ParameterViewHolder) convertView.getTag();
		}
		AddParameter addAR = (AddParameter) this.parameters.get(position);
		// A row gets the highlighted background only when enabled, with a non-empty sid and
		// non-null items.
		if (addAR.getEnabled() && (addAR.getSid() != null)
				&& (!addAR.getSid().equals("")) && (addAR.getItems() != null)) {
			convertView.setBackgroundResource(R.drawable.blue1);
		} else {
			convertView.setBackgroundResource(R.drawable.list_shape_corner);
		}

		viewHolder.nameText.setText(addAR.getFarmName());
		viewHolder.ipText.setText(addAR.getIp() + ":" + addAR.getPort());

		// Listeners are made afresh on each bind so the edit button carries the row's current
		// position.
		viewHolder.arImage.setOnClickListener(new IconClickListener(this));
		// 编辑按钮
		viewHolder.editButton.setOnClickListener(new EditClickListener(this, position));

		return convertView;
	}

}
