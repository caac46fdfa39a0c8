package com.android.listing;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.arlogin.activity.R;
import com.android.arlogin.util.AsyncImageLoader;
import com.android.arlogin.util.ImageAndText;

import java.util.List;

/**
 * 显示应用图标和名称的列表适配器
 */
public class AppGridAdapter extends ArrayAdapter {

	/**
	 * Adapter for the icon grid; icons load asynchronously and land on whichever view is tagged
	 * with their address.
	 */
	private GridItemHolder holder;  
	private Context context;
    private LayoutInflater inflater;
    private AsyncImageLoader imageLoader;
    ListView listView;
    
    public AppGridAdapter(Activity activity,List imageAndTexts,ListView listView) {
		super(activity, 0, imageAndTexts);
		this.listView = listView; 
		 inflater = activity.getLayoutInflater();
		 context = activity;
		 imageLoader = new AsyncImageLoader();
	 }

	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.appview_item, null);
			// The holder field is overwritten on every getView call, so it only refers to the row
			// being bound now.
			holder = new GridItemHolder();
			holder.image = (ImageView)convertView.findViewById(R.id.image_grid_item);
			holder.text = (TextView)convertView.findViewById(R.id.text_grid_item);
			convertView.setTag(holder); 
		}else {
			holder = (GridItemHolder)convertView.getTag();
		}
		convertView.setBackgroundResource(R.drawable.list_shape_corner);
		ImageAndText imageAndText = (ImageAndText) getItem(position);

		String imageUrl = imageAndText.getIconUrl();
		String iconPath = imageAndText.getDescription();
		// 以地址为标签，加载完成后据此找到对应的图片控件
		holder.image.setTag(imageUrl);
		Drawable cachedImage = imageLoader.loadDrawable(context,imageUrl, new AsyncImageCallback(AppGridAdapter.this),iconPath);
		// A null result means the image is not ready yet; the default image shows until the
		// callback replaces it.
		if(cachedImage == null){
			holder.image.setImageResource(R.drawable.default_image);
		}else {
			holder.image.setImageDrawable(cachedImage);
		}
		holder.text.setText(imageAndText.getAppName()); 
		holder.text.setGravity(Gravity.CENTER);
		return convertView;		
    }
	
}
