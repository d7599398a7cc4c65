/*
 * Drives the login screen and its dialogs: email-and-password login with automatic login from
 * saved credentials, a two-step registration form whose address fields are picked from server
 * lists, a password-help path that leads from city to project to hotline numbers, a guest entry,
 * and a double-back-press exit. onCreate runs init, which may start the automatic login, and then
 * initDialog, which inflates the fixed dialogs once; the single onClick handler routes every
 * button, including those inside dialogs. AsyncTask loaders post to server endpoints and parse
 * lists of maps that feed either the picker built by initCityDialog or the adapters of the
 * password-help dialogs. Requests made through EBusinessType models come back to onSucceed or
 * onErrorResult with the session string passed to requestData, such as "login", "step2" or
 * "HouseNum". The integer dialogflag and the list datas tie each picker row to the field it fills.
 */
package com.dorlavo.cr_land.android.view;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorlavo.anaf.manage.PageManage;
import cn.com.dorlavo.anaf.util.Md5Utill;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.MyApplication;
import com.dorlavo.cr_land.android.PageDataKey;
import com.dorlavo.cr_land.android.UrlConst;
import com.dorlavo.cr_land.android.business.EBusinessType;
import com.dorlavo.cr_land.android.business.LocalBusiness;
import com.dorlavo.cr_land.android.model.BaseModel;
import com.dorlavo.cr_land.android.utils.HttpUtil;
import com.dorlavo.cr_land.android.utils.JUtil;
import com.dorlavo.cr_land.android.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {
    private static final String TAG = "LoginActivity";
    private ImageView iv_ok, btn_psw_delete;
    private EditText et_user_name, et_password;
    /**
     * Set only by the user-name watcher, and true while the text passes JUtil.emailFormat. The
     * login button refuses to send a request while it is false.
     */
    private boolean isOK = false;
    private Dialog dialog_register1, dialog_register2;
    private TextView tv_city, tv_project, tv_period, tv_build, tv_housenum;
    private ImageView iv_xiala_city, iv_xiala_project, iv_xiala_period, iv_xiala_build, iv_xiala_housenum;
    private EditText et_register_psw, et_sure_register_psw, et_ergister_email, et_idcardno;
    private String register_email, register_psw, register_sure_psw, idcardno;
    private View view_dialog_register1, view_dialog_register2, view_dialog_city, view_dialog_project, view_dialog_forget;
    private Dialog dialog_city, dialog_project, dialog_forget;
    /**
     * cityID, projectID, periodID, buildID and roomNo hold the registration choices made in the
     * picker. cityId (lower-case d) and JectID belong to the password-help path and are kept apart
     * from the registration ids. defaultCityId and defaultJectId come from the guest request.
     */
    private String cityID, projectID, periodID, buildID, roomNo, JectID, defaultCityId, defaultJectId,cityId;
    private ListView lv_city, city_list, project_list, hotlines_list;
    private Dialog dialog;
    private View dialogView;
    private LayoutInflater inflater;
    private ImageView btn_cancle1, btn_project_cancle1;
    /**
     * Tells the picker which field a tapped row fills: 0 city, 1 project, 2 period, 3 build, 4
     * house number. Each loader sets it before the picker opens.
     */
    private int dialogflag;
    /**
     * Rows currently shown in the picker, each map holding "ID" and "TempName". It is assigned
     * right after initCityDialog returns, which is before the user can tap a row.
     */
    private ArrayList<HashMap<String, String>> datas;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. Its start value of 0
     * makes the first press show the hint.
     */
    private long exitTime = 0;
    /**
     * Read from the page data key "type" in init. The value 2 sends a successful login to the home
     * page instead of going back.
     */
    private int type;
    /**
     * Saved user name and password from LocalBusiness. Index 1 is also compared in passwordMd5 to
     * recognise a saved, already hashed password.
     */
    private String[] infos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before init, because init looks up its views with findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // init runs before initDialog, so the automatic login may be started before any dialog
        // exists.
        init();
        initDialog();
        ((MyApplication) getApplication()).setIsLogin(true);
    }

    private void init() {
        // selfData comes from the base class, and "type" decides where a successful login
        // navigates.
        type = selfData.getInt("type");
        iv_ok = (ImageView) findViewById(R.id.iv_ok);
        btn_psw_delete = (ImageView) findViewById(R.id.btn_psw_delete);
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_password = (EditText) findViewById(R.id.et_password);
        iv_ok.setOnClickListener(this);
        btn_psw_delete.setOnClickListener(this);

        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_first_login).setOnClickListener(this);
        findViewById(R.id.btn_forget_pwd).setOnClickListener(this);
        findViewById(R.id.btn_youkefangwen).setOnClickListener(this);
        // The watcher is attached before the saved user name is filled in below, so that setText
        // fires it and isOK reflects the restored address.
        et_user_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit. The icon and isOK change together, so the mark shown
                // matches whether the login button will accept the input.
                if (JUtil.emailFormat(s.toString())) {
                    iv_ok.setImageResource(R.drawable.shuruzhenque);
                    isOK = true;
                } else {
                    isOK = false;
                    iv_ok.setImageResource(R.drawable.shurumoren);
                }
            }
        });
        // Both saved strings must be non-empty to trigger automatic login. If either is empty, the
        // fields keep what the layout gives them and the user logs in by hand.
        infos = LocalBusiness.getInstance().getLoginInfo(this);
        if (infos[0].length() > 0 && infos[1].length() > 0) {
            et_user_name.setText(infos[0]);
            et_password.setText(infos[1]);
            // This call skips the isOK and password checks that the login button applies.
            requestLogin();
        }
    }

    /**
     * Builds the dialogs that live for the whole activity: the two registration steps, plus the
     * city dialog, the project dialog and the hotline dialog of the password-help path. Only the
     * generic picker in initCityDialog is rebuilt for each use.
     */
    private void initDialog() {
        inflater = getLayoutInflater();
        view_dialog_register1 = inflater.inflate(R.layout.dialog_first_login_1, null);
        view_dialog_city = inflater.inflate(R.layout.activity_cityselect, null);
        view_dialog_project = inflater.inflate(R.layout.activity_project_select, null);
        city_list = (ListView) view_dialog_city.findViewById(R.id.city_list);
        project_list = (ListView) view_dialog_project.findViewById(R.id.project_list);
        // btn_cancle1 here shares its id with the cancel button of the first registration dialog,
        // so one case in onClick handles both.
        btn_cancle1 = (ImageView) view_dialog_city.findViewById(R.id.btn_cancle1);
        btn_cancle1.setOnClickListener(this);
        btn_project_cancle1 = (ImageView) view_dialog_project.findViewById(R.id.btn_project_cancle1);
        btn_project_cancle1.setOnClickListener(this);
        dialog_city = JUtil.createDialog(this, view_dialog_city);
        dialog_project = JUtil.createDialog(this, view_dialog_project);
        // First step of the password-help path. The tapped row's tag gives cityId, the project
        // list for that city is fetched, and the project dialog opens at once while the list
        // loads.
        city_list.setOnItemClickListener(new OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id comes from the tag on the row's text view, not from the position, so it
                // depends on the adapter having set that tag.
                TextView tvSelect = (TextView)view.findViewById(R.id.CityItem);
                cityId = tvSelect.getTag().toString();
                new GetHotlineProjectTask().execute(UrlConst.getPortUrl() + "query_project");
                dialog_city.dismiss();
                dialog_project.show();
            }
        });
        // Second step of the path. The project's tag becomes JectID, the hotline request is sent
        // with cityId and JectID, and the hotline dialog replaces the project dialog.
        project_list.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView tvSelect = (TextView)view.findViewById(R.id.ProjectItem);
                JectID = tvSelect.getTag().toString();
                new GetHotLinesTask().execute(UrlConst.getPortUrl() + "onekey_feedback");
                dialog_project.dismiss();
                // dialog_forget is assigned at the end of initDialog, and this listener can only
                // run after that, once a row is tapped.
                dialog_forget.show();
            }

        });
        view_dialog_forget = inflater.inflate(R.layout.dialog_forget_pwd, null);

        // These five text views show the registration choices. tv_housenum's text is also what
        // checkNextStep checks and what requestStep2 sends as the house number.
        tv_city = (TextView) view_dialog_register1.findViewById(R.id.tv_city);
        tv_project = (TextView) view_dialog_register1.findViewById(R.id.tv_project);
        tv_period = (TextView) view_dialog_register1.findViewById(R.id.tv_period);
        tv_build = (TextView) view_dialog_register1.findViewById(R.id.tv_build);
        tv_housenum = (TextView) view_dialog_register1.findViewById(R.id.tv_housenum);

        iv_xiala_city = (ImageView) view_dialog_register1.findViewById(R.id.iv_xiala_city);
        iv_xiala_project = (ImageView) view_dialog_register1.findViewById(R.id.iv_xiala_project);
        iv_xiala_period = (ImageView) view_dialog_register1.findViewById(R.id.iv_xiala_period);
        iv_xiala_build = (ImageView) view_dialog_register1.findViewById(R.id.iv_xiala_build);
        iv_xiala_housenum = (ImageView) view_dialog_register1.findViewById(R.id.iv_xiala_housenum);
        // Each dropdown image starts the loader for its level, and onClick blocks a level until
        // the one above it has been picked.
        iv_xiala_city.setOnClickListener(this);
        iv_xiala_project.setOnClickListener(this);
        iv_xiala_period.setOnClickListener(this);
        iv_xiala_build.setOnClickListener(this);
        iv_xiala_housenum.setOnClickListener(this);
        view_dialog_register1.findViewById(R.id.btn_next_step).setOnClickListener(this);
        view_dialog_register1.findViewById(R.id.btn_cancle1).setOnClickListener(this);
        // JUtil.createDialog wraps each inflated view once. The same dialog and its fields are
        // shown again on every opening, so typed text stays until it is cleared.
        dialog_register1 = JUtil.createDialog(this, view_dialog_register1);
        view_dialog_register2 = inflater.inflate(R.layout.dialog_first_login_2, null);
        et_ergister_email = (EditText) view_dialog_register2.findViewById(R.id.et_ergister_email);
        et_register_psw = (EditText) view_dialog_register2.findViewById(R.id.et_register_psw);
        et_sure_register_psw = (EditText) view_dialog_register2.findViewById(R.id.et_sure_register_psw);
        et_idcardno = (EditText) view_dialog_register2.findViewById(R.id.et_idcardno);
        view_dialog_register2.findViewById(R.id.btn_cancle2).setOnClickListener(this);
        view_dialog_register2.findViewById(R.id.btn_finish).setOnClickListener(this);
        dialog_register2 = JUtil.createDialog(this, view_dialog_register2);
        // hotlines_list lives inside the password-help dialog view, so GetHotLinesTask can fill it
        // whether or not that dialog is showing.
        hotlines_list = (ListView)view_dialog_forget.findViewById(R.id.phones_list);
        findViewById(R.id.btn_forget_pwd).setOnClickListener(this);
        view_dialog_forget.findViewById(R.id.btn_cancle_pwd).setOnClickListener(this);
        hotlines_list.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView tvSelect = (TextView)view.findViewById(R.id.HotLineItem);
                String tel = tvSelect.getText().toString();
                // Util.createCallDialog builds a call dialog for the number shown in the tapped
                // row, and this listener only shows it.
                Util.createCallDialog(LoginActivity.this, tel).show();
            }
        });
        dialog_forget = JUtil.createDialog(this, view_dialog_forget);
    }

    /**
     * Builds a fresh picker dialog on every call, replacing the one held in the dialog field, and
     * shows it immediately. Callers set dialogflag before the call and datas after it, and the row
     * listener reads both only when a row is tapped. Example: GetPeriodTask sets dialogflag to 2,
     * so tapping row 1 stores datas.get(1)'s "ID" in periodID and puts its "TempName" in
     * tv_period.
     */
    private void initCityDialog(ArrayList<HashMap<String, String>> result) {
        inflater = getLayoutInflater();
        dialogView = inflater.inflate(R.layout.dialog_select_month, null);
        lv_city = (ListView) dialogView.findViewById(R.id.lv_month);
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        // The adapter receives the same list that the caller then stores in datas, so a row
        // position indexes datas directly.
        lv_city.setAdapter(new CityProjectPeriodAdapter(getLayoutInflater(), result));
        lv_city.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is closed first, so a tap always ends the picker whichever field it
                // fills.
                dialog.dismiss();
                switch (dialogflag) {
                    case 0:
                        cityID = datas.get(position).get("ID").toString();
                        tv_city.setText(datas.get(position).get("TempName").toString());
                        break;
                    case 1:
                        projectID = datas.get(position).get("ID").toString();
                        tv_project.setText(datas.get(position).get("TempName").toString());
                        break;
                    case 2:
                        periodID = datas.get(position).get("ID").toString();
                        tv_period.setText(datas.get(position).get("TempName").toString());
                        break;
                    case 3:
                        buildID = datas.get(position).get("ID").toString();
                        tv_build.setText(datas.get(position).get("TempName").toString());
                        break;
                    case 4:
                        // For house numbers both keys hold the same HouseNum string, so roomNo and
                        // the shown text are equal.
                        roomNo = datas.get(position).get("ID").toString();
                        tv_housenum.setText(datas.get(position).get("TempName").toString());
                        break;
                    default:
                        break;
                }
            }
        });
        // The dialog field points at the latest picker, and the btn_cancel case in onClick
        // dismisses that one.
        dialog = JUtil.createDialog(this, dialogView);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // One handler serves the main layout and every dialog view, because each listener is this
        // activity. A repeated id, such as btn_cancle1 in two layouts, lands in the same case.
        switch (v.getId()) {
            case R.id.btn_cancle1:
                // Both dismissals are guarded, because the same id belongs to the city dialog and
                // to the first registration dialog, and either one may be the one showing.
                if (dialog_register1 != null && dialog_register1.isShowing()) {
                    dialog_register1.dismiss();
                }
                if (dialog_city != null && dialog_city.isShowing()) {
                    dialog_city.dismiss();
                }
                break;
            case R.id.btn_project_cancle1:
                if (dialog_project != null && dialog_project.isShowing()) {
                    dialog_project.dismiss();
                }
                break;
            case R.id.btn_next_step:
                // checkNextStep shows its own toast when it fails, so nothing else happens here
                // when it returns false.
                if (checkNextStep()) {
                    dialog_register1.dismiss();
                    dialog_register2.show();
                }
                break;
            case R.id.btn_login:
                // Needs a valid email according to the watcher and a password that is not blank
                // after trimming. The request itself sends the untrimmed text through passwordMd5.
                if (isOK && et_password.getText().toString().trim().length() > 0) {
                    requestLogin();
                } else {
                    Toast.makeText(this, "邮箱或密码错误，请重新输入！", 200).show();
                }
                break;
            case R.id.btn_psw_delete:
                et_password.setText("");
                break;
            case R.id.btn_first_login:
                // Clears both login fields before the registration form opens.
                initLogin();
                dialog_register1.show();
                break;
            case R.id.btn_forget_pwd:
                // Starts the city load and shows the city dialog straight away. The list fills in
                // when the task finishes.
                new GetHotlineCityTask().execute(UrlConst.getPortUrl() + "query_city");
                dialog_city.show();
                break;
            case R.id.btn_youkefangwen:
                // Navigation to home does not wait for this task. Its result only saves the
                // default city and project later.
                new GetDefaultCityTask().execute(UrlConst.getPortUrl() + "query_default_city_project");
                PageManage.toPage(PageDataKey.home);
                break;
            case R.id.btn_cancel:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.iv_xiala_city:
                // Each loader posts to the server and opens the picker when its results arrive.
                // Only the city level has no prerequisite.
                new GetCityTask().execute(UrlConst.getPortUrl() + "query_city");
                break;
            case R.id.iv_xiala_project:
                // Each lower level needs the id picked at the level above. Without that id, a
                // toast asks for the missing choice and no request is sent.
                if (cityID != null) {
                    new GetProjectTask().execute(UrlConst.getPortUrl() + "query_project");
                } else {
                    Toast.makeText(this, "请先选择城市！", 200).show();
                }
                break;
            case R.id.iv_xiala_period:
                if (projectID != null) {
                    // Periods come from the same query_project endpoint as projects, with the
                    // project id sent as TypeId. Builds below use the period id in the same way.
                    new GetPeriodTask().execute(UrlConst.getPortUrl() + "query_project");
                } else {
                    Toast.makeText(this, "请先选项目！", 200).show();
                }
                break;
            case R.id.iv_xiala_build:
                if (periodID != null) {
                    new GetBuildTask().execute(UrlConst.getPortUrl() + "query_project");
                } else {
                    Toast.makeText(this, "请先选分期！", 200).show();
                }
                break;
            case R.id.iv_xiala_housenum:
                if (buildID != null) {
                    // House numbers go through the business model rather than an AsyncTask, so the
                    // list arrives in onSucceed under the "HouseNum" session.
                    requestHouseNum();
                } else {
                    Toast.makeText(this, "请先选楼栋！", 200).show();
                }
                break;
            case R.id.btn_finish:
                // checkFinish has already copied the inputs into the register_ fields, so the
                // email and password boxes can be cleared before requestStep2 reads those fields.
                // The id card box is not cleared.
                if (checkFinish()) {
                    et_ergister_email.setText("");
                    et_register_psw.setText("");
                    et_sure_register_psw.setText("");
                    dialog_register2.dismiss();
                    requestStep2();
                }
                break;
            case R.id.btn_cancle2:
                dialog_register2.dismiss();
                break;
            case R.id.btn_cancle_pwd:
                if (dialog_forget != null && dialog_forget.isShowing()) {
                    dialog_forget.dismiss();
                }
                break;
        }
    }

    /**
     * 第二步数据
     */
    private void requestStep2() {
        // Sends the picked ids, the house number text from tv_housenum, and the id card number and
        // email captured by checkFinish. It also sends the MD5 of the confirmed password, which
        // checkFinish has already matched against the first entry. The answer arrives in onSucceed
        // under "step2".
        EBusinessType.register.createModel(this).putReqParam("CityID", cityID).putReqParam("JectID", projectID)
                .putReqParam("PerID", periodID).putReqParam("BuildID", buildID)
                .putReqParam("HouseNum", tv_housenum.getText().toString().trim()).putReqParam("user_identify", idcardno)
                .putReqParam("user_name", register_email)
                .putReqParam("user_password", Md5Utill.makeMd5Sum(register_sure_psw))
                .requestData("step2");
    }

    /**
     * 登录
     */
    private void requestLogin() {
        // The password goes through passwordMd5 and the token comes from LocalBusiness. The reply
        // is handled in onSucceed under the "login" session.
        EBusinessType.login.createModel(this).putReqParam("user_name", et_user_name.getText().toString())
                .putReqParam("user_password", passwordMd5())
                .putReqParam("token", LocalBusiness.getInstance().getClientToken(this)).requestData("login");

    }

    /**
     * 密码的MD5; 自动登录时密码框里已是保存的MD5, 空密码仍为空
     */
    private String passwordMd5() {
        String psw = et_password.getText().toString();
        // Example: a typed "abc" differs from the saved value, so its MD5 is returned. After
        // automatic login the field holds infos[1] exactly, so that value is returned as it is and
        // not hashed a second time.
        return psw.length() == 0 || psw.equals(infos[1]) ? psw : Md5Utill.makeMd5Sum(psw);
    }

    /**
     * 第一步验证 未使用
     */
    private void requestStep1() {
    }

    /**
     * 第一步
     */
    private boolean checkNextStep() {
        boolean result = false;
        // A value made only of spaces counts as missing, as does an id never picked. buildID is
        // not part of this check; the house number is checked through the text in tv_housenum.
        if (cityID == null || cityID.trim().length() == 0 || projectID == null || projectID.trim().length() == 0
                || periodID == null || periodID.trim().length() == 0 || tv_housenum.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "输入的信息不完整！", 200).show();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 请求 户号
     */
    private void requestHouseNum() {
        // Needs buildID, which onClick checks before calling.
        EBusinessType.house_number_list.createModel(this).putReqParam("BuildID", buildID).requestData("HouseNum");
    }

    /**
     * 请求 默认城市项目
     */
    private void requestDefaultCity() {
        // Asks for the default city and project through the business model, tagging the reply with
        // the session "DefaultCity".
        EBusinessType.query_default_city_project.createModel(this).requestData("DefaultCity");
    }

    /**
     * 请求 热线电话
     */
    private void requestHotLines(JSONObject response) {
        // The ids are read from the given response with optString, so a missing key gives an empty
        // string instead of an exception.
        String CityID = response.optString("CityID"), PropertyId = response.optString("JectID");
        BaseModel requestModel = EBusinessType.onekey_feedback.createModel(this);
        requestModel.putReqParam("CityID",CityID).putReqParam("JectID", PropertyId);
        requestModel.requestData("HotLines");
    }

    /**
     * 第二步
     */
    private boolean checkFinish() {
        boolean result = false;
        // Every value is trimmed before it is stored. Spaces around a password are therefore
        // dropped both in the comparison and in the hash that requestStep2 sends.
        register_psw = et_register_psw.getText().toString().trim();
        register_sure_psw = et_sure_register_psw.getText().toString().trim();
        idcardno = et_idcardno.getText().toString().trim();
        register_email = et_ergister_email.getText().toString().trim();
        if (register_email.length() == 0 || idcardno.length() == 0 || register_psw.length() == 0 || register_sure_psw.length() == 0) {
            Toast.makeText(this, "请将信息填写完整！", 200).show();
        } else if (!register_psw.equals(register_sure_psw)) {
            Toast.makeText(this, "两次输入密码不一致！", 200).show();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 两次返回 退出程序
     */
    public void ExitApp() {
        // Example: with exitTime at 0, a press at 10000 ms shows the hint and stores 10000. A
        // second press at 11500 falls within 2000 ms, so the activity finishes and PageManage
        // clears its pages. A second press at 12500 would instead show the hint again and store
        // 12500.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序！", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            PageManage.clearAll();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first key-down of the back key counts, so the matching key-up and auto-repeats
        // are not taken as a second press. Returning true consumes the event, so the default back
        // behaviour does not run.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            ExitApp();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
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
     * 第一次注册
     */
    private void initLogin() {
        // Clearing the user name also runs the watcher, which updates isOK and the icon.
        et_user_name.setText("");
        et_password.setText("");
    }

    /**
     * Loads the city list for registration. It posts with no parameters, reads "citys_list" and
     * maps each entry's ID and TempName for the picker. A JSON error stops parsing and returns the
     * entries read so far, possibly none, and an empty list still opens the picker.
     */
    public class GetCityTask extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
        protected void onPreExecute() {
        }

        protected ArrayList<HashMap<String, String>> doInBackground(String... apiUrl) {
            ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
            Map<String, String> parmas = new HashMap<String, String>();
            String json = HttpUtil.sendPostMessage(apiUrl[0], "utf-8", parmas);
            try {
                JSONObject jsonObject = new JSONObject(json);
                // The field is read as a string and parsed again, which works whether the server
                // sends an array or the array's JSON text.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("citys_list"));
                HashMap<String, String> map = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    map = new HashMap<String, String>();
                    JSONObject item = jsonArray.getJSONObject(i);
                    String ID = item.getString("ID");
                    String TempName = item.getString("TempName");
                    String TempID = item.getString("TempID");
                    map.put("ID", ID);
                    map.put("TempName", TempName);
                    list.add(map);
                }
            } catch (JSONException e) {

            }
            return list;
        }

        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            // dialogflag is set before the picker opens, so a tap fills cityID and tv_city.
            dialogflag = 0;
            initCityDialog(result);
            datas = result;
        }
    }
    /**
     * 城市选择
     *
     */
    public class GetHotlineCityTask extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
        protected void onPreExecute() {
        }

        protected ArrayList<HashMap<String, String>> doInBackground(String... apiUrl) {
            ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
            Map<String, String> parmas = new HashMap<String, String>();
            String json = HttpUtil.sendPostMessage(apiUrl[0], "utf-8", parmas);
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = new JSONArray(jsonObject.getString("citys_list"));
                HashMap<String, String> map = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    String ID = item.getString("ID");
                    String TempName = item.getString("TempName");
                    String TempID = item.getString("TempID");
                    map = new HashMap<String, String>();
                    map.put("FID", ID);
                    map.put("FTempName", TempName);
                    map.put("FTempID", TempID);
                    list.add(map);
                }
            } catch (JSONException e) {

            }
            return list;
        }

        /**
         * The adapter is replaced each time the task finishes, so reopening the path shows the
         * newest list.
         */
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            CitySelectListAdapter adapter = new CitySelectListAdapter(LoginActivity.this, result);
            city_list.setAdapter(adapter);
        }
    }
    /**
     * Sends cityID as TypeId to the given endpoint and maps each STypeID to "ID", so the picker
     * handles projects the same way as cities.
     */
    public class GetProjectTask extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
        protected void onPreExecute() {
        }

        protected ArrayList<HashMap<String, String>> doInBackground(String... apiUrl) {
            ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
            Map<String, String> parmas = new HashMap<String, String>();
            // cityID is read on the background thread; onClick has already checked that it is not
            // null.
            parmas.put("TypeId", cityID);
            String json = HttpUtil.sendPostMessage(apiUrl[0], "utf-8", parmas);
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = new JSONArray(jsonObject.getString("projects_list"));
                HashMap<String, String> map = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    map = new HashMap<String, String>();
                    JSONObject item = jsonArray.getJSONObject(i);
                    String STypeID = item.getString("STypeID");
                    String TempName = item.getString("TempName");
                    map.put("ID", STypeID);
                    map.put("TempName", TempName);
                    list.add(map);
                }
            } catch (JSONException e) {

            }
            return list;
        }

        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            dialogflag = 1;
            initCityDialog(result);
            datas = result;
        }
    }
    /**
     * Password-help version of the project load. It uses cityId from the city dialog and fills
     * project_list with FID and FTempName rows.
     */
    public class GetHotlineProjectTask extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
        protected void onPreExecute() {
        }

        protected ArrayList<HashMap<String, String>> doInBackground(String... apiUrl) {
            ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
            Map<String, String> parmas = new HashMap<String, String>();
            parmas.put("TypeId", cityId);
            String json = HttpUtil.sendPostMessage(apiUrl[0], "utf-8", parmas);
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = new JSONArray(jsonObject.getString("projects_list"));
                HashMap<String, String> map = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    String STypeID = item.getString("STypeID");
                    String TempName = item.getString("TempName");
                    map = new HashMap<String, String>();
                    map.put("FID", STypeID);
                    map.put("FTempName", TempName);
                    list.add(map);
                }
            } catch (JSONException e) {

            }
            return list;
        }

        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            ProjectSelectListAdapter adapter = new ProjectSelectListAdapter(LoginActivity.this, result);
            project_list.setDivider(null);
            project_list.setAdapter(adapter);
        }
    }
    /**
     * Sends cityId and JectID to the hotline endpoint and hands the whole parsed object to the UI
     * thread. A parse failure gives null.
     */
    public class GetHotLinesTask extends AsyncTask<String, Void, JSONObject> {
        protected void onPreExecute() {
        }

        protected JSONObject doInBackground(String... apiUrl) {
            ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
            Map<String, String> parmas = new HashMap<String, String>();
            parmas.put("CityID",cityId);
            parmas.put("JectID", JectID);
            String json = HttpUtil.sendPostMessage(apiUrl[0], "utf-8", parmas);
            JSONObject object = null;
            try {
                object = new JSONObject(json);
            } catch (JSONException e) {
            }
            return object;
        }

        protected void onPostExecute(JSONObject response) {
            // A null response becomes an empty array, so the adapter still gets a list and the
            // dialog shows no numbers.
            JSONArray data =  response != null ? response.optJSONArray("tel_list") : new JSONArray();
            HotLinesAdapter adapter = new HotLinesAdapter(LoginActivity.this, data);
            hotlines_list.setAdapter(adapter);
        }
    }
    /**
     * Third level: posts projectID as TypeId and feeds the picker with dialogflag 2.
     */
    public class GetPeriodTask extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
        protected void onPreExecute() {
        }

        protected ArrayList<HashMap<String, String>> doInBackground(String... apiUrl) {
            ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
            Map<String, String> parmas = new HashMap<String, String>();
            parmas.put("TypeId", projectID);
            String json = HttpUtil.sendPostMessage(apiUrl[0], "utf-8", parmas);
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = new JSONArray(jsonObject.getString("projects_list"));
                HashMap<String, String> map = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    map = new HashMap<String, String>();
                    JSONObject item = jsonArray.getJSONObject(i);
                    String STypeID = item.getString("STypeID");
                    String TempName = item.getString("TempName");
                    map.put("ID", STypeID);
                    map.put("TempName", TempName);
                    list.add(map);
                }
            } catch (JSONException e) {

            }
            return list;
        }

        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            dialogflag = 2;
            initCityDialog(result);
            datas = result;
        }
    }

    /**
     * Fourth level: posts periodID as TypeId and feeds the picker with dialogflag 3.
     */
    public class GetBuildTask extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
        protected void onPreExecute() {
        }

        protected ArrayList<HashMap<String, String>> doInBackground(String... apiUrl) {
            ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
            Map<String, String> parmas = new HashMap<String, String>();
            parmas.put("TypeId", periodID);
            String json = HttpUtil.sendPostMessage(apiUrl[0], "utf-8", parmas);
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = new JSONArray(jsonObject.getString("projects_list"));
                HashMap<String, String> map = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    map = new HashMap<String, String>();
                    JSONObject item = jsonArray.getJSONObject(i);
                    String STypeID = item.getString("STypeID");
                    String TempName = item.getString("TempName");
                    map.put("ID", STypeID);
                    map.put("TempName", TempName);
                    list.add(map);
                }
            } catch (JSONException e) {

            }
            return list;
        }

        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            dialogflag = 3;
            initCityDialog(result);
            datas = result;
        }
    }

    /**
     * Fetches the default city and project for the guest path. Its result saves login data and
     * sets commenting to 0.
     */
    public class GetDefaultCityTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected JSONObject doInBackground(String... params) {
            ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
            Map<String, String> parmas = new HashMap<String, String>();
            String json = HttpUtil.sendPostMessage(params[0], "utf-8", parmas);
            JSONObject object = null;
            try {
                object = new JSONObject(json);
            } catch (JSONException e) {

            }
            return object;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // A failed parse gives null here, so nothing is saved.
            if (result == null) {
                return;
            }
            String defaultCityName = result.optString("CityName"), defaultJectName = result.optString("JectName");
            defaultCityId = result.optString("CityID");
            defaultJectId = result.optString("JectID");
            // Stores whatever is in the login fields together with the default city and project.
            // passwordMd5 hashes a typed password or passes a saved one through.
            LocalBusiness.getInstance().saveLoginInfo(et_user_name.getText().toString().trim(), passwordMd5(),
                    defaultCityName, defaultCityId, defaultJectName, defaultJectId, LoginActivity.this);
            // The guest path stores 0 for commenting, while a real login copies can_comment from
            // its reply.
            LocalBusiness.getInstance().setCanComment(0);
        }
    }

    @Override
    public void onErrorResult(EBusinessType businessType, String errorCode,
                              String errorInfo, Object session) {
        // Every business error, whatever its type or session, only shows the message text it
        // carries.
        Toast.makeText(this, errorInfo, 200).show();

    }

    @Override
    public void onSucceed(EBusinessType businessType, boolean isCache, JSONObject response, Object session) {
        // The base class handles the reply first, and the branches below then dispatch on the
        // session string given to requestData.
        super.onSucceed(businessType, isCache, response, session);
        if (response != null) {
            if (session.equals("step2")) {
                // Each result code from 0 to 3 maps to its own string resource. Any other code
                // shows nothing.
                int code = response.optInt("result");
                switch (code) {
                    case 0:
                        Toast.makeText(LoginActivity.this, R.string.register_response_0, 200).show();
                        break;
                    case 1:
                        Toast.makeText(LoginActivity.this, R.string.register_response_1, 200).show();
                        break;
                    case 2:
                        Toast.makeText(LoginActivity.this, R.string.register_response_2, 200).show();
                        break;
                    case 3:
                        Toast.makeText(LoginActivity.this, R.string.register_response_3, 200).show();
                        break;
                }
            } else if (session.equals("step1")) {
                int code = response.optInt("result");
                switch (code) {
                    case 0:
                        // Here code 0 opens the second registration dialog, and codes 1 to 3 reuse
                        // the step-two messages.
                        dialog_register2.show();
                        break;
                    case 1:
                        Toast.makeText(LoginActivity.this, R.string.register_response_1, 200).show();
                        break;
                    case 2:
                        Toast.makeText(LoginActivity.this, R.string.register_response_2, 200).show();
                        break;
                    case 3:
                        Toast.makeText(LoginActivity.this, R.string.register_response_3, 200).show();
                        break;
                }
            } else if (session.equals("login")) {
                int result = response.optInt("result");
                // Only result 1 counts as success. Any other value shows the login error toast,
                // including a missing key, which optInt reads as 0.
                if (result == 1) {
                    String SelectCityID = response.optString("SelectCityID"), SelectCityName = response.optString("SelectCityName"), SelectJectID = response
                            .optString("SelectJectID"), SelectJectName = response.optString("SelectJectName");
                    // Saves the trimmed user name and the password in MD5 form along with the city
                    // and project chosen on the server side.
                    LocalBusiness.getInstance().saveLoginInfo(et_user_name.getText().toString().trim(),
                            passwordMd5(), SelectCityName, SelectCityID, SelectJectName, SelectJectID, LoginActivity.this);
                    LocalBusiness.getInstance().setCanComment(response.optInt("can_comment"));
                    LocalBusiness.getInstance().setUserId(response.optString("user_id"));
                    // The login flag is set both in LocalBusiness and in MyApplication.
                    LocalBusiness.getInstance().setIsLogin(true);
                    ((MyApplication) getApplication()).setIsLogin(true);
                    // Type 2 opens the home page and then calls popTobPage; any other type returns
                    // to the previous page.
                    if(type==2){
                        PageManage.toPage(PageDataKey.home);
                        PageManage.popTobPage();
                    }else{
                        PageManage.goBack();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "用户名不存在或密码错误！", 200).show();
                }
            } else if (session.equals("HouseNum")) {
                // House numbers return through the business model. This branch builds the same ID
                // and TempName rows that the loaders build and opens the picker with dialogflag 4.
                JSONArray nums = response.optJSONArray("house_number_list");
                dialogflag = 4;
                ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
                for (int i = 0; i < nums.length(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    try {
                        // Each key has its own try, so a row whose HouseNum cannot be read is
                        // still added, just without that key.
                        map.put("ID", nums.getJSONObject(i).getString("HouseNum"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        map.put("TempName", nums.getJSONObject(i).getString("HouseNum"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    result.add(map);
                }
                initCityDialog(result);
                datas = result;
            }
        }
    }
}
