/*
 * Shows, for one room, which months of a chosen year are paid, using payment records fetched for
 * the current user. onCreate sets the layout, then initTitle wires the title bar and init fills
 * the room number and current year and builds the year-picker view before sending the request.
 * onSucceed keeps the response's pay_list in datas, derives the years array for the picker list,
 * builds the dialog and renders the current year through showDate. showDate resets the twelve
 * month labels, and setDate with getPaystate writes each record's state into its label. Picking a
 * year in the dialog runs showDate again for that year.
 */
package com.dorlavo.cr_land.android.view.quick_payment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dorlavo.anaf.manage.PageManage;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.business.EBusinessType;
import com.dorlavo.cr_land.android.business.LocalBusiness;
import com.dorlavo.cr_land.android.utils.JUtil;
import com.dorlavo.cr_land.android.view.BaseActivity;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/** 缴费记录 */
public class JiaofeiJiluActivity extends BaseActivity {
    private static final String TAG = "JiaofeiJiluActivity";
    private TextView tv_year;
    private TextView tv_room_num;
    /**
     * Read once in init; its YEAR gives both the initial label and the year rendered after each
     * response.
     */
    private Calendar calendar;
    private LayoutInflater inflater;
    private Dialog dialog;
    /**
     * Inflated once in init so lv_month and the cancel button exist before any response; the
     * dialog that shows it is only built in onSucceed.
     */
    private View dialogView;
    private ListView lv_month;
    /**
     * Runs parallel to datas: years[i] is the "year" of datas[i], so a picked list position maps
     * straight to its year string.
     */
    private String[] years;

    /**
     * The pay_list array from the latest successful response; it stays null until the first one
     * arrives.
     */
    private JSONArray datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initTitle and init, because both look up views in this layout.
        setContentView(R.layout.activity_jiaofei_jilu);
        initTitle();
        init();
    }

    private void initTitle() {
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_content)).setText("缴费记录");
        findViewById(R.id.title_right_btn).setVisibility(View.INVISIBLE);
        findViewById(R.id.title_right_btn).setOnClickListener(this);
    }

    @Override
    protected View getTopView() {
        return null;
    }

    @Override
    protected View getCenterView() {
        return null;
    }

    private void init() {
        findViewById(R.id.iv_xiala).setOnClickListener(this);
        tv_year = (TextView) findViewById(R.id.tv_year);
        calendar = Calendar.getInstance();
        tv_year.setText(calendar.get(Calendar.YEAR) + "");

        inflater = getLayoutInflater();
        // Inflated with no parent because it later becomes the content of a dialog, not part of
        // this layout.
        dialogView = inflater.inflate(R.layout.dialog_select_month, null);
        lv_month = (ListView) dialogView.findViewById(R.id.lv_month);
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(this);

        tv_room_num = (TextView) findViewById(R.id.tv_room_num);
        tv_room_num.setText(selfData.getString("roomNum"));

        // Sent last so tv_year and lv_month already exist when onSucceed writes to them.
        requestData();
    }

    private void requestData() {
        // Sends the "type" from selfData and the logged-in user id; passing this activity to
        // createModel routes the result to onSucceed.
        EBusinessType.payment_payrecord.createModel(this).putReqParam("type", selfData.getInt("type")).putReqParam("user_id", LocalBusiness.getInstance().getUserId()).requestData();
    }

    @Override
    public void onSucceed(EBusinessType businessType, boolean isCache, JSONObject response, Object session) {
        super.onSucceed(businessType, isCache, response, session);
        // With a null response the list and dialog are not rebuilt, but the showDate call below
        // still runs on whatever datas held before.
        if (response != null) {
            datas = response.optJSONArray("pay_list");
            // A missing pay_list becomes an empty array, so the loop below builds no years and
            // showDate sees length 0 rather than null.
            if (datas == null)
                datas = new JSONArray();
            years = new String[datas.length()];
            for (int i = 0; i < datas.length(); i++) {
                years[i] = datas.optJSONObject(i).optString("year");
            }
            lv_month.setAdapter(new MonthAdapter(getLayoutInflater(), years));
            lv_month.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The dialog is closed first, then both the year label and the month table
                    // switch to the picked year.
                    dialog.dismiss();
                    tv_year.setText(years[position]);
                    showDate(String.valueOf(years[position]));
                }
            });
            // A new dialog is built on each successful response; until the first one, dialog stays
            // null.
            dialog = JUtil.createDialog(this, dialogView);
        }
        // Runs after every response, null or not, and always shows the current calendar year.
        showDate(String.valueOf(calendar.get(Calendar.YEAR)));
    }

    /**
     * Compares year as a string with each entry's "year"; a matching entry resets all twelve
     * labels to "no data" and then fills months from its year_list. If no entry matches, the
     * labels keep their previous text. Example: year_list [{month:3,is_pay:1}] leaves March
     * showing paid and the other eleven months showing "no data".
     */
    private void showDate(String year) {

        if (datas != null && datas.length() > 0) {
            for (int i = 0; i < datas.length(); i++) {
                if (datas.optJSONObject(i).optString("year").equals(year)) {
                    JSONArray pays = datas.optJSONObject(i).optJSONArray("year_list");

                    ((TextView) findViewById(R.id.tv_month1)).setText("1月份：无数据");
                    ((TextView) findViewById(R.id.tv_month2)).setText("2月份：无数据");
                    ((TextView) findViewById(R.id.tv_month3)).setText("3月份：无数据");
                    ((TextView) findViewById(R.id.tv_month4)).setText("4月份：无数据");
                    ((TextView) findViewById(R.id.tv_month5)).setText("5月份：无数据");
                    ((TextView) findViewById(R.id.tv_month6)).setText("6月份：无数据");
                    ((TextView) findViewById(R.id.tv_month7)).setText("7月份：无数据");
                    ((TextView) findViewById(R.id.tv_month8)).setText("8月份：无数据");
                    ((TextView) findViewById(R.id.tv_month9)).setText("9月份：无数据");
                    ((TextView) findViewById(R.id.tv_month10)).setText("10月份：无数据");
                    ((TextView) findViewById(R.id.tv_month11)).setText("11月份：无数据");
                    ((TextView) findViewById(R.id.tv_month12)).setText("12月份：无数据");
                    // Each record picks its label by "month"; a missing "month" reads as 0 through
                    // optInt and matches no case.
                    for (int j = 0; j < pays.length(); j++) {
                        JSONObject pay = pays.optJSONObject(j);
                        setDate(pay.optInt("month"), pay.optInt("is_pay"));
                    }
                }
            }

        }
    }

    /**
     * Maps month 1 to 12 onto its tv_month view; any other value is ignored. If a month appears
     * twice in year_list, the later record wins.
     */
    private void setDate(int month, int state) {
        switch (month) {
        case 1:
            ((TextView) findViewById(R.id.tv_month1)).setText("1月份：" + getPaystate(state));
            break;
        case 2:
            ((TextView) findViewById(R.id.tv_month2)).setText("2月份：" + getPaystate(state));
            break;
        case 3:
            ((TextView) findViewById(R.id.tv_month3)).setText("3月份：" + getPaystate(state));
            break;
        case 4:
            ((TextView) findViewById(R.id.tv_month4)).setText("4月份：" + getPaystate(state));
            break;
        case 5:
            ((TextView) findViewById(R.id.tv_month5)).setText("5月份：" + getPaystate(state));
            break;
        case 6:
            ((TextView) findViewById(R.id.tv_month6)).setText("6月份：" + getPaystate(state));
            break;
        case 7:
            ((TextView) findViewById(R.id.tv_month7)).setText("7月份：" + getPaystate(state));
            break;
        case 8:
            ((TextView) findViewById(R.id.tv_month8)).setText("8月份：" + getPaystate(state));
            break;
        case 9:
            ((TextView) findViewById(R.id.tv_month9)).setText("9月份：" + getPaystate(state));
            break;
        case 10:
            ((TextView) findViewById(R.id.tv_month10)).setText("10月份：" + getPaystate(state));
            break;
        case 11:
            ((TextView) findViewById(R.id.tv_month11)).setText("11月份：" + getPaystate(state));
            break;
        case 12:
            ((TextView) findViewById(R.id.tv_month12)).setText("12月份：" + getPaystate(state));
            break;
        }
    }

    /**
     * 0 gives "未交" (unpaid), 1 gives "已交" (paid), and any other value gives an empty string,
     * leaving only the month prefix. A missing is_pay reads as 0 through optInt and shows as
     * unpaid.
     */
    private String getPaystate(int state) {
        return state == 0 ? "未交" : state == 1 ? "已交" : "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_xiala:
            // The dialog exists only after a successful response, so before that this tap does
            // nothing.
            if (dialog != null)
                dialog.show();
            break;
        case R.id.title_left_btn:
            PageManage.goBack();
            break;
        case R.id.btn_cancel:
            dialog.dismiss();
            break;
        }
    }

}
