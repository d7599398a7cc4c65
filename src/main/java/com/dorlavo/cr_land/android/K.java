/*
 * Holds key strings as compile-time constants, grouped under request, bean and data, with local
 * left empty. Each inner class is named after one call or screen and lists the literals that go
 * with it. A suffix such as _s or _ja belongs only to the constant's name, so
 * K.request.login.token_s yields "token". Key sets that several classes share live in non-final
 * classes that others extend, and an inherited static constant can be read through the subclass
 * name. For example, K.request.payment_parkingfee.user_id_s yields "user_id" from
 * payment_estatefee. The literals are the keys, and they are not always spelled like the names.
 */
package com.dorlavo.cr_land.android;

public final class K {

	/**
	 * Most classes in this group repeat literals such as "JectID" and "CityID" instead of sharing
	 * one declaration. Changing such a key means editing every class that spells it.
	 */
	public final static class request {

		public final static class register {
			public final static String user_password_s = "user_password";

			public final static String user_name_s = "user_name";

			public final static String PerID_s = "PerID";

			public final static String CityID_s = "CityID";

			public final static String JectID_s = "JectID";

			public final static String user_identify_s = "user_identify";

			public final static String BuildID_s = "BuildID";

			public final static String HouseNum_s = "HouseNum";

		}

		public final static class login {
			public final static String token_s = "token";

			public final static String user_password_s = "user_password";

			public final static String user_name_s = "user_name";

		}

		/**
		 * Declares no keys and serves only as a name in the request group.
		 */
		public final static class query_city {

		}

		public final static class index_carousels {
			public final static String JectID_s = "JectID";

			public final static String CityID_s = "CityID";

		}

		/**
		 * Extends extendedmodules but declares CityID_s and JectID_s again with the same literals,
		 * which hides the inherited ones. type_i is still inherited, so
		 * convenientlife_circum.type_i yields "type".
		 */
		public final static class convenientlife_circum extends
				extendedmodules {
			public final static String CityID_s = "CityID";

			public final static String JectID_s = "JectID";
		}

		public final static class convenientlife_appointment {
			/**
			 * 推荐的物业ID
			 */
			public final static String id_s = "id";
		}

		public final static class appointmentrecoard {
			public final static String JectID_s = "JectID";

			public final static String CityID_s = "CityID";

			public final static String type_i = "type";

			public final static String id_s = "id";

			public final static String user_id_s = "user_id";

		}

		public final static class magazine_content {
			public final static String id_s = "id";

		}

		public final static class magazine {
			public final static String JectID_s = "JectID";

			public final static String CityID_s = "CityID";

		}

		public final static class changepassword {
			public final static String user_password_s = "user_password";

			public final static String user_id_s = "user_id";

			public final static String user_old_password_s = "user_old_password";

		}

		/**
		 * Has no members of its own. Extending activities_notifications gives it JectID_s, type_i,
		 * CityID_s and id_s, so repairs_decoration_payment_newmodel.id_s yields "id".
		 */
		public final static class repairs_decoration_payment_newmodel extends
				activities_notifications {
		}

		public final static class house_number_list {
			/**
			 * The literal matches register.BuildID_s even though the constant name starts with a
			 * lowercase b.
			 */
			public final static String buildId_s = "BuildID";

		}

		/**
		 * Like repairs_decoration_payment_newmodel, it gets all four of its keys from
		 * activities_notifications.
		 */
		public final static class comments extends
				activities_notifications {
		}

		/**
		 * Declares no keys of its own.
		 */
		public final static class query_default_city_project {

		}

		/**
		 * Must stay non-final because convenientlife_circum extends it. Making it final would stop
		 * that subclass from compiling.
		 */
		public static class extendedmodules {

			public final static String JectID_s = "JectID";

			public final static String CityID_s = "CityID";

			public final static String type_i = "type";
		}

		public final static class onekey_feedback {
			public final static String JectID_s = "JectID";

			public final static String CityID_s = "CityID";
		}

		public static class vipactivities_vote {
			public final static String JectID_s = "JectID";

			public final static String CityID_s = "CityID";
		}

		public final static class query_arrearage {
			public final static String user_id_s = "user_id";

		}

		/**
		 * Non-final base for payment_parkingfee and payment_utilitiesfee, which add nothing. All
		 * three therefore share user_id, year and month, and payment_utilitiesfee.month_i yields
		 * "month" from here.
		 */
		public static class payment_estatefee {

			public final static String user_id_s = "user_id";

			public final static String year_s = "year";

			public final static String month_i = "month";
		}

		public final static class payment_parkingfee extends payment_estatefee {
		}

		public final static class payment_utilitiesfee extends
				payment_estatefee {
		}

		public final static class sharecount_readcount {
			public final static String type_i = "type";

			public final static String id_s = "id";

			public final static String source_i = "source";

			public final static String user_id_s = "user_id";

		}

		public final static class logout {
			public final static String type_i = "type";

			public final static String user_id_s = "user_id";

		}

		public final static class vipactivities_apply {
			public final static String id_s = "id";

			public final static String people_count_i = "people_count";

			public final static String user_id_s = "user_id";

			public final static String date_s = "date";

		}

		public final static class get_kindlyremind {

			public final static String JectID_s = "JectID";

			public final static String CityID_s = "CityID";
		}

		/**
		 * Shared by comments and repairs_decoration_payment_newmodel, and
		 * data.newActivityData.noticeId_s is set from id_s. Editing a literal here changes it in
		 * all three places.
		 */
		public static class activities_notifications {
			public final static String JectID_s = "JectID";

			public final static String type_i = "type";

			public final static String CityID_s = "CityID";

			public final static String id_s = "id";

		}

		public final static class postappointment_feedback {
			public final static String content_s = "content";

			public final static String user_id_s = "user_id";

			public final static String pic_url_2_s = "pic_url_2";

			public final static String pic_url_3_s = "pic_url_3";

			public final static String id_s = "id";

			public final static String type_i = "type";

			public final static String pic_url_1_s = "pic_url_1";

		}

		public final static class query_prepaid {
			public final static String user_id_s = "user_id";

			public final static String date_type_s = "date_type";

		}

		public final static class payment_payfee {
			public final static String type_i = "type";

			public final static String user_id_s = "user_id";

			public final static String month_i = "month";

		}

		public final static class vipactivities_postvote {
			public final static String id_s = "id";

			public final static String option_id_s = "option_id";

			public final static String user_id_s = "user_id";

			public final static String option_list_ja = "option_list";

		}

		/**
		 * This class is separate from bean.giftItem, which uses the same simple name but holds
		 * other keys.
		 */
		public static class giftItem {

			public final static String id_s = "id";

			public final static String count_i = "count";
		}

		public final static class vipactivities_exchangegifts {
			public final static String user_id_s = "user_id";
			public final static String gift_list_ja = "gift_list";
			/**
			 * Inside request, the simple name giftItem resolves to request.giftItem. item
			 * therefore gets id_s and count_i, not bean.giftItem's pic_url_s or point_s.
			 */
			public final static class item extends giftItem{}

		}

		public final static class payment_payrecord {
			public final static String user_id_s = "user_id";

			public final static String type_i = "type";

			public final static String year_s = "year";

		}

		public final static class postcomment {
			public final static String user_id_s = "user_id";

			public final static String type_i = "type";

			public final static String score_i = "score";

			public final static String content_s = "content";

			public final static String id_s = "id";

		}
		
		/**
		 * Takes a start and end date, while AddPayRecord takes date_type and order_no. Both send
		 * user_id under the same literal.
		 */
		public final static class GetPayRecord{
			public final static String user_id_s = "user_id";
			
			public final static String start_date_s = "start_date";
						
			public final static String end_date_s = "end_date";
						
		}
		
		public final static class AddPayRecord{
			public final static String user_id_s = "user_id";
			
			public final static String date_type_s = "date_type";
			
			public final static String order_no_s = "order_no";
		}
	}

	/**
	 * Many classes here extend register only to inherit result_i. For example,
	 * bean.logout.result_i and bean.postcomment.result_i both yield "result".
	 */
	public final static class bean {
		/**
		 * Must stay non-final because the classes that only need result_i extend it.
		 */
		public static class register {
			public final static String result_i = "result";
		}

		public final static class changepassword extends register {
		}

		/**
		 * Declares its own result_i with the same literal instead of extending register, because
		 * it also needs pic_url_s.
		 */
		public final static class uploadpicture {
			public final static String result_i = "result";

			public final static String pic_url_s = "pic_url";

		}

		public final static class login {
			public final static String result_i = "result";

			public final static String can_comment_i = "can_comment";

			public final static String user_id_s = "user_id";

			public final static String SelectCityID_s = "SelectCityID";

			public final static String SelectJectName_s = "SelectJectName";

			public final static String SelectJectID_s = "SelectJectID";

			public final static String SelectCityName_s = "SelectCityName";

		}

		public final static class query_city {
			public final static String citys_list_ja = "citys_list";

		}

		/**
		 * This group repeats a pattern. A non-final class lists the keys of one list element, and
		 * a final class holds the list key plus an item subclass. So
		 * activities_notifications.item.title_s reaches "title" here.
		 */
		public static class activitiesNotificationsList {
			public final static String id_s = "id";

			public final static String title_s = "title";

			public final static String begin_date_s = "begin_date";

			public final static String end_date_s = "end_date";

			public final static String content_s = "content";

			public final static String pic_url_s = "pic_url";

			public final static String activitis_status_i = "activitis_status";

		}

		public final static class activities_notifications {
			public final static String activities_notifications_list_ja = "activities_notifications_list";

			public static final class item extends activitiesNotificationsList {
			}

		}

		public final static class repairs_decoration_payment_newmodel {
			public final static String option_1_s = "option_1";
			/**
			 * The literal ends in _url while the constant name ends in _rul_s. Search by the
			 * literal when matching this key, and pair it with option_1_s.
			 */
			public final static String option_1_rul_s = "option_1_url";

			public final static String option_2_s = "option_2";
			public final static String option_2_rul_s = "option_2_url";

			public final static String tel_s = "tel";

		}

		/**
		 * Declares three separate picture keys, pic_url_1 to pic_url_3, rather than one list key.
		 */
		public static class recordList {
			public final static String id_s = "id";

			public final static String title_s = "title";

			public final static String date_s = "date";

			public final static String is_done_i = "is_done";

			public final static String pic_url_1_s = "pic_url_1";

			public final static String pic_url_2_s = "pic_url_2";

			public final static String pic_url_3_s = "pic_url_3";
		}

		public final static class appointmentrecoard {
			public final static String record_list_ja = "record_list";

			public final static class item extends recordList {

			}

		}

		public final static class convenientlife_appointment {
			public final static String pic_url_s = "pic_url";

			public final static String content_s = "content";

			public final static String tel_s = "tel";

		}

		/**
		 * These literals are capitalised, unlike the lowercase ids elsewhere. magazine.item.id_s
		 * yields "ID" and begin_date_s yields "BeginTime", so using another class's id_s for
		 * magazine entries would name the wrong key.
		 */
		public static class magazine_list {
			public final static String id_s = "ID";

			public final static String dicatitle_s = "DicaTitle";

			public final static String begin_date_s = "BeginTime";

			public final static String end_date_s = "EndTime";

			public final static String img_s = "Img";

		}

		public final static class magazine {
			public final static String magazine_list_ja = "magazine_list";

			public final static class item extends magazine_list {

			}

		}

		/**
		 * Also capitalised: magazine_content.item.id_s yields "ID" and dicalid_s yields "DicalID".
		 */
		public static class magazine_content_list {
			public final static String id_s = "ID";

			public final static String dicalid_s = "DicalID";

			public final static String dicaname_s = "DicaName";

			public final static String intro_s = "Intro";

		}

		public final static class magazine_content {
			public final static String magazine_content_list_ja = "magazine_content_list";

			public final static class item extends magazine_content_list {

			}

		}

		public static class circumList {
			public final static String id_s = "id";

			public final static String title_s = "title";

			public final static String content_s = "content";

			public final static String address_s = "address";

			public final static String tel_s = "tel";

			public final static String latitude_s = "latitude";

			public final static String longitude_s = "longitude";

		}

		public final static class convenientlife_circum {
			public final static String circum_list_ja = "circum_list";

			public static final class item extends circumList {
			}

		}

		public final static class query_default_city_project {
			public final static String CityName_s = "CityName";

			public final static String JectName_s = "JectName";

			public final static String CityID_s = "CityID";

			public final static String JectID_s = "JectID";

		}

		/**
		 * house_num_s holds the same literal as request.register.HouseNum_s.
		 * house_number_list.item inherits it.
		 */
		public static class house_number {
			public final static String house_num_s = "HouseNum";
		}

		public final static class house_number_list {
			public final static String house_number_list_ja = "house_number_list";
			public final static class item extends house_number{}
		}
		
		
		public static final class comments{
			public final static String comment_list_ja = "comment_list";
			
			/**
			 * commentList is declared further down. A nested class can extend a sibling declared
			 * later in the same outer class.
			 */
			public final static class item extends commentList{}
			
		}
		
		public static class commentList{
			public final static String id_s = "id";
			public final static String user_name_s = "user_name";
			public static final String date_s = "date";
			public final static String content_s = "content";
			public final static String score_i = "score";
			
		}

		public final static class postcomment extends register {
		}

		public final static class postappointment_feedback extends register {
		}

		public final static class sharecount_readcount extends register {
		}

		public static class modelList {
			public final static String id_s = "id";

			public final static String name_s = "name";

			public final static String pic_s = "pic";

		}

		public final static class extendedmodules {
			public final static String model_list_ja = "model_list";

			public final static class item extends modelList {

			}

		}

		/**
		 * query_arrearage repeats these seven literals and adds more instead of extending this
		 * class. A change to a shared key must be made in both.
		 */
		public static class query_prepaid {
			public final static String date_region_start_s = "date_region_start";

			public final static String date_region_end_s = "date_region_end";

			public final static String we_date_region_start_s = "we_date_region_start";

			public final static String we_date_region_end_s = "we_date_region_end";

			public final static String dondo_total_s = "dondo_total";

			public final static String we_total_s = "we_total";

			public final static String house_number_s = "house_number";

		}

		/**
		 * Unlike the item pattern, the list key and the element key sit in one class.
		 */
		public final static class index_carousels {
			public final static String pic_url_s = "pic_url";

			public final static String pic_list_ja = "pic_list";

		}

		public static final class logout extends register {
		}

		public static class query_arrearage {
			public final static String date_region_start_s = "date_region_start";

			public final static String date_region_end_s = "date_region_end";

			public final static String dondo_total_s = "dondo_total";

			public final static String area_s = "area";

			public final static String per_name_s = "per_name";

			public final static String order_no_s = "order_no";

			public final static String city_name_s = "city_name";

			public final static String condo_unitprice_s = "condo_unitprice";

			public final static String build_name_s = "build_name";

			public final static String we_unitprice_s = "we_unitprice";

			public final static String we_date_region_start_s = "we_date_region_start";

			public final static String we_date_region_end_s = "we_date_region_end";

			public final static String house_number_s = "house_number";

			public final static String we_total_s = "we_total";

		}

		/**
		 * tel_s holds "Phone" while title_s stays lowercase, so code must use the literal, not a
		 * guess from the constant name.
		 */
		public static class telList {
			public final static String tel_s = "Phone";

			public final static String title_s = "title";

		}

		public final static class onekey_feedback {
			public final static String tel_list_ja = "tel_list";

			public final static class item extends telList {
			}

		}

		public static class votingList {

			public final static String id_s = "id";

			public final static String date_s = "date";

			public final static String title_s = "title";

			public final static String content_s = "content";

			public final static String pic_url_s = "pic_url";

			public final static String pic_url2_s = "pic_url2";

			public final static String option_list_ja = "option_list";
			
			public final static String is_multiterm_i = "is_multiterm";

			/**
			 * Lets a voting entry's options be reached as votingList.optionItem.option_id_s, which
			 * resolves to optionList's "option_id". optionList is declared further down.
			 */
			public final static class optionItem extends optionList {
			}

		}

		public final static class vipactivities_vote {
			public final static String voting_list_ja = "voting_list";

			public final static class votingItem extends votingList {

			}

		}

		public static class optionList {

			public final static String option_id_s = "option_id";

			public final static String option_content_s = "option_content";

			public final static String choice_count_i = "choice_count";
		}

		public final static class vipactivities_postvote extends register {
		}

		/**
		 * This is the giftItem that vipactivities_gifts.item resolves to inside bean, not
		 * request.giftItem.
		 */
		public static class giftItem {

			public final static String id_s = "id";

			public final static String pic_url_s = "pic_url";

			public final static String point_s = "point";

			public final static String title_s = "title";

			public final static String date_s = "date";
		}

		/**
		 * Unlike most bean classes, it also carries JectID and CityID next to its list key.
		 */
		public final static class vipactivities_gifts {
			public final static String JectID_s = "JectID";

			public final static String CityID_s = "CityID";

			public final static String gift_list_ja = "gift_list";

			public final static class item extends giftItem {

			}

		}

		public final static class vipactivities_apply extends register {
		}

		public final static class vipactivities_exchangegifts extends register {
		}
		
		public static class get_kindlyremind{
			public final static String remind_s = "Remind";
		}

		/**
		 * The three fee classes in this group each repeat is_pay, orderno and house_number without
		 * sharing a base. Their request counterparts all extend payment_estatefee.
		 */
		public final static class payment_estatefee {

			public final static String is_pay_i = "is_pay";

			public final static String price_s = "price";

			public final static String area_s = "area";

			public final static String orderno_s = "orderno";

			public final static String house_number_s = "house_number";

			public final static String cost_s = "cost";

		}

		public final static class payment_parkingfee {

			public final static String is_pay_i = "is_pay";

			public final static String manager_fee_s = "manager_fee";

			public final static String borrow_fee_s = "borrow_fee";

			public final static String orderno_s = "orderno";

			public final static String car_ower_s = "car_ower";

			public final static String car_park_number_s = "car_park_number";

			public final static String house_number_s = "house_number";

			public final static String car_number_s = "car_number";

		}

		public final static class payment_utilitiesfee {

			public final static String is_pay_i = "is_pay";

			public final static String area_s = "area";

			public final static String orderno_s = "orderno";

			public final static String house_number_s = "house_number";

			public final static String cost_s = "cost";

			public final static String personal_fee_s = "personal_fee";

			public final static String public_fee_s = "public_fee";

			public final static String power_up_s = "power_up";

		}

		public final static class payment_payfee extends register {
		}

		/**
		 * Nesting gives two levels. payItem inherits year_list_ja and year_s, and through
		 * payList's member class yearItem it reaches month_i and is_pay_i. So
		 * payment_payrecord.payItem.yearItem.month_i yields "month".
		 */
		public final static class payment_payrecord {
			public final static String pay_list_ja = "pay_list";

			public static final class payItem extends payList{}
			
		}

		public static class payList {
			
			public final static String year_list_ja = "year_list";

			public final static String year_s = "year";

			public static final class yearItem extends yearList{}
		}
		
		public static class yearList{
			public final static String month_i = "month";

			public final static String is_pay_i = "is_pay";
		}
		
		public final static class GetPayRecord {
			
			public final static String payrecord_list_ja="payrecord_list";

		     public final static class item extends PayRecord{}

		}

		public static class PayRecord {
			
			public final static String date_region_s = "date_region";
			public final static String house_number_s = "house_number";
			public final static String fee_name_s = "fee_name";
			public final static String pay_date_s = "pay_date";
			public final static String fee_s = "fee";
			
		}
	}

	/**
	 * Apart from noticeId_s, every key in this group is its own literal, not taken from the
	 * request or bean groups.
	 */
	public final static class data {
		public final static class priorPeriodsActivity {
			public final static String activityList_ja = "activityList";
		}

		public static class newActivityData {

			/**
			 * Initialised from K.request.activities_notifications.id_s, so it yields "id" and
			 * follows that constant when it changes. priorActivityDetail inherits it.
			 */
			public final static String noticeId_s = K.request.activities_notifications.id_s;

			public final static String activity_jo = "activity";

		}

		public final static class priorActivityDetail extends newActivityData {
		}

		public final static class extend {
			public final static String title_s = "title";
			public final static String id_s = "id";

		}

		public final static class eventsPollsPickDetail {
			public final static String voting_jo = "voting";
		}

		public final static class magazine {
			public final static String magazine_jo = "magazine";

		}

		public static class peitaoMap {
			/**
			 * position_i and data_ja are separate keys, and data_ja holds "datas", not "data".
			 */
			public final static String position_i = "position";

			public final static String data_ja = "datas";
		}

		public static class BigimageScan {
			public final static String index_i = "index";

			public final static String imageUrl_ja = "imageUrl";
		}

		public static class domoreactivity {

			public final static String dataListview_ja = "dataListview";

		}

		public static class myrepairDetail {
			/**
			 * This is the class whose key is "data". peitaoMap's data_ja holds a different
			 * literal.
			 */
			public final static String data_jo = "data";
		}

		public static class DodoCommentActivity {
			public final static String dodoCommentActivity_jo = "dodoCommentActivity";

		}

		public static class dowateractivity {
			public final static String dowateractivity_jo = "dowateractivity";

		}

		public static class jiaofeiJilu {
			public final static String type_i = "type";// 是当前详细看的是物业缴费还是车辆缴费

			public final static String roomNum_s = "roomNum";
		}
		
		public static class onlineOrder{
			public final static String type_i = "type";
		}
	}

	public final static class local {

	}
}
