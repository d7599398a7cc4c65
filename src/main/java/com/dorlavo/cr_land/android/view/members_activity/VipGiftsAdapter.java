/*
 * Lists gifts with an icon, name, point cost and chosen quantity, and lets the user pick a
 * quantity of 0 to 10 per row. Tapping a row's drop-down icon stores that row's position and
 * quantity TextView in shared fields, then shows one lazily built dialog. Confirming the dialog
 * writes the quantity into score_count, updates that row, and recomputes the total shown in the
 * TextView passed in by the caller. getChangeGifts hands out the live position-to-quantity map.
 */
package com.dorlavo.cr_land.android.view.members_activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorlavo.anaf.model.net.ImageLoadStackManage;

import com.dorlavo.cr_land.R;
import com.dorlavo.jcom.roundimage.RoundAngleImageView;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipGiftsAdapter extends BaseAdapter implements View.OnClickListener {
	private static final String TAG = "VipGiftsAdapter";
	private JSONArray datas;
	private LayoutInflater inflater;
	private ImageLoadStackManage manager;
	private Context context;
	
	private Dialog dialog;
	private TextView tv_score;
	private TextView tv_score_total;
	/**
	 * Each entry's index equals its quantity, so counts[which] parses back to which.
	 */
	private String[] counts = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
	// matches the item checked by default in the dialog
	private int which = 0;
	/**
	 * Position of the row whose quantity is being chosen; -1 until a row is tapped.
	 */
	private int select = -1;
	/**
	 * Maps list position to chosen quantity; a choice of 0 stays in the map and adds nothing to
	 * the total.
	 */
	private HashMap<Integer, Integer> score_count;
	
	public VipGiftsAdapter(JSONArray datas,Context context,TextView tv_score_total){
		this.datas = datas;
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		manager = ImageLoadStackManage.getInstance();
		this.tv_score_total = tv_score_total;
		score_count = new HashMap<Integer, Integer>();
	}
	
	@Override
	public int getCount() {
		return datas.length();
	}

	@Override
	public Object getItem(int position) {
		return datas.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final JSONObject data = datas.optJSONObject(position);
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_vip_gift, null);
		}
		final RoundAngleImageView iv_gift_icon = (RoundAngleImageView) convertView.findViewById(R.id.iv_gift_icon);
		// The tag holds the url the row shows now, so a late load for a recycled row is dropped.
		iv_gift_icon.setTag(data.optString("pic_url"));
		manager.loadBitmap(data.optString("pic_url"), new ImageLoadStackManage.loadListener() {
			@Override
			public void onLoadSuccee(String url, Bitmap bitmap) {
				if (url.equals(iv_gift_icon.getTag()))
					iv_gift_icon.setImageBitmap(bitmap);
			}
		});
		TextView tv_gift_name = (TextView) convertView.findViewById(R.id.tv_gift_name);
		TextView tv_gift_score = (TextView) convertView.findViewById(R.id.tv_gift_score);
		ImageView iv_xiala = (ImageView) convertView.findViewById(R.id.iv_xiala);
		tv_gift_name.setText(data.optString("title"));
		tv_gift_score.setText("兑换积分：" + data.optString("point") + "积分");
		final TextView tv_score = (TextView) convertView.findViewById(R.id.tv_score);
		// A recycled row shows this position's chosen quantity, 0 if none.
		tv_score.setText(score_count.containsKey(position) ? String.valueOf(score_count.get(position)) : counts[0]);
		iv_xiala.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is built once and shared, so the tapped row's TextView and position
				// are stored here for its positive button to use.
				VipGiftsAdapter.this.tv_score = tv_score;
				select = position;
				if(dialog == null)
					dialog = onCreateDialog();
				dialog.show();
			}
		});
		// The position tag is what onClick(View) reads back.
		iv_xiala.setTag(position);
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		// Expects the clicked view's tag to be an Integer position.
		select = (Integer) v.getTag();
		if(dialog == null)
			dialog = onCreateDialog();
		dialog.show();
	}
	
	protected Dialog onCreateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("选择兑换礼品数量");

        // Set up the buttons
        builder.setSingleChoiceItems(counts, 0, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only records the picked index; nothing is saved until the positive button is
				// pressed, and the value carries over to later showings.
				VipGiftsAdapter.this.which = which;
			}
		});
        
        builder.setPositiveButton("确 定 ", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Replaces any earlier quantity for the same position.
				score_count.put(select, Integer.parseInt(counts[VipGiftsAdapter.this.which]));
				tv_score.setText(counts[VipGiftsAdapter.this.which]);
				
				// Recomputed after the map update so the new quantity is counted.
				calTotalScore();
				dialog.dismiss();
			}
		});

        return builder.create();
    }
	
	/**
	 * Sums point times quantity over every chosen position. For example, point "50" with quantity
	 * 2 and point "30" with quantity 1 give 130. A non-numeric point makes Long.parseLong throw.
	 */
	private void calTotalScore(){
		Iterator<Integer> it = score_count.keySet().iterator();
		long totalScore = 0;
		while(it.hasNext()){
			int position = it.next();
			totalScore = totalScore + Long.parseLong(datas.optJSONObject(position).optString("point")) * score_count.get(position);
		}
		
		tv_score_total.setText("所需积分：" + totalScore + "分");
	}
	
	/**
	 * Keys are list positions and values are quantities.
	 */
	public HashMap<Integer, Integer> getChangeGifts(){
		return score_count;
	}

}
