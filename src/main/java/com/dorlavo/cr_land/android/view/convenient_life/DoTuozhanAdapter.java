/*
 * Fills grid tiles with pictures from a list of JSON objects supplied by DoConvenientActivity.
 * Once layout has run, getView sizes each tile's image to half its measured width and reports that
 * height to the activity the first time. It also queues the "pic" url with the shared image
 * loader. The url is stored as the image view's tag as well, so a finished load is drawn only if
 * the tile still shows that url.
 */
package com.dorlavo.cr_land.android.view.convenient_life;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dorlavo.anaf.model.net.ImageLoadQueueManage;

import com.dorlavo.cr_land.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class DoTuozhanAdapter extends BaseAdapter
{
	private static final String TAG = "ActivityListAdapter";
	private DoConvenientActivity activity;
	private ArrayList<JSONObject> data;
	/**
	 * Set after the first tile is measured, so setGridHeight runs at most once for each adapter.
	 */
	private boolean isUpdateGrid = false;
	ImageLoadQueueManage imageLoadQueueManage = ImageLoadQueueManage.getInstance();
	public DoTuozhanAdapter(DoConvenientActivity activity, ArrayList<JSONObject> data)
	{
		this.activity = activity;
		this.data = data;
		isUpdateGrid = false;
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		Holder holder = null;
		if (convertView == null)
		{
			holder = new Holder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_tuozhan, null);
			convertView.setTag(holder);
			initView(convertView, holder);
		} else
		{
			holder = (Holder) convertView.getTag();
		}
		JSONObject item = data.get(position);
		final ImageView finalImage = holder.iv_item_activity_img;
		// Only position 0 gets the placeholder background; other tiles get the layout's grey until
		// their picture loads, and the tag keeps a late load for an earlier position off the tile.
		if (position==0) {
			holder.iv_item_activity_img.setBackgroundResource(R.drawable.zhoubian_up);
		} else {
			holder.iv_item_activity_img.setBackgroundColor(0xFFE0E0E0);
		}
		finalImage.setTag(item.optString("pic"));
		// Posting waits until the view has been laid out, since getWidth returns 0 before that.
		finalImage.post(new Runnable()
		{
			public void run()
			{
				int targetPxW = finalImage.getWidth();
				// Height is width times 105 over 210 in integer maths: a tile 300 px wide gets 150
				// px, and an odd width such as 301 also gives 150.
				int targetPxH = targetPxW * 105 / 210;
				// Replaces the view's params with LinearLayout ones, which takes the parent to be
				// a LinearLayout.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(targetPxW, targetPxH);
				finalImage.setLayoutParams(params);
				if (!isUpdateGrid)
				{
					// Only the first measured tile's height is passed, so all tiles are taken to
					// share one height.
					activity.setGridHeight(targetPxH);
					isUpdateGrid = true;
				}
			}
		});

		imageLoadQueueManage.loadBitmap(item.optString("pic"),
				new ImageLoadQueueManage.loadListener()
				{
					@Override
					public void onLoadSuccee(String url, Bitmap bitmap)
					{
						// A failed load, with a null bitmap, or one for a url the tile no longer
						// shows, leaves the background unchanged.
						if (bitmap != null && url.equals(finalImage.getTag()))
						{
							Drawable topDrawable = new BitmapDrawable(bitmap);
							finalImage.setBackgroundDrawable(topDrawable);
						}
					}
				});

		return convertView;
	}

	private void initView(View convertView, Holder holder)
	{
		holder.iv_item_activity_img = (ImageView) convertView.findViewById(R.id.image);
	}

	class Holder
	{
		ImageView iv_item_activity_img;// image
		TextView tv_item_activity_name;// 标题
		TextView tv_item_activity_time;// 时间
		String id;
		String imageUrl;

	}

}
