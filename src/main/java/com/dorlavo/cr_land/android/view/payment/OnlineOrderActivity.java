/*
 * Collects an appointment text plus up to three optional photos and posts them as a
 * postappointment_feedback request. Tapping a photo slot records the slot in index and opens a
 * camera-or-gallery chooser. onActivityResult stores the returned bitmap under that slot and
 * reveals the next slot. On submit, if the user is logged in and the text is not blank, request
 * either posts at once or uploads the photos one by one; each successful upload starts the next,
 * and the last one sends the post with the collected URLs. The reply to the post arrives in
 * onSucceed, which shows a toast and goes back on success.
 */
package com.dorlavo.cr_land.android.view.payment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorlavo.anaf.manage.PageManage;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.business.EBusinessType;
import com.dorlavo.cr_land.android.business.LocalBusiness;
import com.dorlavo.cr_land.android.inject.IBusinessHandle;
import com.dorlavo.cr_land.android.model.BaseModel;
import com.dorlavo.cr_land.android.utils.JUtil;
import com.dorlavo.cr_land.android.utils.PhotoUtil;
import com.dorlavo.cr_land.android.utils.Util;
import com.dorlavo.cr_land.android.view.BaseActivity;
import com.dorlavo.jcom.roundimage.RoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 在线预约
 */
public class OnlineOrderActivity extends BaseActivity {

	private static final String TAG = "OnlineOrderActivity";
	private EditText et_suggest_content;
	private RoundAngleImageView image1, image2, image3;
	private TextView btn_start_yuyue;
	/**
	 * Picked photos keyed by the slot number taken from index (1 to 3); a repeat pick for the same
	 * slot replaces the earlier bitmap.
	 */
	private HashMap<Integer, Bitmap> bitmaps;
	// 选择图片提示框的属性
	private LayoutInflater inflater;
	/**
	 * Login dialog from Util, shown instead of submitting when the user is not logged in.
	 */
	private AlertDialog dialog;
	private View dialogView;
	/**
	 * 记录第几个图片上传
	 */
	private int index = -1;
	/**
	 * 上传类型
	 */
	private int type = -1;
	/**
	 * 当图片上传后，获取的服务器地址，用以上传意见时需要用url地址
	 */
	private List<String> images;
	/**
	 * 需要上传图片的数量
	 */
	private int size;
	/**
	 * 当前已经上传的图片数量
	 */
	private int count;
	/**
	 * Camera-or-gallery chooser built in initDialog; both of its buttons dismiss it after starting
	 * the picker.
	 */
	private Dialog imageDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_order);
		initTitle();
		init();
		initDialog();
	}

	/**
	 * The chooser buttons live in the inflated dialog view, not the activity layout, so their
	 * listeners are set through dialogView; onClick handles their ids like any other.
	 */
	private void initDialog() {
		inflater = this.getLayoutInflater();
		dialogView = inflater.inflate(R.layout.dialog_pop_getimage, null);
		imageDialog = JUtil.createDialog(this, dialogView);
		dialogView.findViewById(R.id.btn_go_photo).setOnClickListener(this);
		dialogView.findViewById(R.id.btn_go_camera).setOnClickListener(this);
		dialog = Util.createLoginDialog(this);
	}

	private void initTitle() {
		findViewById(R.id.title_left_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.title_content)).setText("在线预约");
	}

	private void init() {
		// Maps an incoming type of 0 to 2 and 1 to 3 before it is sent, and passes any other value
		// through unchanged; for example, type 0 from the repair view is sent as type 2.
		type = selfData.getInt("type");
		if (type == 0) {
			type = 2;
		} else if (type == 1) {
			type = 3;
		}
		image1 = (RoundAngleImageView) findViewById(R.id.image1);
		image2 = (RoundAngleImageView) findViewById(R.id.image2);
		image3 = (RoundAngleImageView) findViewById(R.id.image3);
		et_suggest_content = (EditText) findViewById(R.id.et_suggest_content);
		btn_start_yuyue = (TextView) findViewById(R.id.btn_start_yuyue);
		image1.setOnClickListener(this);
		image2.setOnClickListener(this);
		image3.setOnClickListener(this);
		btn_start_yuyue.setOnClickListener(this);
		bitmaps = new HashMap<Integer, Bitmap>();
		images = new ArrayList<String>();
	}

	/**
	 * Takes size from the map before any upload and resets count and images, so a second submit
	 * starts from an empty URL list.
	 */
	private void request() {
		size = bitmaps.keySet().size();
		count = 0;
		images.clear();
		// With no photos the post goes out at once, carrying no pic_url parameters.
		if (size == 0) {
			// 没有图片
			BaseModel model = EBusinessType.postappointment_feedback
					.createModel(this);
			model.putReqParam("user_id",
					LocalBusiness.getInstance().getUserId())
					.putReqParam("content",
							et_suggest_content.getText().toString())
					.putReqParam("type", type).requestData();
		} else if (size > 0) {
			// 先上传图片
			getUrl(bitmaps.get(1));
		}
	}

	/**
	 * Uploads one bitmap as bytes. On result 1 the callback appends the returned URL, then either
	 * uploads the bitmap for slot count+1 or, once count reaches size, sends the post. Example
	 * with two photos: slot 1 is uploaded, count becomes 1 (less than 2), so slot 2 is uploaded;
	 * count becomes 2, and the post carries pic_url_1 and pic_url_2.
	 */
	private void getUrl(Bitmap bitmap) {
		EBusinessType.uploadpicture.createModel(new IBusinessHandle() {

			@Override
			public void onSucceed(EBusinessType businessType, boolean Iscache,
					JSONObject getJson, Object object) {
				// A reply whose result is not 1 ends the chain with no further upload and no post.
				if (getJson.optInt("result") == 1) {
					images.add(getJson.optString("pic_url"));
					count++;
					if (count < size) {
						getUrl(bitmaps.get(count + 1));
						
					} else {
						BaseModel model = EBusinessType.postappointment_feedback
								.createModel(OnlineOrderActivity.this);
						// Here count equals size, which is 1 to 3 because there are three slots;
						// images holds the URLs in upload order.
						if (count == 1) {
							model.putReqParam("pic_url_1", images.get(0));
						} else if (count == 2) {
							model.putReqParam("pic_url_1", images.get(0));
							model.putReqParam("pic_url_2", images.get(1));
						} else if (count == 3) {
							model.putReqParam("pic_url_1", images.get(0));
							model.putReqParam("pic_url_2", images.get(1));
							model.putReqParam("pic_url_3", images.get(2));
						}
						model.putReqParam("user_id",
								LocalBusiness.getInstance().getUserId())
								.putReqParam(
										"content",
										et_suggest_content.getText()
												.toString())
								.putReqParam("type", type).requestData();
					}

				}

			}

			// An error stops the chain with the failure message; cancels are ignored.
			@Override
			public void onErrorResult(EBusinessType businessType,
					String errorCode, String errorMessage, Object object) {
				Toast.makeText(OnlineOrderActivity.this, "预约失败，请稍后重试！", 200).show();
			}

			@Override
			public void onCancel(EBusinessType businessType, Object object) {
			}

			@Override
			public Context getContext() {
				return OnlineOrderActivity.this;
			}
		}).addImageByteParam(Util.convertBitmapToByte(bitmap)).requestData();

	}

	/**
	 * Shared by the title button, the photo slots, the submit button and the chooser buttons,
	 * since all of them register this activity as their listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image1:
			index = 1;
			imageDialog.show();
			break;
		case R.id.image2:
			index = 2;
			imageDialog.show();
			break;
		case R.id.image3:
			index = 3;
			imageDialog.show();
			break;
		case R.id.btn_start_yuyue:
			// Not logged in shows the login dialog; logged in with blank or whitespace-only text
			// shows a toast and sends nothing.
			if (LocalBusiness.getInstance().getIsLogin()) {
				if (et_suggest_content.getText().toString().trim().equals("")) {
					Toast.makeText(this, "预约内容不能为空！", 200).show();
					break;
				}
				request();
			}else {
				dialog.show();
			}
			break;
		case R.id.title_left_btn:
			PageManage.goBack();
			break;
		case R.id.btn_go_camera:
			PhotoUtil.goCarmer(this);
			imageDialog.dismiss();
			break;
		case R.id.btn_go_photo:
			PhotoUtil.goPhoto(this);
			imageDialog.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Receives the reply to the postappointment_feedback request created with this activity as
	 * handler; upload replies go to the handler in getUrl instead. A result of 0 shows the failure
	 * toast, and any other result shows success and goes back.
	 */
	@Override
	public void onSucceed(EBusinessType businessType, boolean isCache,
			JSONObject getJson, Object object) {
		super.onSucceed(businessType, isCache, getJson, object);
		if (getJson != null) {
			if (getJson.optInt("result") == 0) {
				// 预约失败
				Toast.makeText(this, "预约失败，请稍后重试！", 200).show();
			} else {
				Toast.makeText(this, "预约成功，感谢参与！", 200).show();
				PageManage.goBack();
			}
		}
	}

	@Override
	protected View getTopView() {
		return null;
	}

	@Override
	protected View getCenterView() {
		return null;
	}

	/**
	 * PhotoUtil turns the camera or gallery result into a bitmap and passes it to obtainBitmap,
	 * which files it under the slot from the last tap. A pick for slot 1 reveals slot 2, and a
	 * pick for slot 2 reveals slot 3.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PhotoUtil.getBitmapFromData(this, requestCode, resultCode, data,
				new PhotoUtil.PhotoCallback() {

					@Override
					public void obtainBitmap(Bitmap bitmap) {
						bitmaps.put(index, bitmap);
						switch (index) {
						case 1:
							image1.setImageBitmap(bitmap);
							image2.setVisibility(View.VISIBLE);
							break;
						case 2:
							image2.setImageBitmap(bitmap);
							image3.setVisibility(View.VISIBLE);
							break;
						case 3:
							image3.setImageBitmap(bitmap);
							break;
						default:
							break;
						}
					}
				});
	}

}
