/*
 * Drives the home screen: a five-second auto-rotating image carousel with indicator dots, a grid
 * of shortcut icons that open other pages, a server-supplied list of extra modules, and a two-step
 * city-then-project picker. The carousel and module list come back through onSucceed, which routes
 * each business type to setFocusData or setExtendData. The picker chains three background tasks:
 * cities fill the first dialog, the picked city's id drives the project query, and the picked
 * project is posted back and saved locally before onResume reloads the carousel for it. Back
 * presses are intercepted so the app closes only on a second press within two seconds.
 */
package com.dorlavo.cr_land.android.view;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorlavo.anaf.control.FK;
import cn.com.dorlavo.anaf.manage.DataManage;
import cn.com.dorlavo.anaf.manage.PageManage;
import cn.com.dorlavo.anaf.model.bean.MyBean;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.PageDataKey;
import com.dorlavo.cr_land.android.UrlConst;
import com.dorlavo.cr_land.android.business.EBusinessType;
import com.dorlavo.cr_land.android.business.LocalBusiness;
import com.dorlavo.cr_land.android.utils.HttpUtil;
import com.dorlavo.cr_land.android.utils.JUtil;
import com.dorlavo.cr_land.android.utils.Util;
import com.dorlavo.cr_land.android.widget.ImageGallery;
import com.dorlavo.cr_land.android.widget.MyListView;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeActivity extends BaseActivity implements AdapterView.OnItemSelectedListener{

	private static final String TAG = "HomeActivity";
	/**
	 * Time of the last back press that showed the exit toast; starts at 0, so the first press
	 * always only shows the toast.
	 */
	private long exitTime = 0;
	private ImageGallery gallery_home_image_list;
	private LinearLayout layout_home_image_icon;
	private ImageView[] iconViews;
	/**
	 * True once a rotation tick has been posted; guards setImageRotation against starting a second
	 * timer chain on each carousel reload.
	 */
	private boolean isRunImg = false;
	private MyListView list_home_append;
	/**
	 * The "pic_list" array from the carousel response; its length decides how many indicator dots
	 * are built.
	 */
	private JSONArray focusData;
	/**
	 * The "model_list" array from the modules response; list positions index straight into it on
	 * click.
	 */
	private JSONArray extendData;
	private AdapterView.OnItemClickListener extendItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Copies the clicked module's name and id into the shared page data for the extend
			// page before navigating, so that page reads them on arrival.
			JSONObject modelInfo = extendData.optJSONObject(position);
			MyBean extendBean = DataManage.LookupPageData(PageDataKey.extend);
			extendBean.put("title", modelInfo.optString("name"));
			extendBean.put("id", modelInfo.optString("id"));
			PageManage.toPageKeepOldPageState(PageDataKey.extend);
		}
	};
	private ImageView iv_home_member_act;
	private ImageView iv_home_payment;
	private ImageView iv_home_convenient_life;
	private ImageView iv_home_warranty_in;
	private ImageView iv_home_renovation;
	private ImageView iv_home_feedback;
	private ImageView iv_home_setting;
	private ImageView iv_home_city_project;
	private ImageView iv_home_crland_club;
	/**
	 * Login info array from LocalBusiness, read by position: index 4 and 2 are sent as JectID and
	 * CityID, index 5 is shown as the project name.
	 */
	private String[] infos;
	private TextView tvProject;

	@Override
	protected View getTopView() {
		try {
            // Push initialization failures are swallowed so they cannot stop the home page from
            // building.
            PushManager.getInstance().initialize(this);
        } catch (Exception e) {
        }
		// Returns no top view; setTopBusiness also hides top_lay.
		return null;
	}

	@Override
	public void setTopBusiness() {
		super.setTopBusiness();
		top_lay.setVisibility(View.GONE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rereads login info on every resume so the carousel request uses the latest saved city
		// and project; any exception, such as a short info array, silently skips the request.
		infos = LocalBusiness.getInstance().getLoginInfo(HomeActivity.this);
		try {
			EBusinessType.index_carousels.createModel(this)
			.putReqParam("JectID", infos[4])
			.putReqParam("CityID", infos[2])
			.requestData();
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the carousel rotation chain below.
		isRunImg = false;
	}
	
	@Override
	protected View getCenterView() {
		View view = getLayoutInflater().inflate(R.layout.activity_home, null);
		initView(view);
		InitDialog();
		// Requested once when the view is built, without a loading indicator and with the
		// "olnyShowCacheAccessNet" cache type, unlike the carousel, which is requested on every
		// resume.
		EBusinessType.extendedmodules.createModel(this)
				.putReqParam("type", 0)
				.putReqParam("_@cacheType", FK.request.control.CacheType.olnyShowCacheAccessNet)
				.setisShowLoading(false)
				.requestData();
		return view;
	}
	
	
	private void initView(View view) {
		gallery_home_image_list = (ImageGallery)view.findViewById(R.id.gallery_home_image_list);
		gallery_home_image_list.setOnItemSelectedListener(this);
		layout_home_image_icon=(LinearLayout)view.findViewById(R.id.layout_home_image_icon);
		iv_home_member_act = (ImageView)view.findViewById(R.id.iv_home_member_act);
		iv_home_member_act.setOnClickListener(this);
		iv_home_payment = (ImageView)view.findViewById(R.id.iv_home_payment);
		iv_home_payment.setOnClickListener(this);
		iv_home_convenient_life = (ImageView)view.findViewById(R.id.iv_home_convenient_life);
		iv_home_convenient_life.setOnClickListener(this);
		iv_home_warranty_in = (ImageView)view.findViewById(R.id.iv_home_warranty_in);
		iv_home_warranty_in.setOnClickListener(this);
		iv_home_renovation = (ImageView)view.findViewById(R.id.iv_home_renovation);
		iv_home_renovation.setOnClickListener(this);
		iv_home_feedback = (ImageView)view.findViewById(R.id.iv_home_feedback);
		iv_home_feedback.setOnClickListener(this);
		list_home_append = (MyListView) view.findViewById(R.id.list_home_append);
		list_home_append.setOnItemClickListener(extendItemClick);
		iv_home_setting = (ImageView)view.findViewById(R.id.iv_home_setting);
		iv_home_setting.setOnClickListener(this);
		iv_home_city_project = (ImageView)view.findViewById(R.id.iv_home_city_project);
		iv_home_city_project.setOnClickListener(this);
		tvProject = (TextView)view.findViewById(R.id.tvProject);
		iv_home_crland_club = (ImageView) view.findViewById(R.id.iv_home_crland_club);
		iv_home_crland_club.setOnClickListener(this);
		infos = LocalBusiness.getInstance().getLoginInfo(HomeActivity.this);
		// The project name is shown only when the first two login fields are both non-empty;
		// otherwise tvProject keeps its layout text.
		if((infos[0].length()>0)&&(infos[1].length()>0))
		{
			tvProject.setText(infos[5]);
		}
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The two cancel buttons live in the dialog layouts but share this click handler,
		// registered in InitDialog.
		case R.id.btn_cancle1:
			if(dialog_city!=null&&dialog_city.isShowing()){
				dialog_city.dismiss();
			}
			break;
		case R.id.iv_home_city_project:
			//城市项目选择
			InitCitySelect();
			break;
		case R.id.iv_home_crland_club:
			PageManage.toPageKeepOldPageState(PageDataKey.MagazineActivity);
			break;
		case R.id.iv_home_member_act:
			PageManage.toPageKeepOldPageState(PageDataKey.membersActivity);
			break;
		case R.id.iv_home_payment:
			//缴费缴物业
			PageManage.toPageKeepOldPageState(PageDataKey.doPaymentActivity);
			break;
		case R.id.iv_home_convenient_life:
			PageManage.toPageKeepOldPageState(PageDataKey.DoConvenientActivity);
			break;
		case R.id.iv_home_warranty_in:
			PageManage.toPageKeepOldPageState(PageDataKey.payment);
			break;
		case R.id.iv_home_renovation:
			PageManage.toPageKeepOldPageState(PageDataKey.renovationHomeActivity);
			break;
		case R.id.iv_home_feedback:
			PageManage.toPageKeepOldPageState(PageDataKey.FeedBackActivity);
			break;
		case R.id.iv_home_setting:
			PageManage.toPageKeepOldPageState(PageDataKey.setting);
			break;
		case R.id.btn_project_cancle1:
			if(dialog_project!=null&&dialog_project.isShowing()){
				dialog_project.dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 返回键退出程序
	 */
	public void ExitApp() {
		// Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 ms is
		// 1500 ms later, not over 2000, so the activity finishes and every page is cleared; a
		// press at 12500 ms would show the toast again.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(this, "再按一次退出程序！", Toast.LENGTH_SHORT)
					.show();
			exitTime = System.currentTimeMillis();
		} else {
			this.finish();
			PageManage.clearAll();
		}
	}


	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean hitReturn = false;
		// Only the first down event of a press is handled, so a held back key does not trigger the
		// exit immediately; every other event, including the back key's up event, goes to the
		// default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_BACK:
					ExitApp();
					hitReturn = true;
					break;
				default:
					break;
			}

		}
		if (!hitReturn) {
			return super.dispatchKeyEvent(event);
		} else {
			return true;
		}
	}
	
	private void initIconView(){
		layout_home_image_icon.removeAllViews();
		// Dots are built only for two or more images; with zero or one the container is just
		// emptied.
		if(focusData!=null&&focusData.length()>1){
			iconViews = new ImageView[focusData.length()];
			for(int i=0;i<focusData.length();i++){
				ImageView imageView=new ImageView(this);
				// Each dot is 4.6 dp square with 3.8 dp side margins; at density 2.0 that is 9 px
				// (from 9.2) with 7 px margins (from 7.6).
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(4.6*Util.getDensity(this)),(int)(4.6*Util.getDensity(this)));
				params.setMargins((int)(3.8*Util.getDensity(this)), 0, (int)(3.8*Util.getDensity(this)), 0);
				imageView.setLayoutParams(params);
				imageView.setImageResource(R.drawable.huidian);

				iconViews[i]=imageView;
				layout_home_image_icon.addView(imageView);
			}
		}
		// Marks the dot for the current selection, which setFocusData has just set to 0.
		changeIcon(gallery_home_image_list.getSelectedItemPosition());
	}
	
	private void changeIcon(int index){
		if(iconViews!=null){
			for(int i=0;i<iconViews.length;i++){
				// Only the selected index gets the highlighted drawable; an invalid position such
				// as -1 leaves every dot unhighlighted.
				if(i==index){
					iconViews[i].setImageResource(R.drawable.baidian);
				}else{
					iconViews[i].setImageResource(R.drawable.huidian);
				}
			}
		}
	}
	
	private void setImageRotation(){
		if(!isRunImg){
			// The runnable reposts itself every 5000 ms while isRunImg stays true, advancing one
			// image and wrapping to the start; with 3 images the selection goes 0, 1, 2, 0. On an
			// exception it selects the first image without rescheduling.
			gallery_home_image_list.postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
            			if(isRunImg){
            				int count = gallery_home_image_list.getCount();
            				try {
            					int position = gallery_home_image_list.getSelectedItemPosition()+ 1;
            					if(position >= count){
            						position = 0;
            					}
            					gallery_home_image_list.setSelection(position);
            					gallery_home_image_list.postDelayed(this,5000);
							} catch (Exception e) {
								gallery_home_image_list.setSelection(0);
								e.printStackTrace();
							}
            			}
                    }
            }, 5000);
			// Set after posting so later carousel reloads reuse the running chain instead of
			// adding another.
			isRunImg = true;
		}
	}
	
	private void setFocusData(JSONObject response){
		focusData = response.optJSONArray("pic_list");
		FocusListAdapter focusAdapter = new FocusListAdapter(this, focusData);
		gallery_home_image_list.setAdapter(focusAdapter);
		focusAdapter.notifyDataSetChanged();
		// Selecting 0 before initIconView makes the first dot the highlighted one after each
		// reload.
		gallery_home_image_list.setSelection(0);
		initIconView();
		setImageRotation();
	}

	private void setExtendData(JSONObject response) {
		extendData = response.optJSONArray("model_list");
		if(extendData != null && extendData.length() > 0){
			list_home_append.setVisibility(View.VISIBLE);
			ExtendListAdapter extendAdapter = new ExtendListAdapter(this,extendData);
			list_home_append.setAdapter(extendAdapter);
			// The list is sized to fit every row, with no scrolling: width 272 dp, height rows ×
			// 70.6 dp. Example: 3 rows at density 2.0 give 544 by 423 px (from 423.6).
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int)(272*Util.getDensity(this)),(int)(extendData.length()*70.6*Util.getDensity(this)));
			list_home_append.setLayoutParams(param);
		} else {
			// An empty or missing "model_list" hides the list entirely.
			list_home_append.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isCache,
			JSONObject response, Object session) {
		super.onSucceed(businessType, isCache, response, session);
		// A null response leaves both the carousel and the module list unchanged.
		if(response != null){
			switch (businessType) {
			case extendedmodules:
				setExtendData(response);
				break;
			case index_carousels:
				setFocusData(response);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onErrorResult(EBusinessType businessType, String errorCode,
			String errorInfo, Object session) {
		super.onErrorResult(businessType, errorCode, errorInfo, session);
		// Every failed request, carousel or modules, is reported to LocalBusiness with its code
		// and text.
		LocalBusiness.getInstance().setNoConnection(this, errorCode, errorInfo);
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Keeps the indicator dots in step with both auto-rotation and manual swipes.
		changeIcon(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	private Dialog dialog_city;
	private Dialog dialog_project;
	private View view_dialog_city;
	private View view_dialog_project;
	private ImageView btn_cancle1;
	private ImageView btn_project_cancle1;
	private ListView city_list;
	private ListView project_list;
	private String cityName;
	private String cityId;
	private String JectID;
	protected static final String SelectJectID=null;
	private String UserID;
	//弹出城市选择框
	private void InitCitySelect() {
		new GetCityTask().execute(UrlConst.getPortUrl()+"query_city");
		dialog_city.show();
	}
	
	//初始化城市与项目选择框
	private void InitDialog(){
		//对话框选择城市
		inflater = getLayoutInflater();
		view_dialog_city=inflater.inflate(R.layout.activity_cityselect, null);
		view_dialog_project=inflater.inflate(R.layout.activity_project_select, null);
		city_list = (ListView) view_dialog_city.findViewById(R.id.city_list);
		project_list = (ListView) view_dialog_project.findViewById(R.id.project_list);
		btn_cancle1=(ImageView) view_dialog_city.findViewById(R.id.btn_cancle1);
		btn_cancle1.setOnClickListener(this);
		btn_project_cancle1 = (ImageView) view_dialog_project.findViewById(R.id.btn_project_cancle1);
		btn_project_cancle1.setOnClickListener(this);
		dialog_city = JUtil.createDialog(this, view_dialog_city);
		dialog_project = JUtil.createDialog(this, view_dialog_project);
		city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				TextView tvSelect=(TextView)view.findViewById(R.id.CityItem);
				// The city id comes from the row's tag and the name from its text; both are kept
				// in fields because GetProjectTask and UpdateCityTask read them later on a
				// background thread.
				cityId = tvSelect.getTag().toString();
				cityName = tvSelect.getText().toString();
				// cityId must be set before this execute, because the task reads the field when it
				// runs.
				new GetProjectTask().execute(UrlConst.getPortUrl()+"query_project");
				dialog_city.dismiss();
				dialog_project.show();
			}

		});
		project_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				TextView tvSelect=(TextView)view.findViewById(R.id.ProjectItem);
				// As with cities, the project id is read from the row's tag.
				JectID = tvSelect.getTag().toString();
				String JectName = tvSelect.getText().toString();
				tvProject.setText(JectName);
				UserID = LocalBusiness.getInstance().getUserId();//获取本地登陆用户的ID
				// The server update runs in the background and its reply is ignored; the selection
				// is saved locally right after, whether or not the post succeeds.
				new UpdateCityTask().execute(UrlConst.getPortUrl()+"update_selected_city_project");
				LocalBusiness.getInstance().saveSelectCityProject(cityName, cityId, JectName, JectID, HomeActivity.this);
				// Called after saveSelectCityProject so the carousel request rereads login info
				// after the save.
				onResume();
				dialog_project.dismiss();
			}
		});
		
	}
	
	
	/**
	 * 获取城市
	 */
	public class GetCityTask extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>>
	{

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... url) {
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
			Map<String, String> parmas = new HashMap<String, String>();
			// Posts with no parameters and parses "citys_list"; each entry becomes a map with keys
			// FID, FTempName and FTempID.
			String json = HttpUtil.sendPostMessage(url[0], "utf-8", parmas);
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONArray jsonArray = new JSONArray(jsonObject.getString("citys_list"));
				HashMap<String, String> itemMap = new HashMap<String, String>();
			    for(int i=0;i<jsonArray.length();++i){
			    	JSONObject jsonobject_i = jsonArray.getJSONObject(i);
			    	String ID = jsonobject_i.getString("ID");
			    	String TempName = jsonobject_i.getString("TempName");
			    	String TempID =jsonobject_i.getString("TempID");
			    	itemMap = new HashMap<String, String>();
			    	itemMap.put("FID", ID);
			    	itemMap.put("FTempName", TempName);
			    	itemMap.put("FTempID", TempID);
			    	list.add(itemMap);
			    }
			} catch (JSONException e) {
			    return list;
			}
			return list;
		} 

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result){
			// Runs on the UI thread, replacing the city list's adapter with the fresh rows.
			CitySelectListAdapter adapter = new CitySelectListAdapter(HomeActivity.this, result);
			city_list.setAdapter(adapter);
		}

	}
	/**
	 * 获取项目
	 */
	public class GetProjectTask extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>>
	{

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... url) {
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
			Map<String, String> parmas = new HashMap<String, String>();
			// The chosen city's id is sent as "TypeId"; each entry of "projects_list" maps STypeID
			// to FID and TempName to FTempName.
			parmas.put("TypeId", cityId);
			String json = HttpUtil.sendPostMessage(url[0], "utf-8", parmas);
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONArray jsonArray = new JSONArray(jsonObject.getString("projects_list"));
				HashMap<String, String> itemMap = new HashMap<String, String>();
			    for(int i=0;i<jsonArray.length();++i){
			    	JSONObject jsonobject_i = jsonArray.getJSONObject(i);
			    	String STypeID = jsonobject_i.getString("STypeID");
			    	String TempName = jsonobject_i.getString("TempName");
			    	itemMap = new HashMap<String, String>();
			    	itemMap.put("FID", STypeID);
			    	itemMap.put("FTempName", TempName);
			    	list.add(itemMap);
			    }
			} catch (JSONException e) {
			    // As with cities, a parse error returns the rows collected up to that point.
			    return list;
			}
			return list;
		} 

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result){
			ProjectSelectListAdapter adapter = new ProjectSelectListAdapter(HomeActivity.this, result);
			// Dividers are removed on each fill, before the adapter is set.
			project_list.setDivider(null);
			project_list.setAdapter(adapter);
		}

	}
	
	public class UpdateCityTask extends AsyncTask<String, Void, String>
	{

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... url) {
			String result="";
			Map<String, String> parmas = new HashMap<String, String>();
			// Sends the user id with the chosen city and project ids read from the fields at run
			// time; the result is always an empty string.
			parmas.put("id", UserID);
			parmas.put("SelectCityID", cityId);
			parmas.put("SelectJectID", JectID);
			HttpUtil.sendPostMessage(url[0], "utf-8", parmas);
			return result;
		} 

		@Override
		protected void onPostExecute(String result){
		}

	}
	
}
