/*
 * Holds one string key per screen of the app, each the fully qualified class name of an activity,
 * so other code can name a page by a constant rather than by a class reference. Every value comes
 * from Class.getName(), so a key follows its class if the class is renamed or moved. None of these
 * fields is a compile-time constant. The strings are computed when PageDataKey is first
 * initialized, are not inlined into callers, and cannot be used as switch case labels.
 */
package com.dorlavo.cr_land.android;

import com.dorlavo.cr_land.android.view.ExtendActivity;
import com.dorlavo.cr_land.android.view.HomeActivity;
import com.dorlavo.cr_land.android.view.LoginActivity;
import com.dorlavo.cr_land.android.view.StartAnimationActivity;
import com.dorlavo.cr_land.android.view.convenient_life.DoConvenientActivity;
import com.dorlavo.cr_land.android.view.convenient_life.DoMoreActivity;
import com.dorlavo.cr_land.android.view.convenient_life.DoOrderOnlineActivity;
import com.dorlavo.cr_land.android.view.convenient_life.DoOrderRecordActivity;
import com.dorlavo.cr_land.android.view.convenient_life.DoWaterActivity;
import com.dorlavo.cr_land.android.view.convenient_life.DoZhouBianActivity;
import com.dorlavo.cr_land.android.view.convenient_life.DodoCommentActivity;
import com.dorlavo.cr_land.android.view.convenient_life.DomessageDetailActivity;
import com.dorlavo.cr_land.android.view.convenient_life.PeitaoMapActivity;
import com.dorlavo.cr_land.android.view.convenient_life.ZhoubianPeitaoActivity;
import com.dorlavo.cr_land.android.view.convenient_payment.DoPaymentActivity;
import com.dorlavo.cr_land.android.view.crland_club.MagazineActivity;
import com.dorlavo.cr_land.android.view.crland_club.MagazineContentActivity;
import com.dorlavo.cr_land.android.view.feedback.FeedBackActivity;
import com.dorlavo.cr_land.android.view.members_activity.CommentActivity;
import com.dorlavo.cr_land.android.view.members_activity.EventsPollsActivity;
import com.dorlavo.cr_land.android.view.members_activity.EventsPollsPickDetailActivity;
import com.dorlavo.cr_land.android.view.members_activity.MemberJoinActivity;
import com.dorlavo.cr_land.android.view.members_activity.MembersActActivity;
import com.dorlavo.cr_land.android.view.members_activity.NewActDetailActivity;
import com.dorlavo.cr_land.android.view.members_activity.PriorActActivity;
import com.dorlavo.cr_land.android.view.members_activity.PriorActDetailActivity;
import com.dorlavo.cr_land.android.view.members_activity.ScoreChangeActivity;
import com.dorlavo.cr_land.android.view.members_activity.VipEnterActivity;
import com.dorlavo.cr_land.android.view.members_activity.WriteCommentActivity;
import com.dorlavo.cr_land.android.view.payment.MyRepairDetail;
import com.dorlavo.cr_land.android.view.payment.MyRepairHistoryActivity;
import com.dorlavo.cr_land.android.view.payment.OnlineOrderActivity;
import com.dorlavo.cr_land.android.view.payment.PaymentHomeActivity;
import com.dorlavo.cr_land.android.view.quick_payment.CondoPaymentActivity;
import com.dorlavo.cr_land.android.view.quick_payment.CondoPaymentRecordActivity;
import com.dorlavo.cr_land.android.view.quick_payment.JiaofeiJiluActivity;
import com.dorlavo.cr_land.android.view.quick_payment.KindlyReminderActivity;
import com.dorlavo.cr_land.android.view.quick_payment.ShuidianActivity;
import com.dorlavo.cr_land.android.view.quick_payment.TingCheManagerActivity;
import com.dorlavo.cr_land.android.view.quick_payment.WuyePaymentActivity;
import com.dorlavo.cr_land.android.view.renovation.RenovationHomeActivity;
import com.dorlavo.cr_land.android.view.setting.AboutUsActivity;
import com.dorlavo.cr_land.android.view.setting.ModifyPswActivity;
import com.dorlavo.cr_land.android.view.setting.SettingActivity;
import com.dorlavo.cr_land.android.view.setting.TecentAuthorizeActivity;
import com.dorlavo.cr_land.android.widget.BigImageScanActivity;

/**
 * Declared final so it cannot be subclassed; all members are static, though the implicit public
 * constructor still allows instances.
 */
public final class PageDataKey {
	/**
	 * For example home holds "com.dorlavo.cr_land.android.view.HomeActivity", the package of the
	 * imported class followed by its simple name.
	 */
	public static final String home = HomeActivity.class.getName();
	public static final String start = StartAnimationActivity.class.getName();
	public static final String extend = ExtendActivity.class.getName();
	public static final String domoreactivity = DoMoreActivity.class.getName();
	/**
	 * This field has the same name as the imported activity, yet DoWaterActivity.class still
	 * resolves to the type because a class literal needs a type name. Elsewhere in this class the
	 * bare name used as an expression means the String field.
	 */
	public static final String DoWaterActivity = DoWaterActivity.class.getName();
	public static final String DoZhouBianActivity = DoZhouBianActivity.class.getName();
	public static final String DoConvenientActivity = DoConvenientActivity.class.getName();
	public static final String DomessageDetailActivity = DomessageDetailActivity.class.getName();
	/**
	 * The key is named loginAndRegister but points at LoginActivity alone, so search by class when
	 * tracing where the login screen is opened.
	 */
	public static final String loginAndRegister = LoginActivity.class.getName();
	public static final String zhoubianpeitao=ZhoubianPeitaoActivity.class.getName();
	/**
	 * The plain circum-facilities list and its map view are separate activities, so each has its
	 * own key.
	 */
	public static final String zhoubianpeitaoMap=PeitaoMapActivity.class.getName();
	public static final String membersActivity = MembersActActivity.class
			.getName();
	public static final String newActivityDetail = NewActDetailActivity.class
			.getName();
	public static final String priorPeriodsActivity = PriorActActivity.class
			.getName();
	public static final String priorActivityDetail = PriorActDetailActivity.class
			.getName();
	public static final String eventsPolls = EventsPollsActivity.class
			.getName();
	public static final String eventsPollsDetail = EventsPollsPickDetailActivity.class
			.getName();
	/**
	 * payment names PaymentHomeActivity, while mypayment and mypaymentDetail below point at the
	 * repair history and repair detail screens of the payment package. Here the key names do not
	 * match the classes.
	 */
	public static final String payment = PaymentHomeActivity.class.getName();
	public static final String doPaymentActivity = DoPaymentActivity.class
			.getName();
	public static final String mypayment = MyRepairHistoryActivity.class
			.getName();
	public static final String mypaymentDetail = MyRepairDetail.class.getName();
	public static final String onlineOrder = OnlineOrderActivity.class
			.getName();
	public static final String renovationHomeActivity = RenovationHomeActivity.class
			.getName();
	public static final String FeedBackActivity = FeedBackActivity.class
			.getName();
	public static final String DoOrderOnlineActivity= DoOrderOnlineActivity.class
			.getName();
	public static final String DoOrderRecord= DoOrderRecordActivity.class
			.getName();
	public static final String DoCommentActivity= DoMoreActivity.class
			.getName();
	public static final String DodoCommentActivity= DodoCommentActivity.class
			.getName();
	/**
	 * setting, modify, about and tecentAuthorize point to the four screens of the setting package.
	 */
	public static final String setting = SettingActivity.class
			.getName();
	public static final String modify = ModifyPswActivity.class
			.getName();
	public static final String about = AboutUsActivity.class
			.getName();
	public static final String tecentAuthorize = TecentAuthorizeActivity.class
			.getName();
	/**
	 * The quick_payment screens follow, and their keys mix lower-case names with names copied from
	 * the class. Callers must use the exact spelling, since a misspelt key is a compile error
	 * rather than a lookup miss.
	 */
	public static final String wuyeJiaofei = WuyePaymentActivity.class.getName();
	public static final String kindlyremind = KindlyReminderActivity.class
			.getName();
	public static final String CondoPayment = CondoPaymentActivity.class.getName();
	public static final String CondoPaymentRecord = CondoPaymentRecordActivity.class.getName();
	public static final String shuidianfentan = ShuidianActivity.class
			.getName();
	public static final String tingcheManager = TingCheManagerActivity.class
			.getName();
	/**
	 * changeGifts is the key for ScoreChangeActivity, and vipEnter is the key for
	 * VipEnterActivity.
	 */
	public static final String changeGifts = ScoreChangeActivity.class
			.getName();
	public static final String vipEnter = VipEnterActivity.class
			.getName();
	public static final String JiaofeiJiluActivity = JiaofeiJiluActivity.class
			.getName();
	/**
	 * This line holds two declarations: the MemberJoinActivity key and the CommentActivity key.
	 */
	public static final String MemberJoinActivity = MemberJoinActivity.class
			.getName();public static final String CommentActivity = CommentActivity.class
			.getName();
			public static final String WriteCommentActivity = WriteCommentActivity.class
			.getName();
			/**
			 * MagazineActivity and MagazineContentActivity come from the crland_club package.
			 */
			public static final String MagazineActivity = MagazineActivity.class.getName();
			public static final String MagazineContentActivity = MagazineContentActivity.class.getName();
	
	/**
	 * bigImage is the only key that points outside the view packages, at an activity in the widget
	 * package.
	 */
	public static final String bigImage = BigImageScanActivity.class
			.getName();
}
