package com.dorlavo.cr_land;

import static com.dorlavo.cr_land.AppDriver.text;
import static com.dorlavo.cr_land.AppDriver.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dorlavo.anaf.manage.DataManage;
import cn.com.dorlavo.anaf.manage.PageManage;

import com.dorlavo.cr_land.android.PageDataKey;
import com.dorlavo.cr_land.android.view.convenient_payment.DoPaymentActivity;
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

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs J28–J37: delivery and warranty, repairs, quick payment, fees. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest
{
	/**
	 * Every pay button in these tests ends in this toast, so the tests assert it instead of a
	 * success message.
	 */
	private static final String PAY_FAILED = "调用支付失败，请稍后重试！";

	@Before
	public void setUp()
	{
		// Every test starts from AppDriver's reset state. Some tests call reset again midway to go
		// on logged out.
		AppDriver.reset();
	}

	/** J28: guide tab from type 0, repair tab, phone repair asks to call the project's number. */
	@Test
	public void deliveryAndWarrantyTabs()
	{
		PaymentHomeActivity p = openWarranty();
		assertTrue(loadedUrl(p).endsWith("guide/1/0/1"));
		AppDriver.click(p, R.id.btn_table_right);
		assertTrue(loadedUrl(p).endsWith("guide/1/0/2"));
		AppDriver.click(p, R.id.btn_phone_order);
		assertEquals("是否拨打电话\n010-66660001", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// the repair tab tapped before the content has come shows the repair page once it comes
		ActivityController<PaymentHomeActivity> early = Robolectric.buildActivity(PaymentHomeActivity.class).create();
		early.get().findViewById(R.id.btn_table_right).performClick();
		// Started only after the tap, so the tab choice has to survive until the WebView gets its
		// first URL.
		waitForContent(early.start().resume().visible().get());
		assertTrue(loadedUrl(early.get()).endsWith("guide/1/0/2"));
	}

	/** J29 + J30: a request with a photo is posted and then listed in my repairs with text and photo, beside a handled one. */
	@Test
	public void repairRequestWithPhotoIsListed() throws Exception
	{
		PaymentHomeActivity p = openWarranty();
		AppDriver.click(p, R.id.btn_table_right);
		AppDriver.click(p, R.id.btn_online_order);
		final OnlineOrderActivity o = AppDriver.waitForStart(OnlineOrderActivity.class);
		// nanoTime makes the text unique, so row 0 of my repairs can only match this request.
		String content = "卫生间漏水" + System.nanoTime();
		AppDriver.type(o, R.id.et_suggest_content, content);
		AppDriver.click(o, R.id.image1);
		clickIn(ShadowDialog.getLatestDialog(), R.id.btn_go_photo);
		// The photo button starts an activity for a result. Its intent is kept so the result can
		// be delivered to it below.
		Intent pick = shadowOf(o).getNextStartedActivityForResult().intent;
		// the gallery answers the media Uri of a small PNG
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DISPLAY_NAME, "photo" + System.nanoTime() + ".png");
		row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		// The inserted MediaStore row gives a DATA path, but no file exists there yet. An 8×8 PNG
		// is written at that path so the picked Uri has a real image behind it.
		Uri picked = o.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		Cursor c = o.getContentResolver().query(picked, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		c.moveToFirst();
		File photo = new File(c.getString(0));
		c.close();
		photo.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(o).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		// The test takes image2 turning visible as the sign that the picked photo was taken in,
		// and submits only after that.
		AppDriver.waitUntil(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				return o.findViewById(R.id.image2).getVisibility() == View.VISIBLE;
			}
		});
		AppDriver.click(o, R.id.btn_start_yuyue);
		AppDriver.waitForToast("预约成功，感谢参与！");

		AppDriver.click(p, R.id.btn_myrepair);
		MyRepairHistoryActivity h = AppDriver.waitForStart(MyRepairHistoryActivity.class);
		ListView lv = waitForRows(h, R.id.lv_content);
		// The new request is listed first (row 0). The seed's handled request is listed last.
		assertEquals(content, viewText(row(lv, 0), R.id.tv_repair_content));
		assertEquals("未受理", viewText(row(lv, 0), R.id.tv_repair_state));
		assertEquals("受理", viewText(row(lv, lv.getAdapter().getCount() - 1), R.id.tv_repair_state)); // the seed's handled one
		lv.performItemClick(null, 0, 0);
		MyRepairDetail d = AppDriver.waitForStart(MyRepairDetail.class);
		assertEquals(content, text(d, R.id.tv_suggest_content));
		// pic_url_1 pointing at the upload path shows the photo was sent with the request.
		assertTrue(DataManage.LookupPageData(PageDataKey.mypaymentDetail).getJSONObject("data").optString("pic_url_1")
				.startsWith("http://app-server.example/api/upload/"));
		assertEquals(View.VISIBLE, d.findViewById(R.id.image1).getVisibility());
	}

	/** J29/J28 errors: empty text refused; logged out, every repair button and the submit ask to log in. */
	@Test
	public void repairRefusals()
	{
		AppDriver.login("test@example.com", "123456");
		OnlineOrderActivity o = open(PageDataKey.onlineOrder, OnlineOrderActivity.class);
		// Text of blanks only is refused like empty text.
		AppDriver.type(o, R.id.et_suggest_content, "  ");
		AppDriver.click(o, R.id.btn_start_yuyue);
		assertTrue(ShadowToast.showedToast("预约内容不能为空！"));

		AppDriver.reset();
		PaymentHomeActivity p = AppDriver.launch(PaymentHomeActivity.class, null);
		waitForContent(p);
		AppDriver.click(p, R.id.btn_table_right);
		// assertLoginAsked dismisses each dialog, so every button must show its own.
		for (int id : new int[] { R.id.btn_phone_order, R.id.btn_online_order, R.id.btn_myrepair })
		{
			AppDriver.click(p, id);
			assertLoginAsked();
		}
		o = AppDriver.launch(OnlineOrderActivity.class, null);
		AppDriver.type(o, R.id.et_suggest_content, "漏水");
		AppDriver.click(o, R.id.btn_start_yuyue);
		assertLoginAsked();
	}

	/** J31: info page from type 2, two tabs, Alipay wallet button toasts when not installed; logged out asks to log in. */
	@Test
	public void quickPaymentHub()
	{
		AppDriver.click(AppDriver.login("test@example.com", "123456"), R.id.iv_home_payment);
		final DoPaymentActivity d = AppDriver.waitForStart(DoPaymentActivity.class);
		AppDriver.waitUntil(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				// loadedUrl is null until the WebView is shown, so it is checked before endsWith.
				return loadedUrl(d) != null && loadedUrl(d).endsWith("guide/1/2/1");
			}
		});
		AppDriver.click(d, R.id.btn_table_right);
		assertEquals(View.GONE, d.findViewById(R.id.view_wuyeguanli).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.view_shuidianguanli).getVisibility());
		AppDriver.click(d, R.id.tv_gotozhifubao);
		assertTrue(ShadowToast.showedToast("请安装支付宝钱包"));

		AppDriver.reset();
		DoPaymentActivity guest = AppDriver.launch(DoPaymentActivity.class, null);
		AppDriver.click(guest, R.id.tv_wuye);
		assertLoginAsked();
		AppDriver.click(guest, R.id.tv_shudian);
		assertLoginAsked();
	}

	/** J32: the project's reminder text; next step opens the fee payment. */
	@Test
	public void kindlyReminder()
	{
		AppDriver.login("test@example.com", "123456");
		KindlyReminderActivity k = open(PageDataKey.kindlyremind, KindlyReminderActivity.class);
		waitText(k, R.id.tv_kindly_reminder, "温馨提示：北京·翠湖花园物业费请于每月15日前缴纳。");
		AppDriver.click(k, R.id.btn_next_step);
		AppDriver.waitForStart(CondoPaymentActivity.class);
	}

	/**
	 * J33 + J34: arrears are the seed's unpaid months up to now (property Sep–Dec of this year at
	 * 2.50 × 89.50, water and power last December and Nov–Dec of this year at 0.30 × 89.50);
	 * prepaying one month adds one month of each. Paying sends AddPayRecord, pays nothing and shows
	 * the app's message; the record is found by a range holding today only. Opened again, the
	 * screen shows the arrears without the earlier prepayment.
	 */
	@Test
	public void condoFeesPrepaidAndPay()
	{
		AppDriver.click(AppDriver.login("test@example.com", "123456"), R.id.iv_home_payment);
		AppDriver.click(AppDriver.waitForStart(DoPaymentActivity.class), R.id.tv_wuye);
		CondoPaymentActivity c = AppDriver.waitForStart(CondoPaymentActivity.class);
		// Calendar.MONTH is 0-based, so +1 gives 1–12.
		int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		// The property fee is 2.50 × 89.50 = 223.75 per month from September on, which is month −
		// 8 months. In December that is 4 × 223.75 = 895.00. Before September it is 0.
		float condo = fee(2.50 * 89.50 * Math.max(0, month - 8));
		// Water and power is 0.30 × 89.50 = 26.85 per month: one for last December plus
		// November–December of this year. In December that is 3 × 26.85 = 80.55.
		float we = fee(0.30 * 89.50 * (1 + Math.max(0, month - 10)));
		final String arrears = total(condo + we);
		// Prepaying adds one month of each fee (223.75 + 26.85). In December: 975.55 + 250.60 =
		// 1226.15.
		final String withPrepaid = total(condo + we + 223.75f + 26.85f);
		waitText(c, R.id.tv_total_feevalue, arrears);
		assertEquals(String.valueOf(condo), text(c, R.id.tv_condo_feevalue));
		assertEquals(String.valueOf(we), text(c, R.id.tv_we_feevalue));
		AppDriver.click(c, R.id.chk_prepaid);
		waitText(c, R.id.tv_total_feevalue, withPrepaid);
		assertEquals("223.75", text(c, R.id.tv_prepaid_condo_feevalue));
		assertEquals("26.85", text(c, R.id.tv_prepaid_we_feevalue));
		AppDriver.click(c, R.id.btn_jiaofei);
		AppDriver.waitForToast(PAY_FAILED);
		// The payment never goes through, so the success message must not appear.
		assertFalse(ShadowToast.showedToast("操作成功"));
		// unchecked, then checked and unchecked again before the prepayment reply comes: the late reply adds nothing
		AppDriver.click(c, R.id.chk_prepaid);
		// A bare performClick, so the uncheck that follows comes before the reply to this check.
		c.findViewById(R.id.chk_prepaid).performClick();
		AppDriver.click(c, R.id.chk_prepaid);

		AppDriver.click(c, R.id.title_right_btn);
		final CondoPaymentRecordActivity r = AppDriver.waitForStart(CondoPaymentRecordActivity.class);
		AppDriver.waitUntil(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				return feesListed(r).contains(withPrepaid);
			}
		});
		assertEquals(arrears, text(c, R.id.tv_total_feevalue)); // the records' reply came after the prepayment's
		// A range holding only yesterday must leave out the record made today.
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		setDate(r, R.id.et_start_date, yesterday);
		setDate(r, R.id.et_end_date, yesterday);
		AppDriver.click(r, R.id.btn_search);
		waitVisible(r, R.id.il_no_result);
		assertFalse(feesListed(r).contains(withPrepaid));
		// opened again, the screen starts without the earlier prepayment; its reminder, asked last, is
		// waited for so that no reply of this test reaches the next
		ShadowAlertDialog.reset();
		waitText(open(PageDataKey.CondoPayment, CondoPaymentActivity.class), R.id.tv_total_feevalue, arrears);
		AppDriver.waitUntil(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
	}

	/** A fee as the backend sends it (2 decimals) and the screen reads it (Float). */
	private static float fee(double value)
	{
		// Locale.ROOT keeps '.' as the decimal mark whatever the default locale is. For example,
		// 895.0 gives "895.00" and then 895.0f.
		return Float.parseFloat(String.format(Locale.ROOT, "%.2f", value));
	}

	/** A total as the screen shows it. */
	private static String total(float value)
	{
		// new BigDecimal(float) takes the float's exact binary value. Rounding half-up to 2 places
		// and going back to float gives the screen's form. String.valueOf drops trailing zeros:
		// 895.00 gives "895.0".
		return String.valueOf(new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
	}

	/** J34: from the hub, the seeded August record is found by an August range. */
	@Test
	public void paymentRecordsByRange()
	{
		AppDriver.click(AppDriver.login("test@example.com", "123456"), R.id.iv_home_payment);
		AppDriver.click(AppDriver.waitForStart(DoPaymentActivity.class), R.id.tv_shudian);
		final CondoPaymentRecordActivity r = AppDriver.waitForStart(CondoPaymentRecordActivity.class);
		Calendar day = Calendar.getInstance();
		// set() keeps the current time of day. Only the date, 1–31 August 2026, matters for the
		// search.
		day.set(2026, Calendar.AUGUST, 1);
		setDate(r, R.id.et_start_date, day);
		day.set(2026, Calendar.AUGUST, 31);
		setDate(r, R.id.et_end_date, day);
		AppDriver.click(r, R.id.btn_search);
		final ListView lv = waitForRows(r, R.id.lv_pay_record);
		// the month up to today is listed first; the August reply replaces it
		AppDriver.waitUntil(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				return feesListed(r).contains("501.20");
			}
		});
		// After the August reply only its single record remains.
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("2026.07-2026.08", viewText(row(lv, 0), R.id.tv_date_region));
		assertEquals(View.GONE, r.findViewById(R.id.il_no_result).getVisibility());
	}

	/** J35: December's property bill (2.50 × 89.50), a paid month refused, pay, records 已交/未交. */
	@Test
	public void monthlyPropertyFee()
	{
		AppDriver.login("test@example.com", "123456");
		WuyePaymentActivity w = open(PageDataKey.wuyeJiaofei, WuyePaymentActivity.class);
		// Row 2 is March. Row 11, used below, is December.
		pickMonth(w, 2, R.id.tv_zongjia);
		assertEquals("三月份", text(w, R.id.tv_month));
		AppDriver.click(w, R.id.btn_jiaofei);
		assertTrue(ShadowToast.showedToast("此月份费用已缴纳!"));
		pickMonth(w, 11, R.id.tv_zongjia);
		assertEquals("223.75元", text(w, R.id.tv_zongjia));
		assertEquals("89.50平方米", text(w, R.id.tv_mianji));
		assertEquals("2.50元/M", text(w, R.id.tv_danjia));
		assertEquals("房号：1-101", text(w, R.id.tv_room_num));
		AppDriver.click(w, R.id.btn_jiaofei);
		AppDriver.waitForToast(PAY_FAILED);
		assertRecords(w, 0, "3月份：已交", "12月份：未交");
	}

	/** J36: December's parking bill, pay, records type 2. */
	@Test
	public void monthlyParkingFee()
	{
		AppDriver.login("test@example.com", "123456");
		TingCheManagerActivity t = open(PageDataKey.tingcheManager, TingCheManagerActivity.class);
		pickMonth(t, 11, R.id.tv_chuzu_fei);
		assertEquals("300.00", text(t, R.id.tv_chuzu_fei));
		assertEquals("50.00", text(t, R.id.tv_guanli_fei));
		assertEquals("张三", text(t, R.id.tv_name));
		assertEquals("京A12345", text(t, R.id.tv_chepai_num));
		AppDriver.click(t, R.id.btn_jiaofei);
		AppDriver.waitForToast(PAY_FAILED);
		assertRecords(t, 2, "10月份：已交", "12月份：未交");
	}

	/** J37: December's water and power bill (0.30 × 89.50 shared), its total the sum of the parts, pay, records type 1. */
	@Test
	public void monthlyWaterAndPowerFee()
	{
		AppDriver.login("test@example.com", "123456");
		ShuidianActivity s = open(PageDataKey.shuidianfentan, ShuidianActivity.class);
		pickMonth(s, 11, R.id.tv_zongfeiyong);
		assertEquals("26.85元", text(s, R.id.tv_shuidian_fentan));
		assertEquals("12.30元", text(s, R.id.tv_tiwei_fendan));
		assertEquals("35.00元", text(s, R.id.tv_fadian_feiyong));
		// 26.85 + 12.30 + 35.00 = 74.15.
		assertEquals("74.15元", text(s, R.id.tv_zongfeiyong));
		AppDriver.click(s, R.id.btn_jiaofei);
		AppDriver.waitForToast(PAY_FAILED);
		assertRecords(s, 1, "1月份：已交", "12月份：未交");
	}

	/** J33/J35–J37 errors for a user without fee data: 304 toasts and a zero total refused. */
	@Test
	public void noFeeDataAndZeroTotal()
	{
		AppDriver.login("other@example.com", "123456");
		WuyePaymentActivity w = open(PageDataKey.wuyeJiaofei, WuyePaymentActivity.class);
		AppDriver.waitForToast("没有此月份的数据！");
		assertEquals("", text(w, R.id.tv_zongjia));
		ShadowToast.reset();
		open(PageDataKey.tingcheManager, TingCheManagerActivity.class);
		AppDriver.waitForToast("没有此月份的数据！");
		ShadowToast.reset();
		open(PageDataKey.shuidianfentan, ShuidianActivity.class);
		AppDriver.waitForToast("没有此月份的数据！");
		CondoPaymentActivity c = open(PageDataKey.CondoPayment, CondoPaymentActivity.class);
		waitText(c, R.id.tv_house_numvalue, "A-1802");
		// A zero float total is shown as "0.0". Paying is refused before any request is made.
		assertEquals("0.0", text(c, R.id.tv_total_feevalue));
		AppDriver.click(c, R.id.btn_jiaofei);
		assertTrue(ShadowToast.showedToast("支付金额不能为0"));
	}

	// ---- helpers ----

	private static PaymentHomeActivity openWarranty()
	{
		AppDriver.click(AppDriver.login("test@example.com", "123456"), R.id.iv_home_warranty_in);
		PaymentHomeActivity p = AppDriver.waitForStart(PaymentHomeActivity.class);
		waitForContent(p);
		return p;
	}

	private static void waitForContent(final Activity p)
	{
		AppDriver.waitUntil(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				return loadedUrl(p) != null;
			}
		});
	}

	private static <T extends Activity> T open(String key, Class<T> clazz)
	{
		// Goes to the page by its key while keeping the current page's state, so earlier screens
		// stay usable.
		PageManage.toPageKeepOldPageState(key);
		return AppDriver.waitForStart(clazz);
	}

	private static String loadedUrl(Activity a)
	{
		View v = a.findViewById(R.id.wv_content);
		// Null unless wv_content exists and is shown. Callers wait on this to know the content has
		// come.
		return v == null || !v.isShown() ? null : shadowOf((WebView) v).getLastLoadedUrl();
	}

	private static String viewText(View row, int id)
	{
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void waitText(final Activity a, final int id, final String expected)
	{
		AppDriver.waitUntil(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				return expected.equals(text(a, id));
			}
		});
	}

	private static void waitVisible(final Activity a, final int id)
	{
		AppDriver.waitUntil(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				return a.findViewById(id).getVisibility() == View.VISIBLE;
			}
		});
	}

	private static View row(ListView lv, int i)
	{
		// A null convertView makes the adapter build a fresh row on each call.
		return lv.getAdapter().getView(i, null, lv);
	}

	private static String feesListed(Activity r)
	{
		ListView lv = (ListView) r.findViewById(R.id.lv_pay_record);
		StringBuilder sb = new StringBuilder();
		// Before the first reply the adapter can be null, which gives an empty string.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
		{
			// Matching works on each item's toString, which must hold the fee text.
			sb.append(lv.getAdapter().getItem(i)).append('\n');
		}
		return sb.toString();
	}

	private static void clickIn(Dialog dialog, int id)
	{
		dialog.findViewById(id).performClick();
		AppDriver.idle();
	}

	/** Picks a row of the month picker and waits for that month's bill to refill the given view. */
	private static void pickMonth(Activity a, int position, int filledId)
	{
		// The first bill must be in before the view is cleared, or its late reply could fill the
		// view again.
		waitNonEmpty(a, filledId);
		// Clearing the view makes the next wait pass only once the picked month's bill refills it.
		// Otherwise the old bill would pass at once.
		AppDriver.type(a, filledId, "");
		AppDriver.click(a, R.id.iv_xiala);
		ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_month);
		lv.performItemClick(null, position, position);
		AppDriver.idle();
		waitNonEmpty(a, filledId);
	}

	private static void waitNonEmpty(final Activity a, final int id)
	{
		AppDriver.waitUntil(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				return text(a, id).length() > 0;
			}
		});
	}

	private static void setDate(Activity r, int field, Calendar day)
	{
		AppDriver.click(r, field);
		DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The date is set on the dialog and confirmed with the positive button, as a user would
		// do.
		dp.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
	}

	private static void assertRecords(Activity screen, int type, String paid, String unpaid)
	{
		AppDriver.click(screen, R.id.title_right_btn);
		JiaofeiJiluActivity j = AppDriver.waitForStart(JiaofeiJiluActivity.class);
		// The callers pass type 0 for property, 1 for water and power, and 2 for parking.
		assertEquals(type, DataManage.LookupPageData(PageDataKey.JiaofeiJiluActivity).getInt("type"));
		assertEquals("房号：1-101", text(j, R.id.tv_room_num));
		// Month 12 is the last to be filled, so the paid month is looked for only after it.
		waitText(j, R.id.tv_month12, unpaid);
		assertTrue(AppDriver.texts(j).contains(paid));
	}

	private static void assertLoginAsked()
	{
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals("您还没有登录，请先登录！", shadowOf(d).getMessage().toString());
		// Dismissed so that a later call fails on isShowing if no new dialog comes up.
		d.dismiss();
		AppDriver.idle();
	}
}
