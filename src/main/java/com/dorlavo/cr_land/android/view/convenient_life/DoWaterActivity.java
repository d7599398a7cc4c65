/*
 * Shows a service item's detail page. initTop reads the item that the DoWaterActivity page data
 * holds under "dowateractivity", titles the page with its "name" and requests the detail for its
 * "id". onSucceed fills the WebView with the reply's HTML, loads its picture and keeps the phone
 * number. The record, online booking and comment buttons copy the item back into the same page
 * data before opening their page, and the phone button asks for confirmation before dialling.
 */
package com.dorlavo.cr_land.android.view.convenient_life;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorlavo.anaf.manage.DataManage;
import cn.com.dorlavo.anaf.manage.PageManage;
import cn.com.dorlavo.anaf.model.bean.MyBean;
import cn.com.dorlavo.anaf.model.net.ImageLoadQueueManage;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.PageDataKey;
import com.dorlavo.cr_land.android.business.EBusinessType;
import com.dorlavo.cr_land.android.model.BaseModel;
import com.dorlavo.cr_land.android.utils.ALLSTATE;
import com.dorlavo.cr_land.android.view.BaseActivity;

import org.json.JSONObject;

public class DoWaterActivity extends BaseActivity
{
	private TextView tv_dianhua, tv_zaixian, tv_pingjia;
	/**
	 * 图片
	 */
	private ImageView image;
	/**
	 * 内容
	 */
	private WebView context;
	/**
	 * Read in initTop; the navigation buttons check it for null before writing it back to page
	 * data.
	 */
	JSONObject item;
	/**
	 * Set from the reply's "tel" field; optString gives an empty string, not null, when that field
	 * is missing.
	 */
	String phoneNum;

	@Override
	protected View getTopView()
	{
		return null;
	}

	private void initCenterView(View centerView)
	{
		image = (ImageView) centerView.findViewById(R.id.image);
		context = (WebView) centerView.findViewById(R.id.context);
		tv_dianhua = (TextView) centerView.findViewById(R.id.tv_dianhua);
		tv_zaixian = (TextView) centerView.findViewById(R.id.tv_zaixian);
		tv_pingjia = (TextView) centerView.findViewById(R.id.tv_pingjia);
		tv_dianhua.setOnClickListener(this);
		tv_zaixian.setOnClickListener(this);
		tv_pingjia.setOnClickListener(this);
	}

	@Override
	protected View getCenterView()
	{
		View centerView = inflater.inflate(R.layout.activity_water, null);
		initCenterView(centerView);
		return centerView;
	}

	@Override
	public void setTopBusiness()
	{
		initTop();
	}

	/**
	 * The id is sent as an int taken through optInt, so a missing "id" sends 0.
	 */
	private void requestData(int id)
	{
		BaseModel model = EBusinessType.convenientlife_appointment.createModel(this);
		model.putReqParam("id", id);
		model.requestData();
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.title_left_btn:
			PageManage.goBack();
			break;
		case R.id.title_right_btn:
			if (item != null)
			{
				// Writes the same item back into the shared bean, so the next page reads exactly
				// the item this page shows.
				MyBean bean = DataManage.LookupPageData(PageDataKey.DoWaterActivity);
				bean.put("dowateractivity", item);
				PageManage.toPageKeepOldPageState(PageDataKey.DoOrderRecord);// 预约记录
			}
			break;
		case R.id.tv_zaixian:// 在线预约
			if (item != null)
			{
				MyBean bean = DataManage.LookupPageData(PageDataKey.DoWaterActivity);
				// DoOrderOnlineActivity reads this key to get the id it posts with the message.
				bean.put("dowateractivity", item);
				PageManage.toPageKeepOldPageState(PageDataKey.DoOrderOnlineActivity);
			}
			break;
		case R.id.tv_dianhua:// 打电话

			// phoneNum stays null until the detail reply arrives, so an early tap does nothing.
			if (phoneNum != null)
			{
				Call(phoneNum);
			}
			break;
		case R.id.tv_pingjia:// 评价
			if (item != null)
			{
				MyBean bean = DataManage.LookupPageData(PageDataKey.DoWaterActivity);
				// The comment page reads the same shared item that the record adapter also uses
				// when it opens this page for handled records.
				bean.put("dowateractivity", item);
				PageManage.toPageKeepOldPageState(PageDataKey.DodoCommentActivity);
			}
			break;
		}
	}

	/**
	 * 弹窗确认后拨打电话
	 */
	private void Call(String phoneNum)
	{
		// Builds and shows a dialog with two buttons; only the positive one starts the call, and
		// the negative one just closes it.
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setMessage("是否拨打电话\n" + phoneNum)
				.setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{// 拨打电话
						// ACTION_CALL dials straight away without the dialler screen, which on
						// Android needs the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + phoneNum));
						startActivity(intent);
					}
				}).create();
		alertDialog.show();
	}

	private void initTop()
	{
		title_left_btn = (ImageView) topView.findViewById(R.id.title_left_btn);
		title_left_btn.setOnClickListener(this);
		title_right_btn = (ImageView) topView.findViewById(R.id.title_right_btn);
		// Unlike on the booking and record pages, the record button stays visible here.
		title_right_btn.setBackgroundResource(R.drawable.icon_jilu);
		title_right_btn.setOnClickListener(this);
		title_content = (TextView) topView.findViewById(R.id.title_content);
		// The page data must be filled before this page opens, since the item read here drives
		// both the title and the request.
		item = DataManage.LookupPageData(PageDataKey.DoWaterActivity).getJSONObject(
				"dowateractivity");
		title_content.setText(item.optString("name"));
		requestData(item.optInt("id"));
	}

	@Override
	public void onCancel(EBusinessType businessType, Object session)
	{
		super.onCancel(businessType, session);
	}

	@Override
	public void onErrorResult(EBusinessType businessType, String errorCode, String errorInfo,
			Object session)
	{
		super.onErrorResult(businessType, errorCode, errorInfo, session);
		// Any failed request shows the shared network error text in a toast.
		Toast.makeText(this, ALLSTATE.NET_ERROR, 1000).show();
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isCache, JSONObject response,
			Object session)
	{
		super.onSucceed(businessType, isCache, response, session);
		if (businessType == EBusinessType.convenientlife_appointment)
		{
			// The "content" field is HTML, loaded as UTF-8 text into the WebView ('#' or '%' stay
			// text).
			context.loadDataWithBaseURL(null, response.optString("content"), "text/html", "UTF-8", null);
			// The picture loads in the background through the shared queue, and its result is
			// drawn as the image view's background.
			String url = response.optString("pic_url");
			ImageLoadQueueManage.getInstance().loadBitmap(url, new ImageLoadQueueManage.loadListener()
			{
				@Override
				public void onLoadSuccee(String loadedUrl, Bitmap bitmap)
				{
					image.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
			});
			// Stored after the HTML and picture request, so a call becomes possible only once a
			// detail reply has been handled.
			phoneNum = response.optString("tel");
		}
	}

}
