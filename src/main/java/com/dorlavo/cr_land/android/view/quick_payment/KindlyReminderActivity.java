/*
 * Shows a reminder text fetched for the logged-in user's city and project, then leads on to the
 * condo payment page. onCreate sets the layout, wires the title bar and the next-step button, and
 * sends the request. onSucceed writes the response's "Remind" string into the text view.
 */
package com.dorlavo.cr_land.android.view.quick_payment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.dorlavo.anaf.manage.PageManage;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.PageDataKey;
import com.dorlavo.cr_land.android.business.EBusinessType;
import com.dorlavo.cr_land.android.business.LocalBusiness;
import com.dorlavo.cr_land.android.view.BaseActivity;

import org.json.JSONObject;

/** 温馨提示 */
public class KindlyReminderActivity extends BaseActivity {
    private static final String TAG = "KindlyReminderActivity";
    private Button btn_next_step;
    private TextView tv_kindly_reminder;

    @Override
    protected View getTopView() {
        return null;
    }

    @Override
    protected View getCenterView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kindly_reminder);
        initTitle();
        init();
    }

    private void initTitle() {
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_content)).setText("温馨提示");
        findViewById(R.id.title_right_btn).setVisibility(View.INVISIBLE);
        findViewById(R.id.title_right_btn).setOnClickListener(this);
    }

    private void init() {
        btn_next_step = (Button) findViewById(R.id.btn_next_step);
        btn_next_step.setOnClickListener(this);
        tv_kindly_reminder = (TextView) findViewById(R.id.tv_kindly_reminder);
        requestData();
    }

    private void requestData() {
        // Only when entries 0 and 1 of the login info are both non-empty are entries 2 and 4 sent
        // as CityID and JectID. Otherwise both go out as empty strings.
        String[] infos = LocalBusiness.getInstance().getLoginInfo(this);
        String CityID = "";
        String JectID = "";
        if (infos[0].length() > 0 && infos[1].length() > 0) {
            CityID = infos[2];
            JectID = infos[4];
        }
        // Passing this activity to createModel routes the result to onSucceed.
        EBusinessType.get_kindlyremind.createModel(this).putReqParam("CityID", CityID).putReqParam("JectID", JectID).requestData();
    }

    @Override
    public void onSucceed(EBusinessType businessType, boolean isCache, JSONObject response, Object session) {
        super.onSucceed(businessType, isCache, response, session);
        if (response != null) {
            // optString yields an empty string when "Remind" is absent, which clears the view; a
            // null response leaves the text unchanged.
            String remind = response.optString("Remind");
            tv_kindly_reminder.setText(remind);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_next_step:
            // Keeps this page's state, so going back from the payment page returns here.
            PageManage.toPageKeepOldPageState(PageDataKey.CondoPayment);
            break;
        case R.id.title_left_btn:
            PageManage.goBack();
            break;
        }
    }
}
