/*
 * Lets a logged-in user change a six-character password. Tapping the confirm button runs check()
 * on the three input fields, and only when it passes does request() send the user id with MD5
 * hashes of the old and new passwords. onSucceed reads the result code, shows a toast, and on
 * success returns to the previous page.
 */
package com.dorlavo.cr_land.android.view.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorlavo.anaf.manage.PageManage;
import cn.com.dorlavo.anaf.util.Md5Utill;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.business.EBusinessType;
import com.dorlavo.cr_land.android.business.LocalBusiness;
import com.dorlavo.cr_land.android.view.BaseActivity;

import org.json.JSONObject;

public class ModifyPswActivity extends BaseActivity {

	private static final String TAG = "ModifyPswActivity";

	private EditText et_current_psw, et_new_psw, et_sure_psw;
	private TextView btn_sure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_psw);
		initTitle();
		init();
	}

	private void initTitle() {
		findViewById(R.id.title_left_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.title_content)).setText("修改密码");
	}

	private void init() {
		et_current_psw = (EditText) findViewById(R.id.et_current_psw);
		et_new_psw = (EditText) findViewById(R.id.et_new_psw);
		et_sure_psw = (EditText) findViewById(R.id.et_sure_psw);

		btn_sure = (TextView) findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			PageManage.goBack();
			break;
		case R.id.btn_sure:
			if (check()) {
				request();
			}
			break;
		}
	}

	/**
	 * Tests the rules in order and toasts only the first one that fails: all three trimmed entries
	 * must be exactly 6 characters, the new password must differ from the old one, and the
	 * confirmation must equal the new one. For example, old 123456 and new 123456 pass the length
	 * rule but stop at the second rule.
	 */
	private boolean check() {
		String current_psw = et_current_psw.getText().toString().trim();// 旧密码
		String new_psw = et_new_psw.getText().toString().trim();// 新密码
		String sure_psw = et_sure_psw.getText().toString().trim();// 确认密码

		if (current_psw.length() != 6 || new_psw.length() != 6
				|| sure_psw.length() != 6) {
			Toast.makeText(this, "请输入6位数密码！", 200).show();
		} else if (current_psw.equals(new_psw)) {
			Toast.makeText(this, "新旧密码不能相同！", 200).show();
		} else if (!sure_psw.equals(new_psw)) {
			Toast.makeText(this, "两次输入的新密码必须一致！", 200).show();
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Sends the confirm field as the new password; after check() it equals the new field. Both
	 * passwords are trimmed before hashing, which matches how check() measured them.
	 */
	private void request() {

		/** 修改密码 */
		EBusinessType.changepassword
				.createModel(this)
				.putReqParam("user_id",
						LocalBusiness.getInstance().getUserId())
				.putReqParam(
						"user_old_password",
						Md5Utill.makeMd5Sum(et_current_psw.getText()
								.toString().trim()))
				.putReqParam(
						"user_password",
						Md5Utill.makeMd5Sum(et_sure_psw.getText().toString().trim()))
				.requestData();
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isCache,
			JSONObject response, Object session) {
		super.onSucceed(businessType, isCache, response, session);
		if (response != null) {
			// A result of 1 means success; any other value, including a missing key that optInt
			// reads as 0, counts as failure.
			if (response.optInt("result") == 1) {
				Toast.makeText(this, "密码修改成功！", 200).show();
				PageManage.goBack();
			} else {
				Toast.makeText(this, "密码修改失败！", 200).show();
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
}
