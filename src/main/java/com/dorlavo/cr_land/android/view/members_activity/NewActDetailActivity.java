/*
 * Shows one activity's detail page with sign-up, comment and share actions. Its data comes from
 * one of two places: an activity JSON object passed in page data, or, when an "id" is passed, an
 * activities_notifications request whose first result replaces that object. getCenterView first
 * runs init, which reads the passed object, binds the views and sets up sharing. It then runs
 * initData, which either renders at once through setData or leaves rendering to onSucceed. The
 * button handlers read the shared state activityId, endDate, data and shareBitmap, and Sina Weibo
 * results come back through onActivityResult, onNewIntent and onResume and are reported in
 * onResponse.
 */
package com.dorlavo.cr_land.android.view.members_activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorlavo.anaf.manage.DataManage;
import cn.com.dorlavo.anaf.manage.PageManage;
import cn.com.dorlavo.anaf.model.bean.MyBean;
import cn.com.dorlavo.anaf.model.net.ImageLoadStackManage;
import cn.com.dorlavo.anaf.util.LogUtil;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.PageDataKey;
import com.dorlavo.cr_land.android.UrlConst;
import com.dorlavo.cr_land.android.business.EBusinessType;
import com.dorlavo.cr_land.android.business.LocalBusiness;
import com.dorlavo.cr_land.android.utils.JUtil;
import com.dorlavo.cr_land.android.utils.ShareUtil;
import com.dorlavo.cr_land.android.utils.Util;
import com.dorlavo.cr_land.android.view.BaseActivity;
import com.dorlavo.share.config.MegType;
import com.dorlavo.share.config.ShareType;
import com.dorlavo.share.control.Facade4Share;
import com.dorlavo.share.control.ShareCallBack;
import com.sina.weibo.sdk.api.BaseResponse;
import com.sina.weibo.sdk.api.IWeiboHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Implementing IWeiboHandler.Response lets Weibo share results arrive in onResponse, which this
 * class passes as the listener.
 */
public class NewActDetailActivity extends BaseActivity implements IWeiboHandler.Response {
    private static final String TAG="NewActDetailActivity";

    private TextView                tv_activity_detail_time;
    private WebView                 tv_activity_detail;
    private TextView                tv_activity_detail_state;
    private ImageView               iv_act_detail_img;
    private Button                  btn_activity_detail_sign_up;
    private Button                  btn_activity_detail_comment;
    private Button                  btn_activity_detail_share;
    private LayoutInflater          inflater;
    private View                    sharePop;
    private Dialog                  dialog;
    private Handler handler;
    private Facade4Share            facade4Share;

    /**
     * Set only by a successful image load in setData and null until then; the Tencent share case
     * skips sharing while it is null.
     */
    private Bitmap                  shareBitmap;
    /**
     * activityId and endDate are filled by init or by onSucceed, and both gate the sign-up case in
     * onClick.
     */
    private String activityId;
    private Date                    endDate;

    /**
     * Base address of the detail content page; setData appends the activity id and loads the
     * result into the WebView.
     */
    private final String            url=UrlConst.getPortUrl()+"club/ActiveContent?id=";
    /**
     * The "id" page value; a non-empty one makes initData fetch the activity from the server
     * instead of using the passed object.
     */
    private String                  id;
    /**
     * Activity JSON that is shown and shared; it starts as the passed "activity" object and is
     * replaced by the first list entry in onSucceed.
     */
    private JSONObject              data;
    @Override
    protected View getTopView() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the Sina helper only while ShareUtil.shareType is SINAWEIBO; under any
        // other share type they are not forwarded here.
        if (ShareUtil.shareType==ShareType.SINAWEIBO){
            facade4Share.getiSinahelper().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent has to come first, because the listener below reads getIntent(), which would
        // otherwise still return the intent that started this activity.
        setIntent(intent);
        if (ShareUtil.shareType==ShareType.SINAWEIBO){
            facade4Share.getiSinahelper().getWeiboAPI().responseListener(getIntent(), this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Any return to the foreground closes a share dialog that was left open.
        if (dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }

        // The current intent is handed to the Weibo listener on each resume as well as in
        // onNewIntent, so a share result is checked on both paths.
        if (ShareUtil.shareType==ShareType.SINAWEIBO){
            facade4Share.getiSinahelper().getWeiboAPI().responseListener(getIntent(), this);
        }
    }

    @Override
    public void setTopBusiness() {
        super.setTopBusiness();
        title_content.setText(R.string.tv_activity_detail);
        title_left_btn.setOnClickListener(this);
    }

    private void initDialog() {
        // Builds the share dialog from pop_share; the Sina entry uses ShareUtil's own listener,
        // while the Tencent entry routes its clicks to onClick here.
        inflater = getLayoutInflater();
        sharePop = inflater.inflate(R.layout.pop_share, null);
        sharePop.findViewById(R.id.ll_sina_share).setOnClickListener(new ShareUtil.sinaOnClickListener());
        sharePop.findViewById(R.id.ll_tecent_share).setOnClickListener(this);
        dialog = JUtil.createDialog(this, sharePop);
    }


    @Override
    protected View getCenterView() {
        // Order matters: init must bind the views and read the passed activity before initData can
        // call setData, which writes into those views.
        View centerView=getLayoutInflater().inflate(R.layout.activity_new_act_detail, null);
        init(centerView);
        initData();
        return centerView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // Only the ACTION_DOWN of the back key is handled here: it runs goBack and returns false.
        // Other actions of that key, and all other keys, go to the base class.
        boolean returnValue=true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    goBack();
                    returnValue=false;
                }else{
                    returnValue=super.onKeyDown(keyCode, event);
                }
                break;
            default:
                returnValue=super.onKeyDown(keyCode, event);
                break;
        }


        return returnValue;
    }

    private void goBack() {
        LogUtil.d("push","new activity detail="+PageManage.getBackPageKey());
        // An empty back key, or one naming the start page or NotificationActivity, opens
        // loginAndRegister with type 2 and then calls PageManage.popTobPage. A back key naming the
        // members activity list just goes back, and any other key returns to the home page.
        if (TextUtils.isEmpty(PageManage.getBackPageKey())||PageManage.getBackPageKey().contains(PageDataKey.start)||PageManage.getBackPageKey().contains("NotificationActivity")){

            DataManage.LookupPageData(PageDataKey.loginAndRegister).putInt("type",2);
            PageManage.toPage(PageDataKey.loginAndRegister);
            PageManage.popTobPage();
        }else if (PageManage.getBackPageKey().contains(PageDataKey.membersActivity)){
            PageManage.goBack();
        }else{
            PageManage.goBack2PageDataKey(PageDataKey.home);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.title_left_btn:
                goBack();
                break;
            case R.id.btn_activity_detail_sign_up:
                // Opened by id, there is no activity to sign up for until the reply has arrived.
                if (activityId==null){
                    return;
                }
                // end_date is parsed as yyyy-MM-dd, so it means midnight at the start of that day.
                // Sign-up is refused from that moment on; with no readable end_date it is not.
                if (endDate!=null&&endDate.getTime()<new Date().getTime()){
                    Toast.makeText(this,"活动已经结束",200).show();
                    return;
                }
                // The activity id goes into MemberJoinActivity's page data before that page is
                // opened.
                MyBean bean=DataManage.LookupPageData(PageDataKey.MemberJoinActivity);
                bean.putString("id",activityId);
                PageManage.toPageKeepOldPageState(PageDataKey.MemberJoinActivity);
                break;
            case R.id.btn_activity_detail_comment:
                // The comment page gets the activity id through the same page-data hand-off,
                // without the end-date check that sign-up makes.
                MyBean bean1=DataManage.LookupPageData(PageDataKey.CommentActivity);
                bean1.putString("id",activityId);
                PageManage.toPageKeepOldPageState(PageDataKey.CommentActivity);
                break;
            case R.id.btn_activity_detail_share:
                // Sharing needs a logged-in user; otherwise the app's login dialog is shown
                // instead of the share dialog.
                if (LocalBusiness.getInstance().getIsLogin()){
                    dialog.show();
                }else{
                    Util.createLoginDialog(this).show();
                }
                break;
            case R.id.ll_sina_share:
                // When facade4Share reports a Sina login, the loaded image and the activity title
                // are shared; otherwise a Sina login is started and nothing is shared on this
                // click. Both callbacks do nothing, and the dialog closes in either branch.
                if (facade4Share.isLogin(this, ShareType.SINAWEIBO, new ShareCallBack() {
					
					@Override
					public int OnError(ShareType sharetype, MegType megType) {
						return 0;
					}
					
					@Override
					public int OnComplete(ShareType sharetype, MegType megType) {
						return 0;
					}
				})){
                    ShareUtil.shareTextImage(this, ShareType.SINAWEIBO, new BitmapDrawable(shareBitmap),data.optString("title"));
                }else{
                    facade4Share.login(this, ShareType.SINAWEIBO, new ShareCallBack() {
						
						@Override
						public int OnError(ShareType sharetype, MegType megType) {
							return 0;
						}
						
						@Override
						public int OnComplete(ShareType sharetype, MegType megType) {
							return 0;
						}
					});
                }
                dialog.dismiss();
                break;
            case R.id.ll_tecent_share:
                // Tencent sharing is skipped while the image has not loaded yet; the dialog still
                // closes.
                if (shareBitmap!=null){

                    JUtil.tecentShare(this, data.optString("title"),shareBitmap,data.optString("id"));
                }
                dialog.dismiss();
                break;
        }
    }

    private void initData(){
        // An empty or missing id means the passed activity object is rendered as it is. Otherwise
        // the server is asked for the activity with type 0 and this id, and rendering waits for
        // onSucceed.
        id=selfData.getString("id");
        if (TextUtils.isEmpty(id)){
            setData();
        }else {
            EBusinessType.activities_notifications.createModel(this).putReqParam("type", 0).putReqParam("id", id).requestData();
        }
    }

    private void init(View centerView) {
        // When no activity object is in the page data, activityId and endDate stay unset here
        // until onSucceed fills them.
        data=selfData.getJSONObject("activity");
        // activityId and endDate are set whenever activity data was passed; the tongji call only when the
        // user is logged in.
        if (data!=null){
            activityId=data.optString("id");
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
            try {
                // A parse failure is swallowed and leaves endDate unset, so no end is known.
                endDate=sdf.parse(data.optString("end_date"));
            }catch (Exception e){

            }
            if (LocalBusiness.getInstance().getIsLogin())
                JUtil.tongji(0, 0, this, data.optString("id"));
        }

        iv_act_detail_img = (ImageView)centerView.findViewById(R.id.iv_act_detail_img);
        tv_activity_detail_time = (TextView) centerView.findViewById(R.id.tv_activity_detail_time);
        tv_activity_detail_state = (TextView) centerView.findViewById(R.id.tv_activity_detail_state);
        tv_activity_detail = (WebView) centerView.findViewById(R.id.tv_activity_detail);
        btn_activity_detail_sign_up = (Button) centerView.findViewById(R.id.btn_activity_detail_sign_up);
        btn_activity_detail_sign_up.setOnClickListener(this);
        btn_activity_detail_comment = (Button) centerView.findViewById(R.id.btn_activity_detail_comment);
        btn_activity_detail_comment.setOnClickListener(this);
        btn_activity_detail_share = (Button) centerView.findViewById(R.id.btn_activity_detail_share);
        btn_activity_detail_share.setOnClickListener(this);

        initShare();
    }
    private void initShare() {
        // Message what MSG_SINA_IS_LOGIN shares the current image and title to Sina Weibo. This handler is handed
        // to ShareUtil below.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case ShareUtil.MSG_SINA_IS_LOGIN:

                        ShareUtil.shareTextImage(NewActDetailActivity.this, ShareType.SINAWEIBO, new BitmapDrawable(shareBitmap),data.optString("title"));

                        break;
                }
            }
        };
        initDialog();
        facade4Share = Facade4Share.getInstance();
        ShareUtil.init(this, handler, facade4Share);
    }

    private void setData() {
        // The image arrives through a callback; shareBitmap becomes non-null only when the load
        // succeeds, and the share cases depend on that.
        ImageLoadStackManage.getInstance().loadBitmap(data.optString("pic_url"),new ImageLoadStackManage.loadListener() {
            @Override
            public void onLoadSuccee(String url, Bitmap bitmap) {
                iv_act_detail_img.setImageBitmap(bitmap);
                shareBitmap=bitmap;
            }
        });

        // Status 0, 1 and 2 select the not-started, ongoing and over labels. A missing key gives 0
        // through optInt and so shows not-started, while any other value leaves the text as it
        // was.
        int state=data.optInt("activitis_status");
        switch (state){
            case 0:
                tv_activity_detail_state.setText(R.string.btn_activity_detail_no_start);
                break;
            case 1:
                tv_activity_detail_state.setText(R.string.btn_activity_detail_starting);
                break;
            case 2:
                tv_activity_detail_state.setText(R.string.btn_activity_detail_over);
                break;
        }
        // The time text is begin_date, then the tv_to string, then end_date; a missing date
        // becomes an empty string through optString.
        String time=data.optString("begin_date")+getString(R.string.tv_to)+data.optString("end_date");
        tv_activity_detail_time.setText(time);
        tv_activity_detail.loadUrl(url+data.optString("id"));
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Codes 0, 1 and 2 show success, cancel and failure toasts, and only success is also
        // recorded through tongji with 1, 1 and the activity id. Any other code shows nothing.
        switch (baseResponse.errCode) {
            case 0:
                Toast.makeText(this, "分享成功！", 200).show();
                JUtil.tongji(1, 1, this, data.optString("id"));
                break;
            case 1:
                Toast.makeText(this, "分享取消！", 200).show();
                break;
            case 2:
                Toast.makeText(this, "分享失败！", 200).show();
                break;
        }
    }

    @Override
    public void onSucceed(EBusinessType businessType, boolean isCache, JSONObject response, Object session) {
        super.onSucceed(businessType, isCache, response, session);
        // An id the server no longer has gives an empty list, and nothing is shown.
        if (response!=null&&response.optJSONArray("activities_notifications_list").length()>0) {
            data=response.optJSONArray("activities_notifications_list").optJSONObject(0);
            // Opened by id (a push), the sign-up and comment buttons need these as init sets them.
            activityId=data.optString("id");
            try {
                // This is the same yyyy-MM-dd parse as in init; a failure leaves any endDate set
                // earlier in place.
                endDate=new SimpleDateFormat("yyyy-MM-dd").parse(data.optString("end_date"));
            }catch (Exception e){
            }
            setData();
        }
    }

    @Override
    public void onErrorResult(EBusinessType businessType, String errorCode, String errorInfo, Object session) {
        super.onErrorResult(businessType, errorCode, errorInfo, session);
    }
}
