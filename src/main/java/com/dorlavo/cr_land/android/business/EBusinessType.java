/*
 * Lists the server business operations the app can request, each tied to the BaseModel subclass
 * that handles it. createModel creates that model by reflection and calls init on it with the
 * operation, the business handle and optional list-request parameters. Passing null to the
 * constructor keeps the default SimpleModel. As shown, every constant ends up with SimpleModel.
 */
package com.dorlavo.cr_land.android.business;

import cn.com.dorlavo.anaf.inject.FRequestEntity;

import com.dorlavo.cr_land.android.inject.IBusinessHandle;
import com.dorlavo.cr_land.android.model.BaseModel;
import com.dorlavo.cr_land.android.model.SimpleModel;

public enum EBusinessType {
	register(null),
	login(null),
	logout(null),
	changepassword(null),
	extendedmodules(null),// 扩展模块

	/**
	 * This is the only constant that names its model class explicitly. It names SimpleModel, the
	 * same class as the default.
	 */
	activities_notifications(SimpleModel.class),

	sharecount_readcount(null),
	comments(null),
	postcomment(null),
	uploadpicture(null),// 上传图片

	appointmentrecoard(null),// 获取预约记录
	postappointment_feedback(null),

	vipactivities_apply(null),// 获取会员活动
	vipactivities_vote(null),
	vipactivities_postvote(null), // 会员投票
	vipactivities_gifts(null), // 获取会员积分
	vipactivities_exchangegifts(null), // 兑换会员积分

	convenientlife_appointment(null), // 生活预约
	convenientlife_circum(null), // 周边配套

	repairs_decoration_payment_newmodel(null), // 物业报修

	onekey_feedback(null),

	payment_estatefee(null), // 物业费
	payment_utilitiesfee(null),
	payment_parkingfee(null), // 停车费
	payment_payfee(null), // 提交缴费
	payment_payrecord(null), // 缴费记录

	index_carousels (null), // 轮播图

	query_city(null), // 城市查询

	magazine(null), //获取杂志列表
	magazine_content(null), //获取杂志详情
	get_kindlyremind(null),//温馨提示
	query_arrearage(null),//欠费用户查询
	query_prepaid(null),//预付款查询
	AddPayRecord(null),//添加缴费记录
	GetPayRecord(null),//获取缴费记录
	query_default_city_project(null),//获取系统默认城市、项目
	house_number_list(null)//查询门牌号

	;

	/**
	 * This is the default for every constant whose constructor argument is null. The constructor
	 * below overwrites it only for a non-null argument.
	 */
	private Class<? extends BaseModel> modelClazz = SimpleModel.class;

	private EBusinessType(Class<? extends BaseModel> modelClazz) {
		if (modelClazz != null) {
			this.modelClazz = modelClazz;
		}
	}

	/**
	 * Calls modelClazz.newInstance(), so the model class needs an accessible no-argument
	 * constructor. If instantiation or access fails, the stack trace is printed and null is
	 * returned, so callers must check for null. The cast to M is unchecked, so asking for the
	 * wrong subtype fails with ClassCastException at the caller's assignment, not here.
	 */
	public <M extends BaseModel> M createModel(IBusinessHandle businessHandle,
			FRequestEntity.ListRequestParams listRequestParams) {
		try {
			BaseModel model = modelClazz.newInstance();
			model.init(this, businessHandle, listRequestParams);
			@SuppressWarnings("unchecked")
			M m = (M) model;
			return m;
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Passes null list parameters, so init receives no paging or list request data.
	 */
	public <M extends BaseModel> M createModel(IBusinessHandle businessHandle) {
		return createModel(businessHandle, null);
	}

}
