/*
 * Lists past activities passed in page data under "activityList" and filters them by title as the
 * user types in a search bar, which the title's right button reveals. setData fills data once.
 * Each text change calls search, which rebuilds searchData from data and switches the ListView
 * adapter between the full array and the filtered one. onItemClick takes the array currently shown
 * and hands the chosen object to the prior activity detail page under "activity".
 */
package com.dorlavo.cr_land.android.view.members_activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.com.dorlavo.anaf.manage.DataManage;
import cn.com.dorlavo.anaf.manage.PageManage;
import cn.com.dorlavo.anaf.model.bean.JSONArrayHelper;
import cn.com.dorlavo.anaf.model.bean.MyBean;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.PageDataKey;
import com.dorlavo.cr_land.android.view.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class PriorActActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private final static String     TAG="PriorActActivity";
    private ListView                list_prior_activity;
    private RelativeLayout          ll_search;
    private EditText                et_key_word;
    /**
     * data holds the full list; searchData holds the current matches and is the array that
     * jaArrayHelper was built over in init.
     */
    private JSONArray               data;
    private JSONArray               searchData;
    private JSONArrayHelper         jaArrayHelper;

    @Override
    protected View getTopView() {
        return null;
    }

    @Override
    public void setTopBusiness() {
        super.setTopBusiness();
        title_content.setText(R.string.tv_prior_activity);
        title_right_btn.setImageResource(R.drawable.search);

        title_left_btn.setOnClickListener(this);
        title_right_btn.setOnClickListener(this);
    }

    @Override
    protected View getCenterView() {
        View centerView = getLayoutInflater().inflate(R.layout.activity_prior_act, null);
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
            case R.id.title_right_btn:
                // This button only reveals the search bar; the cancel button is what hides it.
                if (ll_search.getVisibility()!=View.VISIBLE){
                    ll_search.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_cancel:
                // Clearing the text already fires search through the watcher; after that the
                // adapter is reset to the full list and the bar is hidden.
                et_key_word.setText("");
                PriorActListAdapter adapter=new PriorActListAdapter(this,data);
                list_prior_activity.setAdapter(adapter);
                ll_search.setVisibility(View.GONE);
                break;
            case R.id.btn_del:
                // Clearing the text fires search with an empty key, which brings back the full
                // list while the bar stays open.
                et_key_word.setText("");
                break;
        }
    }

    private void search() {
        // The key is trimmed, so text made only of spaces counts as empty and shows the full list.
        String key=et_key_word.getText().toString().trim();
        PriorActListAdapter adapter;
        JSONObject item;
        // jaArrayHelper is cleared before any matching, and the matches are then appended to
        // searchData.
        jaArrayHelper.clear();
        if (!key.equals("")){
            for (int i=0;i<data.length();i++){
                item=data.optJSONObject(i);
                // Matching is a case-sensitive substring test on each title. An item with no title
                // gets an empty string, which never matches a non-empty key.
                if (item.optString("title").contains(key)){
                    searchData.put(item);
                }
            }

            adapter=new PriorActListAdapter(this,searchData);
            list_prior_activity.setAdapter(adapter);
        }else{

            adapter=new PriorActListAdapter(this,data);
            list_prior_activity.setAdapter(adapter);
        }
    }

    private void init(View centerView) {
        list_prior_activity=(ListView)centerView.findViewById(R.id.list_prior_activity);
        list_prior_activity.setOnItemClickListener(this);
        ll_search=(RelativeLayout)centerView.findViewById(R.id.ll_search);
        et_key_word=(EditText)centerView.findViewById(R.id.et_key_word);

        centerView.findViewById(R.id.btn_del).setOnClickListener(this);
        centerView.findViewById(R.id.btn_cancel).setOnClickListener(this);

        searchData=new JSONArray();
        jaArrayHelper=new JSONArrayHelper(searchData);
        // Only onTextChanged does any work, so search runs on every edit, including the edits that
        // setText makes.
        et_key_word.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                search();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setData() {
        data=selfData.getJSONArray("activityList");
        // A missing list is searched as an empty one.
        if (data==null){
            data=new JSONArray();
        }
        // An empty list leaves the ListView with no adapter.
        if (data!=null&&data.length()>0){
            PriorActListAdapter adapter=new PriorActListAdapter(this,data);
            list_prior_activity.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list shows the search results whenever a keyword is entered
        JSONArray shown=et_key_word.getText().toString().trim().equals("")?data:searchData;
        MyBean priorDetailData=DataManage.LookupPageData(PageDataKey.priorActivityDetail);
        // The chosen object goes into priorActivityDetail page data under "activity", the key that
        // PriorActDetailActivity reads in its setData.
        priorDetailData.put("activity",shown.optJSONObject(position));
        PageManage.toPageKeepOldPageState(PageDataKey.priorActivityDetail);
    }
}
