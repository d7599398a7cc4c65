/*
 * Loads the gift list for the user's city and project into a grid whose adapter records the chosen
 * counts, then submits an exchange booking for the chosen gifts. This page sets its own layout in
 * onCreate, so getTopView and getCenterView return null. The session string given to each request,
 * "gifts" or "change", tells onSucceed which reply it is handling. The gifts reply sets both datas
 * and vipGiftsAdapter, and requestChange reads them again.
 */
package com.dorlavo.cr_land.android.view.members_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorlavo.anaf.manage.PageManage;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.business.EBusinessType;
import com.dorlavo.cr_land.android.business.LocalBusiness;
import com.dorlavo.cr_land.android.utils.Util;
import com.dorlavo.cr_land.android.view.BaseActivity;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分兑换预约
 */
public class ScoreChangeActivity extends BaseActivity {
    private static final String	TAG	= "ScoreChangeActivity";
    private GridView gv_gift;
    private TextView tv_need_score ,btn_change;
    private JSONArray datas;
    /**
     * Stays null unless the login info has a non-empty entry at index 4; whatever value it holds
     * is passed as the JectID parameter.
     */
    private String JectID;
    VipGiftsAdapter vipGiftsAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_score_change);
        initTitle();
        initViews();
        requestGift();

    }

    private void initTitle() {
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        ((TextView)findViewById(R.id.title_content)).setText("积分兑换预约");
    }

    /**
     * 绑定控件
     */
    private void initViews() {

        gv_gift = (GridView) findViewById(R.id.gv_gift);
        tv_need_score = (TextView) findViewById(R.id.tv_need_score);
        btn_change = (TextView) findViewById(R.id.btn_change);
        btn_change.setOnClickListener(this);

    }

    private void requestGift(){
        // Index 2 of the login info is sent as CityID, and index 4 supplies JectID.
        String[] infos= LocalBusiness.getInstance().getLoginInfo(this);
        if (infos[4].length()>0){
            JectID=infos[4];
        }
        EBusinessType.vipactivities_gifts.createModel(this).putReqParam("CityID", infos[2]).putReqParam("JectID", JectID).requestData("gifts");
    }

    private void requestChange(){
        JSONArray array = new JSONArray();
        // Keys are positions in datas and values are the chosen counts; none before the gift list
        // has arrived.
        HashMap<Integer,Integer> info = vipGiftsAdapter == null ? new HashMap<Integer,Integer>() : vipGiftsAdapter.getChangeGifts();
        Iterator<Integer>iterator = info.keySet().iterator();
        JSONObject object;
        int position;
        boolean isEmpty = true;
        // Each chosen position becomes an {id, count} object, including positions whose count is
        // 0, and isEmpty turns false once any count is non-zero. For example, a count of 2 at
        // position 0 and 0 at position 3 gives two objects, and the request is sent. Counts that
        // are all zero give the toast instead.
        while(iterator.hasNext()) {
            position = iterator.next();
            object = new JSONObject();
            try {
                object.put("id", datas.optJSONObject(position).optString("id"));
                object.put("count", info.get(position));
                if (info.get(position) != 0) {
                    isEmpty=false;
                }
                array.put(object);
            } catch (JSONException e) {
            }
        }
         if (info.isEmpty() || isEmpty){
             Toast.makeText(this, "您还未选择兑换物品，请先选择！", 200).show();
        }else {
             EBusinessType.vipactivities_exchangegifts.createModel(this).putReqParam("gift_list", array).putReqParam("user_id", LocalBusiness.getInstance().getUserId()).requestData("change");
         }
    }

    @Override
    public void onSucceed(EBusinessType businessType, boolean isCache, JSONObject response, Object session) {
        super.onSucceed(businessType, isCache, response, session);
        if (response!=null){
            // The session string given to requestData selects the branch. "gifts" replaces datas
            // and builds a new adapter, which also receives tv_need_score, while "change" reports
            // the booking result.
            if(session.equals("gifts")){
                datas = response.optJSONArray("gift_list");
                vipGiftsAdapter = new VipGiftsAdapter(datas,this,tv_need_score);
                gv_gift.setAdapter(vipGiftsAdapter);
            }else if(session.equals("change")){
                if (response.optInt("result")==1){//{"result":1} 1代表预约成功 0 代表失败
                    Toast.makeText(this,"兑换预约成功！",100).show();
                    }else{
                        Toast.makeText(this, "兑换预约失败！", 100).show();
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button and the exchange button are handled here; an exchange needs a
        // logged-in user, and otherwise the login dialog appears.
        switch (v.getId()){
            case R.id.title_left_btn:
                PageManage.goBack();
                break;
            case R.id.btn_change:
                if (LocalBusiness.getInstance().getIsLogin()){
                    requestChange();
                }else{
                    Util.createLoginDialog(this).show();
                }
                break;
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
