/*
 * Shows a past activity read from page data under "activity": its picture, title and date range,
 * plus content that a WebView loads from the club/ActiveContent page of the port URL with the
 * activity id appended. getCenterView binds the views in init before setData fills them, and the
 * title's left button goes back.
 */
package com.dorlavo.cr_land.android.view.members_activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorlavo.anaf.manage.PageManage;
import cn.com.dorlavo.anaf.model.net.ImageLoadQueueManage;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.UrlConst;
import com.dorlavo.cr_land.android.view.BaseActivity;

import org.json.JSONObject;

/**
 * 活动详细页
 */
public class PriorActDetailActivity extends BaseActivity {
    private final static String     TAG="PriorActDetailActivity";
    private ImageView               iv_act_detail_img;
    private TextView                tv_act_detail_title;
    private TextView                tv_act_detail_time;
    private WebView                 tv_act_detail;

    private final String            url=UrlConst.getPortUrl()+"club/ActiveContent?id=";
    @Override
    protected View getTopView() {
        return null;
    }

    @Override
    public void setTopBusiness() {
        super.setTopBusiness();
        title_content.setText(R.string.tv_prior_activity);
        title_left_btn.setOnClickListener(this);
    }

    @Override
    protected View getCenterView() {
        // init must run before setData, because setData writes into the views that init finds.
        View centerView = getLayoutInflater().inflate(R.layout.activity_prior_act_detail, null);
        init(centerView);
        setData();
        return centerView;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left_btn:
                PageManage.goBack();
                break;
        }
    }

    private void init(View centerView) {
        iv_act_detail_img=(ImageView)centerView.findViewById(R.id.iv_act_detail_img);
        tv_act_detail_title=(TextView)centerView.findViewById(R.id.tv_act_detail_title);
        tv_act_detail_time=(TextView)centerView.findViewById(R.id.tv_act_detail_time);
        tv_act_detail=(WebView)centerView.findViewById(R.id.tv_act_detail);
    }

    private void setData() {
        JSONObject data=selfData.getJSONObject("activity");
        // Image loading is handed to ImageLoadQueueManage together with the target view, so no
        // bitmap is kept here, unlike the current-activity page that holds its bitmap for sharing.
        ImageLoadQueueManage.getInstance().loadImage(data.optString("pic_url"),iv_act_detail_img);
        tv_act_detail_title.setText(data.optString("title"));
        // A missing begin_date or end_date becomes an empty string through optString, which leaves
        // only the tv_to text between them.
        String time=data.optString("begin_date")+getString(R.string.tv_to)+data.optString("end_date");
        tv_act_detail_time.setText(time);
        tv_act_detail.loadUrl(url+data.optString("id"));
    }
}
