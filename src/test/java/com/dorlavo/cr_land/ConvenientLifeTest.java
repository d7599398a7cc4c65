/*
 * Runs the convenient-life screens end to end under Robolectric against the backend replacement,
 * using AppDriver to click views, type text and wait for started activities, toasts, list rows or
 * loaded web data. Each test starts from a reset process state and reaches the hub from the home
 * screen, either logged in as the seed's user or as a guest. The private helpers build on each
 * other: openService opens a logged-in hub and taps a tile, and clickItem first waits through row
 * until the view at that position is laid out. Activities once launched stay usable, so a test can
 * go back to an earlier screen's views without navigating.
 */
package com.dorlavo.cr_land;

import static com.dorlavo.cr_land.AppDriver.post;
import static com.dorlavo.cr_land.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.dorlavo.anaf.manage.DataManage;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dorlavo.cr_land.android.PageDataKey;
import com.dorlavo.cr_land.android.view.HomeActivity;
import com.dorlavo.cr_land.android.view.LoginActivity;
import com.dorlavo.cr_land.android.view.convenient_life.*;
import com.dorlavo.jcom.baidumap.OverlayMapView;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs J38–J43: convenient-life hub, service detail, booking, rating, nearby facilities, notices. */
@RunWith(RobolectricTestRunner.class)
public class ConvenientLifeTest
{
	@Before
	public void setUp()
	{
		// Process-wide page data, the login state and queued started intents would otherwise carry
		// over from the previous test, and waitForStart could then pick up a stale intent.
		AppDriver.reset();
	}

	/** J38: tiles are the nearby tile plus project 1's services 5 and 6, every row shown whole; each opens its page. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void hubTilesOpenServicesAndNearby()
	{
		DoConvenientActivity hub = openHub(true);
		final GridView grid = (GridView) hub.findViewById(R.id.iGridView);
		assertEquals(3, grid.getAdapter().getCount());
		// Lets 20 ms of main-looper time pass on each check, so layout and delayed posts can
		// finish. The wait ends once three tiles exist and the third tile's height is half the
		// first tile's width.
		AppDriver.waitUntil(() -> {
			AppDriver.idleFor(20);
			return grid.getChildCount() == 3 && grid.getChildAt(2).getHeight() == grid.getChildAt(0).getWidth() / 2;
		});
		// The third tile's bottom must reach the grid's content bottom (its height less the bottom
		// list padding), which means the last row is not clipped.
		assertEquals(grid.getHeight() - grid.getListPaddingBottom(), grid.getChildAt(2).getBottom());
		// Position 0 is the nearby tile and positions 1 and 2 are services 5 and 6, so this opens
		// the dry-cleaning service.
		clickItem(grid, 2);
		DoWaterActivity detail = AppDriver.waitForStart(DoWaterActivity.class);
		assertEquals("干洗服务", text(detail, R.id.title_content));
		waitForData(detail, "衣物干洗");
		// The hub's grid can still be clicked while the detail is open, which saves navigating
		// back.
		clickItem(grid, 0);
		AppDriver.waitForStart(ZhoubianPeitaoActivity.class);
	}

	/** J39: the detail shows the service's text and picture; the phone asks, then calls. */
	@Test
	public void serviceDetailShowsTextAndPhoneAsksThenCalls()
	{
		final DoWaterActivity detail = openService(1);
		assertEquals("送水服务", text(detail, R.id.title_content));
		waitForData(detail, "桶装水送货上门");
		// The picture arrives in the background, and it counts as shown once the view's background
		// has become a bitmap.
		AppDriver.waitUntil(() -> detail.findViewById(R.id.image).getBackground() instanceof BitmapDrawable);
		AppDriver.click(detail, R.id.tv_dianhua);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("010-68680005"));
		// The phone tap only opens the confirmation dialog, so no call intent may exist until the
		// positive button is pressed.
		assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		Intent call = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-68680005", call.getDataString());
	}

	/** J40: a booking is sent, then listed first and unhandled in the records; a handled one opens the rating. */
	@Test
	public void bookingAppearsInRecords()
	{
		DoWaterActivity detail = openService(1);
		AppDriver.click(detail, R.id.tv_zaixian);
		DoOrderOnlineActivity order = AppDriver.waitForStart(DoOrderOnlineActivity.class);
		// The nanoTime suffix makes the text unique, so a matching first row can only be this
		// booking.
		String content = "预约测试" + System.nanoTime();
		AppDriver.type(order, R.id.ed_input, content);
		AppDriver.click(order, R.id.orderTx);
		AppDriver.waitForToast("预约成功,感谢参与");
		AppDriver.click(detail, R.id.title_right_btn);
		DoOrderRecordActivity records = AppDriver.waitForStart(DoOrderRecordActivity.class);
		AdapterView<?> list = (AdapterView<?>) records.findViewById(R.id.listview);
		View first = row(list, 0);
		assertEquals(content, ((TextView) first.findViewById(R.id.tx_context3)).getText().toString());
		assertEquals(R.drawable.icon_weishouli, resOf(first.findViewById(R.id.image3)));
		// The last row is the seed's handled booking, which is the one whose tap leads to the
		// rating page.
		View handled = row(list, list.getAdapter().getCount() - 1);
		assertEquals("预约明天上午送两桶水。", ((TextView) handled.findViewById(R.id.tx_context3)).getText().toString());
		assertEquals(R.drawable.icon_shouli, resOf(handled.findViewById(R.id.image3)));
		handled.performClick();
		AppDriver.waitForStart(DodoCommentActivity.class);
	}

	/** J41: stars and text are sent and stored as a comment of the service. */
	@Test
	public void ratingIsAccepted() throws Exception
	{
		DoWaterActivity detail = openService(1);
		AppDriver.click(detail, R.id.tv_pingjia);
		DodoCommentActivity rate = AppDriver.waitForStart(DodoCommentActivity.class);
		AppDriver.click(rate, R.id.image4);
		// Tapping the fourth star switches it to star_down while the fifth keeps star_up.
		assertEquals(R.drawable.star_down, resOf(rate.findViewById(R.id.image4)));
		assertEquals(R.drawable.star_up, resOf(rate.findViewById(R.id.image5)));
		String content = "评价测试" + System.nanoTime();
		AppDriver.type(rate, R.id.ed_input, content);
		AppDriver.click(rate, R.id.tv_comment);
		AppDriver.waitForToast("评价成功");
		// Service 5 is the one behind tile 1. Reading its comments straight from the backend
		// proves the rating was stored, not just acknowledged.
		assertTrue(post("comments", new JSONObject().put("type", 1).put("id", "5")).toString().contains(content));
	}

	/** J40/J41 errors: empty booking or rating text is refused and the screen stays. */
	@Test
	public void emptyBookingOrRatingRefused()
	{
		DoWaterActivity detail = openService(1);
		AppDriver.click(detail, R.id.tv_zaixian);
		DoOrderOnlineActivity order = AppDriver.waitForStart(DoOrderOnlineActivity.class);
		AppDriver.click(order, R.id.orderTx);
		AppDriver.waitForToast("您没有输入内容");
		// A refused submission must leave the page open, so the user can type and send again.
		assertFalse(order.isFinishing());
		AppDriver.click(detail, R.id.tv_pingjia);
		DodoCommentActivity rate = AppDriver.waitForStart(DodoCommentActivity.class);
		AppDriver.click(rate, R.id.tv_comment);
		AppDriver.waitForToast("请输入评价内容");
		assertFalse(rate.isFinishing());
	}

	/** J40 error: a guest who books, or opens the records, is asked to log in. */
	@Test
	public void guestBookingAsksLogin()
	{
		DoConvenientActivity hub = openHub(false);
		clickItem((AdapterView<?>) hub.findViewById(R.id.iGridView), 1);
		DoWaterActivity detail = AppDriver.waitForStart(DoWaterActivity.class);
		AppDriver.click(detail, R.id.tv_zaixian);
		DoOrderOnlineActivity order = AppDriver.waitForStart(DoOrderOnlineActivity.class);
		AppDriver.type(order, R.id.ed_input, "送水");
		AppDriver.click(order, R.id.orderTx);
		AppDriver.waitForToast("请先登录");
		assertFalse(order.isFinishing());
		// Clears the earlier toast. Without this, the next waitForToast with the same text would
		// succeed at once, even if the records page never asked.
		ShadowToast.reset();
		AppDriver.click(detail, R.id.title_right_btn);
		AppDriver.waitForStart(DoOrderRecordActivity.class);
		AppDriver.waitForToast("请先登录");
	}

	/** J42: shopping tab lists the shopping place; a row expands, calls, and opens the map on it. */
	@Test
	public void nearbyShoppingAndMap()
	{
		DoConvenientActivity hub = openHub(true);
		clickItem((AdapterView<?>) hub.findViewById(R.id.iGridView), 0);
		ZhoubianPeitaoActivity nearby = AppDriver.waitForStart(ZhoubianPeitaoActivity.class);
		AdapterView<?> list = (AdapterView<?>) nearby.findViewById(R.id.lv_content);
		// The nearby page opens on the tab holding the lakeside restaurant. The right tab button
		// then switches the list to the shopping place.
		AppDriver.waitUntil(() -> "湖畔餐厅".equals(rowText(list)));
		AppDriver.click(nearby, R.id.btn_table_right);
		AppDriver.waitUntil(() -> "翠湖超市".equals(rowText(list)));
		assertEquals(1, list.getAdapter().getCount());
		row(list, 0).findViewById(R.id.rl_jiantou).performClick();
		// Lets the expansion run before the row is read again and its content checked.
		AppDriver.idleFor(100);
		View open = row(list, 0);
		assertEquals(View.VISIBLE, open.findViewById(R.id.ll_content).getVisibility());
		open.findViewById(R.id.btn_call).performClick();
		AppDriver.idle();
		Dialog call = ShadowDialog.getLatestDialog();
		assertTrue(shadowOf((AlertDialog) call).getMessage().toString().contains("010-67670003"));
		call.dismiss();
		open.findViewById(R.id.btn_address).performClick();
		PeitaoMapActivity map = AppDriver.waitForStart(PeitaoMapActivity.class);
		OverlayMapView mapView = (OverlayMapView) map.findViewById(R.id.bmapView);
		ItemizedOverlay places = (ItemizedOverlay) mapView.getOverlays().get(0);
		assertEquals(1, places.size());
		GeoPoint centre = mapView.getMapCenter();
		assertEquals(places.getItem(0).getPoint(), centre);
		// GeoPoint keeps degrees times one million, so 39989000 is 39.989° latitude. A tolerance
		// of 1 allows for rounding.
		assertEquals(39989000, centre.getLatitudeE6(), 1);
		assertEquals(116309000, centre.getLongitudeE6(), 1);
		assertTrue(AppDriver.texts(map).contains("翠湖路3号"));
		// With the location shown and the place's pop-up open, points shown anew keep the location
		// marker and drop the pop-up, and a tap on the new point opens its own; points added to a
		// map without any are shown.
		System.setProperty("stub.baidu.location", "39.99,116.31");
		mapView.isShowLocation(true, null, null);
		AppDriver.idle();
		System.clearProperty("stub.baidu.location");
		places.onTap(centre, mapView);
		GeoPoint other = new GeoPoint(39990000, 116310000);
		com.dorlavo.jcom.baidumap.LocationData.PoiData[] points = {
				new com.dorlavo.jcom.baidumap.LocationData.PoiData("", "", "", "", 39990000, 116310000, 0) };
		mapView.showPoiOverlay(points, null, map);
		assertTrue(mapView.getOverlays().get(0) instanceof com.dorlavo.jcom.baidumap.LocationOverlay);
		((ItemizedOverlay) mapView.getOverlays().get(1)).onTap(other, mapView);
		// A single child shows that the first place's pop-up was removed before the new point's
		// pop-up was added at that point.
		assertEquals(1, mapView.getChildCount());
		assertEquals(other, ((com.baidu.mapapi.map.MapView.LayoutParams) mapView.getChildAt(0).getLayoutParams()).point);
		// This map has no overlays yet, so its first overlay must be the newly created one,
		// holding the one point.
		OverlayMapView bare = new OverlayMapView(map);
		bare.addPoiOverlay(points, null, map);
		assertEquals(1, ((ItemizedOverlay) bare.getOverlays().get(0)).size());
	}

	/** J43: the hub's bar opens the notices; a row opens its title, date and page. */
	@Test
	public void noticeOpensWithTitleAndPage()
	{
		final DoConvenientActivity hub = openHub(true);
		// The hub's bar fills in from a background request, and clicking it before the first
		// notice title shows could open an empty notices list.
		AppDriver.waitUntil(() -> "停水通知".equals(text(hub, R.id.tx_context1)));
		AppDriver.click(hub, R.id.layout_bottom);
		DoMoreActivity more = AppDriver.waitForStart(DoMoreActivity.class);
		AdapterView<?> list = (AdapterView<?>) more.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("电梯维保通知", ((TextView) row(list, 1).findViewById(R.id.tv_item_title)).getText().toString());
		clickItem(list, 1);
		DomessageDetailActivity notice = AppDriver.waitForStart(DomessageDetailActivity.class);
		assertEquals("电梯维保通知", text(notice, R.id.tv_act_detail_title));
		assertEquals("2020-05-01", text(notice, R.id.tv_act_detail_time));
		// The notice body is loaded by URL, not inline, and the URL must end with the notice's id.
		String page = shadowOf((WebView) notice.findViewById(R.id.tv_act_detail)).getLastLoadedUrl();
		assertTrue(page, page.endsWith("club/NoticeContent?id=n2"));
	}

	/** The hub reached from home, logged in as the seed's user 1 or as a guest. */
	private static DoConvenientActivity openHub(boolean login)
	{
		HomeActivity home;
		if (login)
		{
			home = AppDriver.login("test@example.com", "123456");
		}
		else
		{
			// Sets the same page-data type that AppDriver.login sets, so that the guest button
			// also leads on to home.
			DataManage.LookupPageData(PageDataKey.loginAndRegister).putInt("type", 2);
			LoginActivity guest = AppDriver.launch(LoginActivity.class, null);
			AppDriver.click(guest, R.id.btn_youkefangwen);
			home = AppDriver.waitForStart(HomeActivity.class);
		}
		AppDriver.click(home, R.id.iv_home_convenient_life);
		DoConvenientActivity hub = AppDriver.waitForStart(DoConvenientActivity.class);
		final AdapterView<?> grid = (AdapterView<?>) hub.findViewById(R.id.iGridView);
		// Waits for more than one tile, so that the service tiles fetched in the background are in
		// place before a test clicks by position.
		AppDriver.waitUntil(() -> grid.getAdapter().getCount() > 1);
		return hub;
	}

	/**
	 * Tile 1 opens the water service (service 5) and tile 2 the dry-cleaning service.
	 */
	private static DoWaterActivity openService(int tile)
	{
		clickItem((AdapterView<?>) openHub(true).findViewById(R.id.iGridView), tile);
		return AppDriver.waitForStart(DoWaterActivity.class);
	}

	/** The list's row view at a position, once it is laid out. */
	private static View row(final AdapterView<?> list, final int position)
	{
		AppDriver.waitUntil(() -> {
			AppDriver.idleFor(20);
			// Uses the child index as the adapter position. These match only while the list shows
			// from its first item, which holds here because no test scrolls.
			return list.getAdapter() != null && list.getChildCount() > position;
		});
		return list.getChildAt(position);
	}

	private static void clickItem(AdapterView<?> list, int position)
	{
		// Passes the laid-out row as the clicked view and the position as the item id, as a real
		// tap would.
		list.performItemClick(row(list, position), position, position);
		AppDriver.idle();
	}

	private static String rowText(AdapterView<?> list)
	{
		// Returns null rather than throwing while the list is empty. An exception inside waitUntil
		// would fail the test at once instead of waiting.
		return list.getAdapter() == null || list.getChildCount() == 0 ? null
				: ((TextView) list.getChildAt(0).findViewById(R.id.tv_goods_name)).getText().toString();
	}

	private static void waitForData(final DoWaterActivity detail, final String part)
	{
		// The detail's text goes into this WebView through loadDataWithBaseURL, so the last data
		// loaded that way is what the page shows.
		final WebView web = (WebView) detail.findViewById(R.id.context);
		AppDriver.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
				&& shadowOf(web).getLastLoadDataWithBaseURL().data.contains(part));
	}

	private static int resOf(View v)
	{
		// Gives the drawable resource id that the view's background was created from, so a test
		// can compare it with an R.drawable constant.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}
}
