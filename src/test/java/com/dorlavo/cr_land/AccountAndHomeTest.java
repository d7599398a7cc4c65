/*
 * Drives the whole app under Robolectric through AppDriver, one test for each job J01–J17: splash,
 * login, registration, password recovery, guest entry, the home carousel and tiles, extended
 * modules, city switching, exit, settings, password change, feedback, renovation, push and the big
 * image viewer. Each test starts after AppDriver.reset(). Results are checked on screen, in toasts
 * and dialogs, in LocalBusiness's saved login info and in the server's own answers fetched with
 * post. The private helpers at the end handle the waiting: settle and offline drain the AsyncTask
 * queue, pick fills and taps dialog lists, and waitCount polls an adapter until its size is
 * reached.
 */
package com.dorlavo.cr_land;

import static com.dorlavo.cr_land.AppDriver.API;
import static com.dorlavo.cr_land.AppDriver.newUser;
import static com.dorlavo.cr_land.AppDriver.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dorlavo.anaf.manage.DataManage;
import cn.com.dorlavo.anaf.manage.PageManage;
import cn.com.dorlavo.anaf.util.Md5Utill;

import com.dorlavo.cr_land.android.PageDataKey;
import com.dorlavo.cr_land.android.business.LocalBusiness;
import com.dorlavo.cr_land.android.utils.PhotoUtil;
import com.dorlavo.cr_land.android.utils.PushPreference;
import com.dorlavo.cr_land.android.view.ExtendActivity;
import com.dorlavo.cr_land.android.view.HomeActivity;
import com.dorlavo.cr_land.android.view.LoginActivity;
import com.dorlavo.cr_land.android.view.NotificationActivity;
import com.dorlavo.cr_land.android.view.StartAnimationActivity;
import com.dorlavo.cr_land.android.view.convenient_life.DoConvenientActivity;
import com.dorlavo.cr_land.android.view.convenient_payment.DoPaymentActivity;
import com.dorlavo.cr_land.android.view.crland_club.MagazineActivity;
import com.dorlavo.cr_land.android.view.feedback.FeedBackActivity;
import com.dorlavo.cr_land.android.view.members_activity.MembersActActivity;
import com.dorlavo.cr_land.android.view.members_activity.NewActDetailActivity;
import com.dorlavo.cr_land.android.view.payment.MyRepairHistoryActivity;
import com.dorlavo.cr_land.android.view.payment.OnlineOrderActivity;
import com.dorlavo.cr_land.android.view.payment.PaymentHomeActivity;
import com.dorlavo.cr_land.android.view.renovation.RenovationHomeActivity;
import com.dorlavo.cr_land.android.view.setting.AboutUsActivity;
import com.dorlavo.cr_land.android.view.setting.ModifyPswActivity;
import com.dorlavo.cr_land.android.view.setting.SettingActivity;
import com.dorlavo.cr_land.android.widget.BigImageScanActivity;
import com.igexin.sdk.PushManager;
import com.weibo.sdk.android.Weibo;

import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs J01–J17: start, account, home. */
@RunWith(RobolectricTestRunner.class)
public class AccountAndHomeTest
{

	/**
	 * Runs before every test, so each test begins from AppDriver.reset() rather than from whatever
	 * the previous test left on screen.
	 */
	@Before
	public void setUp()
	{
		AppDriver.reset();
	}

	/** J01: both splash animations end, then the login screen is in front. */
	@Test
	public void splashLeadsToLogin()
	{
		AppDriver.launch(StartAnimationActivity.class, null);
		// Three seconds of idle time lets both splash animations run out before the login screen
		// is expected.
		AppDriver.idleFor(3000);
		LoginActivity login = AppDriver.waitForStart(LoginActivity.class);
		assertTrue(AppDriver.texts(login).contains("登录"));
	}

	/** J02: the ready account logs in; the user's id is kept and home is in front. */
	@Test
	public void loginOpensHome()
	{
		AppDriver.login("test@example.com", "123456");
		assertTrue(LocalBusiness.getInstance().getIsLogin());
		assertEquals("1", LocalBusiness.getInstance().getUserId());
		assertEquals("test@example.com", info()[0]);
		assertEquals(Md5Utill.makeMd5Sum("123456"), info()[1]); // kept only as the MD5 the server takes
		// the next start logs in by itself with the saved credentials
		AppDriver.reset();
		// After reset the saved email and MD5 are still there, so the login screen goes on to home
		// by itself.
		launchLogin();
		AppDriver.waitForStart(HomeActivity.class);
		assertEquals("1", LocalBusiness.getInstance().getUserId());
	}

	/** J02 errors: bad email or empty password are refused at once; a wrong password by the server. */
	@Test
	public void loginErrors()
	{
		LoginActivity login = launchLogin();
		// This address has no dotted domain, so the screen's own check refuses it and the toast
		// can be asserted at once, without waiting for a request.
		AppDriver.type(login, R.id.et_user_name, "test@example");
		AppDriver.type(login, R.id.et_password, "123456");
		AppDriver.click(login, R.id.btn_login);
		assertTrue(ShadowToast.showedToast("邮箱或密码错误，请重新输入！"));
		// Cleared so the next assertion can only pass on a newly shown toast.
		ShadowToast.reset();
		AppDriver.type(login, R.id.et_user_name, "test@example.com");
		// An empty password is refused by the same local check, again with no wait.
		AppDriver.type(login, R.id.et_password, "");
		AppDriver.click(login, R.id.btn_login);
		assertTrue(ShadowToast.showedToast("邮箱或密码错误，请重新输入！"));
		// A well-formed but wrong password passes the local checks, so the refusal comes from the
		// server and has to be waited for.
		AppDriver.type(login, R.id.et_password, "654321");
		AppDriver.click(login, R.id.btn_login);
		AppDriver.waitForToast("用户名不存在或密码错误！");
		assertFalse(LocalBusiness.getInstance().getIsLogin());
		// Index 0 of the saved login info is the email; a failed login leaves it empty.
		assertEquals("", info()[0]);
	}

	/** J03: register through the pickers (mismatched passwords refused), then log in with it. */
	@Test
	public void registerThenLogin()
	{
		LoginActivity login = launchLogin();
		// Opens the first registration dialog, whose arrows each open a picker.
		AppDriver.click(login, R.id.btn_first_login);
		Dialog step1 = ShadowDialog.getLatestDialog();
		int[] arrows = { R.id.iv_xiala_city, R.id.iv_xiala_project, R.id.iv_xiala_period, R.id.iv_xiala_build,
				R.id.iv_xiala_housenum };
		String[] picks = { "上海", "上海·滨江公寓", "一期", "A座", "A-1801" };
		// Each arrow opens its list and the matching row is tapped, in the listed order from city
		// to house number; the last pick shows in tv_housenum.
		for (int i = 0; i < arrows.length; i++)
		{
			step1.findViewById(arrows[i]).performClick();
			pick(R.id.lv_month, picks[i]);
		}
		assertEquals("A-1801", text(step1.findViewById(R.id.tv_housenum)));
		step1.findViewById(R.id.btn_next_step).performClick();
		AppDriver.idle();
		Dialog step2 = ShadowDialog.getLatestDialog();
		assertTrue(step2.isShowing());
		// nanoTime makes the address new on every run, so the server does not refuse it as already
		// registered.
		String email = "j03" + System.nanoTime() + "@example.com";
		set(step2, R.id.et_ergister_email, email);
		set(step2, R.id.et_register_psw, "123456");
		set(step2, R.id.et_sure_register_psw, "654321");
		set(step2, R.id.et_idcardno, "310101199001010000");
		step2.findViewById(R.id.btn_finish).performClick();
		// Mismatched passwords are refused on screen before any request, so the toast is already
		// there.
		assertTrue(ShadowToast.showedToast("两次输入密码不一致！"));
		set(step2, R.id.et_sure_register_psw, "123456");
		step2.findViewById(R.id.btn_finish).performClick();
		// The success toast is read from the app's register_response_0 string resource.
		AppDriver.waitForToast(AppDriver.app().getString(R.string.register_response_0));
		AppDriver.reset();
		AppDriver.login(email, "123456");
		assertTrue(LocalBusiness.getInstance().getIsLogin());
		// Index 4 of the login info holds the saved project id, 2 for the house picked above.
		assertEquals("2", info()[4]);
	}

	/** J04: forgot password: city, project, then the project's hotlines; a number opens the call dialog; 关闭 closes each picker. */
	@Test
	public void forgotPasswordHotline()
	{
		LoginActivity login = launchLogin();
		AppDriver.click(login, R.id.btn_forget_pwd);
		Dialog city = ShadowDialog.getLatestDialog();
		// btn_cancle1 closes the city picker without a choice.
		city.findViewById(R.id.btn_cancle1).performClick();
		assertFalse(city.isShowing());
		AppDriver.click(login, R.id.btn_forget_pwd);
		pick(R.id.city_list, "北京");
		Dialog project = ShadowDialog.getLatestDialog();
		project.findViewById(R.id.btn_project_cancle1).performClick();
		assertFalse(project.isShowing());
		AppDriver.click(login, R.id.btn_forget_pwd);
		pick(R.id.city_list, "北京");
		// With the network down, the hotline request for the project fails, so the forget-password
		// dialog opens with an empty phone list.
		offline(new Runnable()
		{
			public void run()
			{
				pick(R.id.project_list, "北京·翠湖花园");
			}
		});
		Dialog forget = ShadowDialog.getLatestDialog();
		assertEquals(0, ((ListView) forget.findViewById(R.id.phones_list)).getAdapter().getCount());
		forget.findViewById(R.id.btn_cancle_pwd).performClick();
		AppDriver.click(login, R.id.btn_forget_pwd);
		pick(R.id.city_list, "北京");
		pick(R.id.project_list, "北京·翠湖花园");
		// Tapping a hotline row shows an alert whose message contains that number.
		pick(R.id.phones_list, "010-66660000");
		assertTrue(alertMessage().contains("010-66660000"));
	}

	/** J05: guest entry saves the default city and project and opens home; offline it saves nothing. */
	@Test
	public void guestEntry()
	{
		final LoginActivity offline = launchLogin();
		offline(new Runnable()
		{
			public void run()
			{
				// Offline, guest entry gets no default project, so index 4 stays empty.
				AppDriver.click(offline, R.id.btn_youkefangwen);
			}
		});
		assertEquals("", info()[4]);
		LoginActivity login = launchLogin();
		AppDriver.click(login, R.id.btn_youkefangwen);
		AppDriver.waitForStart(HomeActivity.class);
		// The project is saved only after the server answers, so it is polled rather than asserted
		// at once.
		AppDriver.waitUntil(new Callable<Boolean>()
		{
			public Boolean call()
			{
				return "1".equals(info()[4]);
			}
		});
		assertEquals("北京·翠湖花园", info()[5]);
		assertFalse(LocalBusiness.getInstance().getIsLogin());
	}

	/** J06: the project's carousel pictures fill the gallery, one dot each; it turns every 5 s until home is left. */
	@Test
	public void homeCarousel()
	{
		HomeActivity home = AppDriver.login("test@example.com", "123456");
		AdapterView<?> gallery = (AdapterView<?>) home.findViewById(R.id.gallery_home_image_list);
		// The test account's project has three carousel pictures; waitCount polls until the
		// gallery's adapter holds them.
		waitCount(gallery, 3);
		assertEquals(3, ((LinearLayout) home.findViewById(R.id.layout_home_image_icon)).getChildCount());
		// Five seconds of idle time turns the carousel one step, from item 0 to item 1.
		AppDriver.idleFor(5000);
		assertEquals(1, gallery.getSelectedItemPosition());
		// Two presses within 2 s leave home, as J10 checks.
		pressBack(home);
		pressBack(home);
		new Instrumentation().callActivityOnDestroy(home); // as the system does with a finished activity
		// With home destroyed no further turn happens, so ten more seconds leave the selection at
		// 1.
		AppDriver.idleFor(10000);
		assertEquals(1, gallery.getSelectedItemPosition());
	}

	/** J07: each home tile brings its screen to the front. */
	@Test
	public void homeTilesOpenTheirScreens()
	{
		HomeActivity home = AppDriver.login("test@example.com", "123456");
		int[] tiles = { R.id.iv_home_crland_club, R.id.iv_home_member_act, R.id.iv_home_payment,
				R.id.iv_home_convenient_life, R.id.iv_home_warranty_in, R.id.iv_home_renovation, R.id.iv_home_feedback,
				R.id.iv_home_setting };
		Class<?>[] screens = { MagazineActivity.class, MembersActActivity.class, DoPaymentActivity.class,
				DoConvenientActivity.class, PaymentHomeActivity.class, RenovationHomeActivity.class,
				FeedBackActivity.class, SettingActivity.class };
		// Tiles and screens are parallel arrays: tile i must open screens[i].
		for (int i = 0; i < tiles.length; i++)
		{
			AppDriver.click(home, tiles[i]);
			Activity screen = AppDriver.waitForStart(screens[i].asSubclass(Activity.class));
			// back() returns to home and resumes it, so the next tile is clicked on a live page.
			back(screen, home);
		}
	}

	/** J08: an extended module row opens ExtendActivity with its name and its two tabs. */
	@Test
	public void extendedModule()
	{
		ExtendActivity extend = openModule();
		// The title comes from the first extended module row on home.
		assertEquals("家政服务", text(extend.findViewById(R.id.title_content)));
		assertEquals("服务介绍", text(extend.findViewById(R.id.btn_table_right)));
		ViewGroup box = (ViewGroup) extend.findViewById(R.id.fr_content_container);
		WebView guide = (WebView) box.getChildAt(0).findViewById(R.id.wv_content);
		// The guide tab's web view loads its page from the test server's API address.
		assertTrue(shadowOf(guide).getLastLoadedUrl().startsWith(API));
		// The right tab replaces the container's child with the application view holding the
		// online order button.
		AppDriver.click(extend, R.id.btn_table_right);
		assertNotNull(box.getChildAt(0).findViewById(R.id.btn_online_order));
	}

	/** J09: a new city and project are shown, saved, sent to the server and the carousel follows. */
	@Test
	public void switchCityAndProject() throws Exception
	{
		// A fresh account from newUser(), since this test changes the account's saved project on
		// the server.
		final String email = newUser();
		HomeActivity home = AppDriver.login(email, "123456");
		AdapterView<?> gallery = (AdapterView<?>) home.findViewById(R.id.gallery_home_image_list);
		// The new account's project starts with two carousel pictures; the Beijing project has
		// three.
		waitCount(gallery, 2);
		AppDriver.click(home, R.id.iv_home_city_project);
		pick(R.id.city_list, "北京");
		pick(R.id.project_list, "北京·翠湖花园");
		assertEquals("北京·翠湖花园", text(home.findViewById(R.id.tvProject)));
		assertEquals("1", info()[4]);
		waitCount(gallery, 3);
		// Polls the server's login answer until SelectJectID is 1, which shows the switch was sent
		// and stored.
		AppDriver.waitUntil(new Callable<Boolean>()
		{
			public Boolean call() throws Exception
			{
				return "1".equals(post("login", new JSONObject().put("user_name", email)
						.put("user_password", Md5Utill.makeMd5Sum("123456"))).optString("SelectJectID"));
			}
		});
	}

	/** J10: BACK twice within 2 s leaves home or login; a slower second press only warns again. */
	@Test
	public void backTwiceExits() throws Exception
	{
		HomeActivity home = AppDriver.launch(HomeActivity.class, null);
		// A value put in the extend page data here must be cleared when home exits, checked after
		// the second press.
		DataManage.LookupPageData(PageDataKey.extend).put("title", "x");
		AppDriver.idleFor(1000);
		pressBack(home);
		assertTrue(ShadowToast.showedToast("再按一次退出程序！"));
		assertFalse(home.isFinishing());
		pressBack(home);
		assertTrue(home.isFinishing());
		assertEquals(null, DataManage.LookupPageData(PageDataKey.extend).getString("title"));

		LoginActivity login = launchLogin();
		pressBack(login);
		Thread.sleep(2100); // the app reads the wall clock
		// Reset so the warning after the slow second press is seen as a new toast.
		ShadowToast.reset();
		pressBack(login);
		assertTrue(ShadowToast.showedToast("再按一次退出程序！"));
		assertFalse(login.isFinishing());
		pressBack(login);
		assertTrue(login.isFinishing());
	}

	/** J11: settings shows the version; Sina and Tencent Weibo bind and unbind; logout, then login. */
	@Test
	public void settings()
	{
		HomeActivity home = AppDriver.login("test@example.com", "123456");
		AppDriver.click(home, R.id.iv_home_setting);
		final SettingActivity setting = AppDriver.waitForStart(SettingActivity.class);
		assertTrue(text(setting.findViewById(R.id.tv_version)).contains("版本：V"));
		assertEquals("退出登录", text(setting.findViewById(R.id.btn_sure)));

		// Makes Sina authorization succeed without a browser; the finally block clears it so later
		// tests get no session.
		Weibo.grantSessionForTest("sina-token", "86400");
		try
		{
			AppDriver.click(setting, R.id.rl_attach_sina);
			AppDriver.waitUntil(new Callable<Boolean>()
			{
				public Boolean call()
				{
					return image(setting, R.id.btn_sina) == R.drawable.on;
				}
			});
			// A second tap unbinds at once, switching the icon back to off.
			AppDriver.click(setting, R.id.rl_attach_sina);
			assertEquals(R.drawable.off, image(setting, R.id.btn_sina));
		}
		finally
		{
			Weibo.grantSessionForTest(null, null);
		}

		// AppDriver.bindTecent goes through the Tencent Weibo authorization for the page and binds
		// on success.
		AppDriver.bindTecent(setting);
		assertTrue(ShadowToast.showedToast("授权成功！"));
		assertEquals(R.drawable.on, image(setting, R.id.btn_tecent));
		// A new settings page also shows the binding, so it is kept beyond the page that made it.
		SettingActivity again = AppDriver.launch(SettingActivity.class, null);
		assertEquals(R.drawable.on, image(again, R.id.btn_tecent));
		AppDriver.click(setting, R.id.rl_attach_tecent); // the page that bound it unbinds it
		assertTrue(ShadowToast.showedToast("已取消腾讯微博绑定！"));
		assertEquals(R.drawable.off, image(setting, R.id.btn_tecent));
		AppDriver.bindTecent(setting, false); // allowed, but the token exchange fails: told, and not bound
		assertEquals("授权失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.off, image(setting, R.id.btn_tecent));

		// With a user logged in, btn_sure logs out, and its text turns to the login label.
		AppDriver.click(setting, R.id.btn_sure);
		AppDriver.waitForToast("下线成功！");
		assertFalse(LocalBusiness.getInstance().getIsLogin());
		assertEquals("", info()[0]);
		assertEquals("登录", text(setting.findViewById(R.id.btn_sure)));
		// Logged out, the same button opens the login screen.
		AppDriver.click(setting, R.id.btn_sure);
		AppDriver.waitForStart(LoginActivity.class);
	}

	/** J12: about us opens from settings, and its back button closes it. */
	@Test
	public void aboutUs()
	{
		SettingActivity setting = AppDriver.launch(SettingActivity.class, null);
		AppDriver.click(setting, R.id.rl_about_us);
		AboutUsActivity about = AppDriver.waitForStart(AboutUsActivity.class);
		assertTrue(AppDriver.texts(about).contains("关于我们"));
		// The title bar's left button finishes only the about page; settings stays open under it.
		AppDriver.click(about, R.id.title_left_btn);
		assertTrue(about.isFinishing());
		assertFalse(setting.isFinishing());
	}

	/** J13: the password checks toast; a change makes login work with the new password only. */
	@Test
	public void changePassword() throws Exception
	{
		String email = newUser();
		AppDriver.login(email, "123456");
		SettingActivity setting = AppDriver.launch(SettingActivity.class, null);
		AppDriver.click(setting, R.id.rl_change_psw);
		ModifyPswActivity modify = AppDriver.waitForStart(ModifyPswActivity.class);
		// Each row is current password, new password, confirmation and expected toast. The rows
		// fail in turn on a five-digit current password, a new password equal to the old, and a
		// confirmation that differs; the last row succeeds.
		String[][] cases = { { "12345", "654321", "654321", "请输入6位数密码！" },
				{ "123456", "123456", "123456", "新旧密码不能相同！" },
				{ "123456", "654321", "654320", "两次输入的新密码必须一致！" },
				{ "123456", "654321", "654321", "密码修改成功！" } };
		for (String[] c : cases)
		{
			AppDriver.type(modify, R.id.et_current_psw, c[0]);
			AppDriver.type(modify, R.id.et_new_psw, c[1]);
			AppDriver.type(modify, R.id.et_sure_psw, c[2]);
			AppDriver.click(modify, R.id.btn_sure);
			AppDriver.waitForToast(c[3]);
		}
		// A successful change closes the screen.
		assertTrue(modify.isFinishing());
		// the next start tries the saved old password and fails; the new one works
		AppDriver.reset();
		// The next start tries the saved old password, which the server now refuses.
		LoginActivity login = launchLogin();
		AppDriver.waitForToast("用户名不存在或密码错误！");
		AppDriver.type(login, R.id.et_password, "654321");
		AppDriver.click(login, R.id.btn_login);
		AppDriver.waitForStart(HomeActivity.class);
		assertTrue(LocalBusiness.getInstance().getIsLogin());
	}

	/** J14: hotlines with call dialog; empty text refused; a camera return without a photo adds none; text and a photo are uploaded and posted. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // photos are decoded for real
	public void feedback() throws Exception
	{
		HomeActivity home = AppDriver.login("test@example.com", "123456");
		AppDriver.click(home, R.id.iv_home_feedback);
		final FeedBackActivity fb = AppDriver.waitForStart(FeedBackActivity.class);
		final ViewGroup phones = (ViewGroup) fb.findViewById(R.id.phone_container);
		AppDriver.waitUntil(new Callable<Boolean>()
		{
			public Boolean call()
			{
				return phones.getChildCount() == 2;
			}
		});
		phones.getChildAt(0).findViewById(R.id.btn_phone).performClick();
		assertTrue(alertMessage().contains("010-66660000"));

		AppDriver.click(fb, R.id.btn_feed_back);
		assertTrue(ShadowToast.showedToast("反馈内容不能为空！"));

		// Mounted external storage lets the app create the camera's photo file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers MediaScanner under the authority "media" so the app's media queries get an
		// answer.
		Robolectric.buildContentProvider(MediaScanner.class).create("media");
		final Throwable[] crash = new Throwable[1];
		// Exceptions on other threads, such as the app's background tasks, are caught here instead
		// of ending the run; crash[0] must still be null at the end.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
		{
			public void uncaughtException(Thread t, Throwable e)
			{
				crash[0] = e;
			}
		});
		AppDriver.click(fb, R.id.image1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_go_camera).performClick();
		ShadowActivity.IntentForResult none = shadowOf(fb).getNextStartedActivityForResult();
		shadowOf(fb).receiveResult(none.intent, Activity.RESULT_OK, null); // the camera saved no photo
		// Lets the empty camera result be handled fully before the second attempt.
		settle();
		AppDriver.click(fb, R.id.image1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_go_camera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(fb).getNextStartedActivityForResult();
		// Writes a 40x30 PNG at the path the app gave the camera, as the camera would.
		FileOutputStream out = new FileOutputStream(PhotoUtil.getCurrentPhotoPath());
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(fb).receiveResult(camera.intent, Activity.RESULT_OK, null);
		AppDriver.waitUntil(new Callable<Boolean>()
		{
			public Boolean call()
			{
				// The second picture slot becomes visible once the first one holds a photo.
				return fb.findViewById(R.id.image2).getVisibility() == View.VISIBLE;
			}
		});
		// a full-width space passes the screen's check but the server refuses it; the retry sends the one picture anew
		AppDriver.type(fb, R.id.et_suggest_content, "\u3000");
		AppDriver.click(fb, R.id.btn_feed_back);
		AppDriver.waitForToast("反馈失败，请稍后重试！");
		// nanoTime makes the title unique, so the newest server record can be matched to this
		// post.
		String content = "电梯异响 " + System.nanoTime();
		AppDriver.type(fb, R.id.et_suggest_content, content);
		AppDriver.click(fb, R.id.btn_feed_back);
		AppDriver.waitForToast("反馈成功，感谢参与！");
		// Puts back the default handler so other tests see their own crashes.
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertNull(crash[0]);
		// The newest type-4 record for user 1 carries this title, one uploaded picture under the
		// API address and an empty second picture url.
		JSONObject last = post("appointmentrecoard", new JSONObject().put("type", 4).put("user_id", "1"))
				.getJSONArray("record_list").getJSONObject(0);
		assertEquals(content, last.getString("title"));
		assertTrue(last.getString("pic_url_1").startsWith(API));
		assertEquals("", last.getString("pic_url_2"));
	}

	/** J15: renovation guide and application tabs; online application and my applications open. */
	@Test
	public void renovation()
	{
		HomeActivity home = AppDriver.login("test@example.com", "123456");
		AppDriver.click(home, R.id.iv_home_renovation);
		RenovationHomeActivity reno = AppDriver.waitForStart(RenovationHomeActivity.class);
		final ViewGroup box = (ViewGroup) reno.findViewById(R.id.fr_content_container);
		AppDriver.waitUntil(new Callable<Boolean>()
		{
			public Boolean call()
			{
				// The tab content is added after the page data arrives, so the container is polled
				// until it has one child.
				return box.getChildCount() == 1;
			}
		});
		WebView guide = (WebView) box.getChildAt(0).findViewById(R.id.wv_content);
		assertTrue(shadowOf(guide).getLastLoadedUrl().startsWith(API));
		// The right tab swaps in the application view with its two buttons.
		AppDriver.click(reno, R.id.btn_table_right);
		View apply = box.getChildAt(0);
		apply.findViewById(R.id.btn_online_order).performClick();
		AppDriver.waitForStart(OnlineOrderActivity.class);
		// Renovation opens both screens with type 1 in their page data.
		assertEquals(1, DataManage.LookupPageData(PageDataKey.onlineOrder).getInt("type"));
		apply.findViewById(R.id.btn_myrepair).performClick();
		AppDriver.waitForStart(MyRepairHistoryActivity.class);
		assertEquals(1, DataManage.LookupPageData(PageDataKey.mypayment).getInt("type"));
	}

	/** J16: the client id is stored and sent; a pushed activity notifies and opens its detail. */
	@Test
	public void pushMessage()
	{
		AppDriver.login("test@example.com", "123456");
		// The push client id is saved locally and must match what LocalBusiness sends to the
		// server.
		String cid = PushPreference.getClientId(AppDriver.app());
		assertFalse(cid.isEmpty());
		assertEquals(cid, LocalBusiness.getInstance().getClientToken(AppDriver.app()));
		// Makes HomeActivity the top running task as seen by the app when the payload arrives.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(AppDriver.app(), HomeActivity.class);
		shadowOf((ActivityManager) AppDriver.app().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		// A payload of type 0 with id a2, for a member activity.
		PushManager.sendPayload(AppDriver.app(),
				"{\"aps\":{\"alert\":\"新活动\"},\"type\":\"0\",\"id\":\"a2\"}".getBytes());
		AppDriver.idle();
		NotificationManager nm = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		// Starts NotificationActivity with the intent the notification would fire when tapped.
		AppDriver.launch(NotificationActivity.class, shadowOf(n.contentIntent).getSavedIntent());
		AppDriver.waitForStart(NewActDetailActivity.class);
		assertEquals("a2", DataManage.LookupPageData(PageDataKey.newActivityDetail).getString("id"));
		// a payload without aps is still shown; one that is not JSON just closes its page
		PushManager.sendPayload(AppDriver.app(), "{\"type\":\"1\"}".getBytes());
		AppDriver.idle();
		// The count stays 1: the new notification takes the place of the earlier one.
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		PushManager.sendPayload(AppDriver.app(), "物业通知".getBytes());
		AppDriver.idle();
		n = shadowOf(nm).getAllNotifications().get(0);
		// A payload that is not JSON still notifies, but its page finishes at once and the saved
		// push content is emptied.
		assertTrue(AppDriver.launch(NotificationActivity.class, shadowOf(n.contentIntent).getSavedIntent()).isFinishing());
		assertEquals("", PushPreference.getPushContent(AppDriver.app()));
	}

	/** J17: a webimage:// link in a guide page opens the viewer at its index; a swipe changes the page. */
	@Test
	public void bigImageFromGuideLink()
	{
		ExtendActivity extend = openModule();
		ViewGroup box = (ViewGroup) extend.findViewById(R.id.fr_content_container);
		WebView guide = (WebView) box.getChildAt(0).findViewById(R.id.wv_content);
		// Calls the guide's WebViewClient as a tapped link would: index 1, then the two picture
		// urls, separated by semicolons.
		shadowOf(guide).getWebViewClient().shouldOverrideUrlLoading(guide,
				"webimage://1;" + API + "pic/guide_a.png;" + API + "pic/guide_b.png");
		AppDriver.idle();
		BigImageScanActivity big = AppDriver.waitForStart(BigImageScanActivity.class);
		// Index 1 of two pictures shows as 2/2.
		assertEquals("2/2", text(big.findViewById(R.id.title_content)));
		ViewPager pager = find((ViewGroup) big.findViewById(R.id.ll_image_container), ViewPager.class);
		assertEquals(1, pager.getCurrentItem());
		// Moving the pager to page 0 updates the title to 1/2.
		pager.setCurrentItem(0);
		AppDriver.idle();
		assertEquals("1/2", text(big.findViewById(R.id.title_content)));
	}

	// ---- helpers ----

	/** The device's media provider, as far as a camera intent's file scan asks it (it finds nothing). */
	public static class MediaScanner extends ContentProvider
	{
		public boolean onCreate()
		{
			return true;
		}

		/**
		 * Returns an empty Bundle so a scan request gets a non-null reply.
		 */
		public Bundle call(String method, String arg, Bundle extras)
		{
			return new Bundle();
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o)
		{
			// Every query finds nothing.
			return null;
		}

		public String getType(Uri u)
		{
			return null;
		}

		public Uri insert(Uri u, ContentValues v)
		{
			return null;
		}

		public int delete(Uri u, String s, String[] a)
		{
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a)
		{
			return 0;
		}
	}

	/** Waits until the background tasks started so far (the app's AsyncTask queue) have run, and lets their results in. */
	private static void settle()
	{
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this marker runs only after every
		// task queued before it.
		final AtomicBoolean done = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable()
		{
			public void run()
			{
				done.set(true);
			}
		});
		// Polling through AppDriver.waitUntil also lets the main looper deliver the results those
		// tasks posted.
		AppDriver.waitUntil(new Callable<Boolean>()
		{
			public Boolean call()
			{
				return done.get();
			}
		});
	}

	/** Does what the action does with the network down, until the requests it started have failed. */
	private static void offline(Runnable action)
	{
		// Drains earlier requests first, so only those started by the action fail.
		settle();
		String port = System.getProperty("http.proxyPort");
		// With the proxy port set to 1, requests routed through the proxy fail to connect.
		System.setProperty("http.proxyPort", "1");
		try
		{
			action.run();
			// Drained inside the try, so the action's requests fail before the port is put back.
			settle();
		}
		finally
		{
			System.setProperty("http.proxyPort", port);
		}
		// Runs the main-thread work that the failed requests posted.
		AppDriver.idle();
	}

	private static LoginActivity launchLogin()
	{
		// The login screen reads type 2 from its page data when it starts, so the value is set
		// before each launch.
		DataManage.LookupPageData(PageDataKey.loginAndRegister).putInt("type", 2);
		return AppDriver.launch(LoginActivity.class, null);
	}

	private static String[] info()
	{
		// Index 0 is the email, 1 the password's MD5, 4 the project id and 5 the project name.
		return LocalBusiness.getInstance().getLoginInfo(AppDriver.app());
	}

	private static String text(View v)
	{
		return ((TextView) v).getText().toString();
	}

	private static void set(Dialog d, int id, String value)
	{
		((TextView) d.findViewById(id)).setText(value);
	}

	private static int image(Activity a, int id)
	{
		// The resource id the drawable was made from, compared with R.drawable.on and off.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String alertMessage()
	{
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void pressBack(Activity a)
	{
		// Only ACTION_DOWN is sent; the screens act on it.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Leaves a screen by the page stack and resumes the page under it, as the system does. */
	private static void back(Activity screen, Activity under)
	{
		// PageManage.goBack finishes the top screen.
		PageManage.goBack();
		assertTrue(screen.isFinishing());
		// The screen under it is resumed by hand, as the system would after the finish.
		new Instrumentation().callActivityOnResume(under);
		AppDriver.idle();
	}

	private static void waitCount(final AdapterView<?> list, final int count)
	{
		AppDriver.waitUntil(new Callable<Boolean>()
		{
			public Boolean call()
			{
				// A gallery or list with no adapter yet counts as not filled.
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
	}

	/** Waits for the shown dialog's list to fill and taps the row that shows the text. */
	private static void pick(final int listId, String rowText)
	{
		final ListView[] list = new ListView[1];
		AppDriver.waitUntil(new Callable<Boolean>()
		{
			public Boolean call()
			{
				Dialog d = ShadowDialog.getLatestDialog();
				// Only a dialog still on screen counts, so a picker that has just closed is not
				// searched again.
				list[0] = d != null && d.isShowing() ? (ListView) d.findViewById(listId) : null;
				return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0;
			}
		});
		for (int i = 0; i < list[0].getAdapter().getCount(); i++)
		{
			// getView builds a fresh row from the adapter, just to read its text; the same row is
			// passed to performItemClick.
			View row = list[0].getAdapter().getView(i, null, list[0]);
			if (rowText.equals(firstText(row)))
			{
				list[0].performItemClick(row, i, i);
				AppDriver.idle();
				return;
			}
		}
		// Fails the test when no row shows the text.
		throw new AssertionError("no row " + rowText);
	}

	private static String firstText(View v)
	{
		// Searches depth-first in child order and returns the first non-empty text; null when
		// there is none.
		if (v instanceof TextView)
		{
			return text(v);
		}
		if (v instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				String t = firstText(((ViewGroup) v).getChildAt(i));
				if (t != null && t.length() > 0)
				{
					return t;
				}
			}
		}
		return null;
	}

	private static <T extends View> T find(ViewGroup g, Class<T> clazz)
	{
		for (int i = 0; i < g.getChildCount(); i++)
		{
			View c = g.getChildAt(i);
			if (clazz.isInstance(c))
			{
				return clazz.cast(c);
			}
			// Depth-first in child order, so the first match in layout order is returned.
			if (c instanceof ViewGroup && find((ViewGroup) c, clazz) != null)
			{
				return find((ViewGroup) c, clazz);
			}
		}
		return null;
	}

	/** Home's first extended module row, opened as a user taps it (J08, J17). */
	private static ExtendActivity openModule()
	{
		HomeActivity home = AppDriver.launch(HomeActivity.class, null);
		ListView list = (ListView) home.findViewById(R.id.list_home_append);
		// Home shows two extended module rows; the first is tapped.
		waitCount(list, 2);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		AppDriver.idle();
		final ExtendActivity extend = AppDriver.waitForStart(ExtendActivity.class);
		// The left tab's label is set once the module's data has arrived, so it marks the page as
		// ready.
		AppDriver.waitUntil(new Callable<Boolean>()
		{
			public Boolean call()
			{
				return "服务指南".equals(text(extend.findViewById(R.id.btn_table_left)));
			}
		});
		return extend;
	}
}
