/*
 * Runs a feedback page that lists the server's contact phone numbers, takes a suggestion text and
 * up to three pictures, then submits them. onCreate wires the views, builds a dialog that offers
 * gallery or camera, and requests the phone list for the user's city and project. Tapping a
 * picture slot records its number in index and opens that dialog. The chosen bitmap comes back
 * through onActivityResult and is stored in bitmaps under that slot. On submit, request() uploads
 * the pictures one after another through getUrl, collecting their URLs, and then posts the
 * feedback. That post's reply reaches this activity's own onSucceed.
 */
package com.dorlavo.cr_land.android.view.feedback;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 客服 - 一键联系
 * 
 */
public class FeedBackActivity extends BaseActivity {
	/**
	 * Tag for log output; unused.
	 */
	private static final String TAG = "FeedBackActivity";

	/**
	 * Number of pictures uploaded so far in the current submit, reset when a submit starts. It
	 * also selects the next slot to upload, which is count + 1.
	 */
	private int count;

	/**
	 * Slot number (1 to 3) of the picture tapped last, or -1 before any tap; onActivityResult
	 * files the returned bitmap under it.
	 */
	private int index = -1;

	/**
	 * Number of stored pictures at the start of a submit; the upload chain posts the feedback once
	 * count reaches it.
	 */
	private int size;

	/**
	 * Picked pictures keyed by slot number 1 to 3; picking again for a slot overwrites its entry.
	 */
	private HashMap<Integer, Bitmap> bitmaps;

	/**
	 * Login prompt shown when submit is tapped while logged out.
	 */
	private AlertDialog dialog;

	private LayoutInflater inflater;
	/**
	 * Gallery-or-camera chooser; its two buttons are handled by this activity's onClick.
	 */
	private Dialog imageDialog;
	private View dialogView;
	private LinearLayout phone_container;

	private RoundAngleImageView image1;
	private RoundAngleImageView image2;
	private RoundAngleImageView image3;
	private EditText et_suggest_content;
	private TextView btn_feed_back;

	/**
	 * Uploaded picture URLs in upload order; entry 0 becomes pic_url_1, entry 1 pic_url_2, entry 2
	 * pic_url_3.
	 */
	private List<String> images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_home);
		init();
		initDialog();
		initTitle();
		requestInfos();
	}

	private void initDialog() {
		inflater = this.getLayoutInflater();
		dialogView = inflater.inflate(R.layout.dialog_pop_getimage, null);
		imageDialog = JUtil.createDialog(this, dialogView);
		dialogView.findViewById(R.id.btn_go_photo).setOnClickListener(this);
		dialogView.findViewById(R.id.btn_go_camera).setOnClickListener(this);
	}

	/**
	 * 电话标题 -> 电话号码
	 * 
	 */
	private HashMap<String, String> tel;

	/**
	 * If login info entry 4 is empty, both CityID and JectID fall back to "1"; otherwise entries 2
	 * and 4 are sent.
	 */
	private void requestInfos() {
		String[] infos = LocalBusiness.getInstance().getLoginInfo(this);
		String CityID = "";
		String JectID = "";
		if (infos[4].length() > 0) {
			CityID = infos[2];
			JectID = infos[4];
		} else {
			CityID = "1";
			JectID = "1";
		}
		EBusinessType.onekey_feedback.createModel(new IBusinessHandle() {

			@Override
			public Context getContext() {
				return FeedBackActivity.this;
			}

			@Override
			public void onSucceed(EBusinessType businessType, boolean isCache,
					JSONObject response, Object session) {
				if (response != null) {
					// Each tel_list entry becomes a tappable row showing its title, and tel maps
					// that title to its number so callPhoneListener can look it up from the row
					// text; with duplicate titles the later number wins for every row sharing that
					// title.
					tel = new HashMap<String, String>();
					JSONArray tels = response.optJSONArray("tel_list");
					for (int i = 0; i < tels.length(); i++) {
						JSONObject data = tels.optJSONObject(i);
						tel.put(data.optString("title"),
								data.optString("Phone"));
						View view = inflater.inflate(
								R.layout.item_textview_phone, null);
						TextView tv = (TextView) view
								.findViewById(R.id.btn_phone);
						tv.setText(data.optString("title"));
						tv.setOnClickListener(callPhoneListener);
						phone_container.addView(view);
					}

				}
			}

			// A failed or cancelled phone-list request leaves the container empty and shows
			// nothing.
			@Override
			public void onErrorResult(EBusinessType businessType,
					String errorCode, String errorInfo, Object session) {

			}

			@Override
			public void onCancel(EBusinessType businessType, Object session) {

			}
		}).putReqParam("CityID", CityID).putReqParam("JectID", JectID)
				.requestData();
	}

	private void initTitle() {
		findViewById(R.id.title_left_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.title_content)).setText("一键反馈");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			PageManage.goBack();
			break;
		case R.id.image1: // 上传图片1
			// The slot is recorded before the chooser opens so the picture returned later lands in
			// this slot.
			index = 1;
			imageDialog.show();
			break;
		case R.id.image2: // 上传图片2
			index = 2;
			imageDialog.show();
			break;
		case R.id.image3: // 上传图片3
			index = 3;
			imageDialog.show();
			break;
		case R.id.btn_go_camera:
			PhotoUtil.goCarmer(this);
			imageDialog.dismiss();
			break;
		case R.id.btn_go_photo:
			PhotoUtil.goPhoto(this);
			imageDialog.dismiss();
			break;
		case R.id.btn_feed_back:
			// A logged-out user gets the login dialog; otherwise content that is empty after
			// trimming is refused with a toast before anything is sent.
			if (LocalBusiness.getInstance().getIsLogin()) {
				if (et_suggest_content.getText().toString().trim().equals("")) {
					Toast.makeText(this, "反馈内容不能为空！", 200).show();
				} else {
					request();
				}
			} else {
				dialog.show();
			}
			break;
		default:
			break;
		}
	}

	private void init() {
		phone_container = (LinearLayout) findViewById(R.id.phone_container);
		image1 = (RoundAngleImageView) findViewById(R.id.image1);
		image2 = (RoundAngleImageView) findViewById(R.id.image2);
		image3 = (RoundAngleImageView) findViewById(R.id.image3);
		et_suggest_content = (EditText) findViewById(R.id.et_suggest_content);
		btn_feed_back = (TextView) findViewById(R.id.btn_feed_back);
		image1.setOnClickListener(this);
		image2.setOnClickListener(this);
		image3.setOnClickListener(this);
		btn_feed_back.setOnClickListener(this);
		bitmaps = new HashMap<Integer, Bitmap>();
		images = new ArrayList<String>();
		dialog = Util.createLoginDialog(this);
	}

	private void request() {
		// count and images are reset so a second submit does not reuse URLs from an earlier
		// attempt.
		size = bitmaps.keySet().size();
		count = 0;
		images.clear();
		// With no pictures the feedback goes out at once; otherwise the chain starts at slot 1 and
		// continues from getUrl's callback.
		if (size == 0) {
			EBusinessType.postappointment_feedback.createModel(this)
					.putReqParam("user_id",
							LocalBusiness.getInstance().getUserId())
					.putReqParam("content",
							et_suggest_content.getText().toString())
					.putReqParam("type", 4).requestData();
		} else if (size > 0) {

			getUrl(bitmaps.get(1));
		}

	}

	/**
	 * Uploads one bitmap and, on result 1, keeps its URL and uploads slot count + 1 next, so
	 * filled slots are expected to run 1..size. Example with slots 1 and 2 filled: size=2, slot 1
	 * uploads and count=1<2, slot 2 uploads and count=2, then the post carries pic_url_1 and
	 * pic_url_2. Any other result or an error shows a toast and stops the chain without posting.
	 */
	private void getUrl(Bitmap bitmap) {
		EBusinessType.uploadpicture
				.createModel(
						new IBusinessHandle() {
							@Override
							public Context getContext() {
								return FeedBackActivity.this;
							}

							@Override
							public void onSucceed(EBusinessType businessType,
									boolean isCache, JSONObject response,
									Object session) {
								if (response.optInt("result") == 1) {
									images.add(response.optString("pic_url"));
									count++;
									if (count < size) {
										getUrl(bitmaps.get(count + 1));
									} else {
										// The post is created with the activity as handler, so its
										// reply goes to the activity's onSucceed below rather than
										// to this callback.
										BaseModel model = EBusinessType.postappointment_feedback
												.createModel(FeedBackActivity.this);
										if (count == 1) {
											model.putReqParam("pic_url_1",
													images.get(0));
										} else if (count == 2) {
											model.putReqParam("pic_url_1",
													images.get(0));
											model.putReqParam("pic_url_2",
													images.get(1));
										} else if (count == 3) {
											model.putReqParam("pic_url_1",
													images.get(0));
											model.putReqParam("pic_url_2",
													images.get(1));
											model.putReqParam("pic_url_3",
													images.get(2));
										}
										model.putReqParam("user_id",
												LocalBusiness.getInstance()
														.getUserId())
												.putReqParam(
														"content",
														et_suggest_content
																.getText()
																.toString())
												.putReqParam("type", 4)
												.requestData();
									}
								} else {
									Toast.makeText(FeedBackActivity.this, "反馈失败，请稍后重试！", 200).show();
								}
							}

							@Override
							public void onErrorResult(EBusinessType businessType,
									String errorCode, String errorInfo,
									Object session) {
								Toast.makeText(FeedBackActivity.this, "反馈失败，请稍后重试！", 200).show();
							}

							@Override
							public void onCancel(EBusinessType businessType,
									Object session) {

							}
						}).addImageByteParam(Util.convertBitmapToByte(bitmap)).requestData();
	}

	/**
	 * Among the shown requests, only the feedback post reports here; result 0 shows a failure
	 * toast, and any other value thanks the user and leaves the page.
	 */
	@Override
	public void onSucceed(EBusinessType businessType, boolean isCache,
			JSONObject response, Object session) {
		super.onSucceed(businessType, isCache, response, session);
		if (response != null) {
			if (response.optInt("result") == 0) {
				Toast.makeText(this, "反馈失败，请稍后重试！", 200).show();
			} else {
				Toast.makeText(this, "反馈成功，感谢参与！", 200).show();
				PageManage.goBack();
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// PhotoUtil turns the camera or gallery result into a bitmap; picking slot 1 reveals slot
		// 2, and picking slot 2 reveals slot 3.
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

	/**
	 * Uses the tapped row's text as the key into tel to find the number for the call dialog.
	 */
	private View.OnClickListener callPhoneListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			TextView textView = (TextView) v;
			Util.createCallDialog(FeedBackActivity.this,
					tel.get(textView.getText().toString())).show();

		}
	};

	@Override
	protected View getTopView() {
		return null;
	}

	@Override
	protected View getCenterView() {
		return null;
	}

}
