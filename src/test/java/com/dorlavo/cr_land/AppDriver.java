package com.dorlavo.cr_land;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.dorlavo.anaf.manage.DataManage;
import cn.com.dorlavo.anaf.manage.PageManage;
import cn.com.dorlavo.anaf.util.Md5Utill;

import com.dorlavo.cr_land.android.PageDataKey;
import com.dorlavo.cr_land.android.business.LocalBusiness;
import com.dorlavo.cr_land.android.view.HomeActivity;
import com.dorlavo.cr_land.android.view.LoginActivity;
import com.dorlavo.cr_land.android.view.setting.SettingActivity;
import com.dorlavo.cr_land.android.view.setting.TecentAuthorizeActivity;
import com.tencent.weibo.oauthv1.OAuthV1Client;
import com.tencent.weibo.webview.OAuthV1AuthorizeWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the host's part for the app under Robolectric: launches activities the app starts,
 * lets the main looper run while the app's background requests reach the backend replacement,
 * and reads what a screen shows.
 */
public final class AppDriver
{
	/** The app's server address (UrlConst); the JVM's proxy settings lead it to the backend replacement. */
	public static final String API = "http://app-server.example/api/";

	private AppDriver()
	{
	}

	/** Clears the app's process-wide state, as a fresh process start would. */
	public static void reset()
	{
		// Order matters: app statics are cleared before the leftover started intents. Otherwise an
		// intent from an earlier test could satisfy the next waitForStart.
		PageManage.clearAll();
		DataManage.ClearAll();
		LocalBusiness.getInstance().exit();
		LocalBusiness.isPushRequest = false;
		shadowOf(app()).clearNextStartedActivities();
	}

	public static Application app()
	{
		return RuntimeEnvironment.getApplication();
	}

	/** Creates, starts and resumes an activity, as the system does for a started intent. */
	public static <T extends Activity> T launch(Class<T> clazz, Intent intent)
	{
		if (intent == null)
		{
			intent = new Intent(app(), clazz);
		}
		// setup() takes the activity through create, start, post-create, resume and visible.
		// idle() then runs what those callbacks posted, so the caller sees the screen's first
		// state.
		T activity = Robolectric.buildActivity(clazz, intent).setup().get();
		idle();
		return activity;
	}

	/** Runs the main looper's due work once. */
	public static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets time pass on the main looper (animations, delayed posts). */
	public static void idleFor(long millis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Sets every network the device reports to the state given; the app asks before each request. */
	public static void network(NetworkInfo.State state)
	{
		for (NetworkInfo n : ((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo())
		{
			shadowOf(n).setConnectionStatus(state);
		}
	}

	/** Runs the main looper until the condition holds, while background requests go on. */
	public static void waitUntil(Callable<Boolean> condition)
	{
		// The deadline uses wall-clock time because the app's requests run on real threads. Looper
		// time would not advance them. The limit is 15 s.
		long end = System.currentTimeMillis() + 15000;
		try
		{
			while (System.currentTimeMillis() < end)
			{
				idle();
				// A null result counts as not yet.
				if (Boolean.TRUE.equals(condition.call()))
				{
					return;
				}
				// Sleeping gives background requests time to post their results to the looper.
				Thread.sleep(20);
			}
		}
		catch (Exception e)
		{
			// Any exception from the condition, including an interrupt, fails the test as an
			// AssertionError. Callers therefore need no throws clause.
			throw new AssertionError(e);
		}
		throw new AssertionError("condition not reached in time");
	}

	/** Waits for the app to start an activity of the given class, and launches it. */
	public static <T extends Activity> T waitForStart(final Class<T> clazz)
	{
		final Intent[] found = new Intent[1];
		waitUntil(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				Intent next;
				// Every started intent is drained on each poll, so intents for other classes are
				// discarded. If several match, the last one wins.
				while ((next = shadowOf(app()).getNextStartedActivity()) != null)
				{
					// Implicit intents such as ACTION_CALL have no component and are skipped.
					if (next.getComponent() != null && clazz.getName().equals(next.getComponent().getClassName()))
					{
						found[0] = next;
					}
				}
				return found[0] != null;
			}
		});
		// The app's own intent is reused so its extras reach the new activity.
		return launch(clazz, found[0]);
	}

	/**
	 * Logs in through the login screen, as a user does (J02), and returns the home screen that
	 * follows. The seed's ready account is test@example.com / 123456. As after the splash, the
	 * login page's data holds type 2, so a login goes on to home.
	 */
	public static HomeActivity login(String email, String password)
	{
		// This must be set before launch, because the login screen reads it.
		DataManage.LookupPageData(PageDataKey.loginAndRegister).putInt("type", 2);
		LoginActivity login = launch(LoginActivity.class, null);
		type(login, R.id.et_user_name, email);
		type(login, R.id.et_password, password);
		click(login, R.id.btn_login);
		return waitForStart(HomeActivity.class);
	}

	/** Binds Tencent Weibo from the settings page as a user who allows it does, and resumes that page. */
	public static void bindTecent(SettingActivity setting)
	{
		bindTecent(setting, true);
	}

	/** As bindTecent(setting); with granted false the user allows it but the token exchange is refused. */
	public static void bindTecent(SettingActivity setting, boolean granted)
	{
		// With a grant set, the client's token exchange succeeds. It is set before the click
		// because the flow may start at once.
		OAuthV1Client.setTestGrant("te-token", "te-secret");
		try
		{
			click(setting, R.id.rl_attach_tecent);
			final TecentAuthorizeActivity te = waitForStart(TecentAuthorizeActivity.class);
			// The authorize screen asks for a result from the web view page. Robolectric does not
			// run that page, so it is built here and its result is handed back.
			ShadowActivity.IntentForResult asked = shadowOf(te).getNextStartedActivityForResult();
			OAuthV1AuthorizeWebView page = Robolectric.buildActivity(OAuthV1AuthorizeWebView.class, asked.intent)
					.setup().get();
			if (!granted)
			{
				// Clearing the grant only after the page has answered keeps the user's consent but
				// makes the exchange refused.
				OAuthV1Client.setTestGrant(null, null);
			}
			shadowOf(te).receiveResult(asked.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
			waitUntil(new Callable<Boolean>()
			{
				public Boolean call()
				{
					return te.isFinishing();
				}
			});
			// The settings page is not resumed by Robolectric when the child finishes. Resuming it
			// here lets it refresh its binding state.
			new Instrumentation().callActivityOnResume(setting);
		}
		finally
		{
			// Always cleared, so later tests start without a grant.
			OAuthV1Client.setTestGrant(null, null);
		}
	}

	/** Clicks a view of the activity and lets the main looper run. */
	public static void click(Activity activity, int id)
	{
		View v = activity.findViewById(id);
		if (v == null)
		{
			throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
		}
		v.performClick();
		idle();
	}

	/**
	 * This does not idle the looper. The text is only read on a later click.
	 */
	public static void type(Activity activity, int id, String text)
	{
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Waits for a toast with the given text. */
	public static void waitForToast(final String text)
	{
		waitUntil(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				return ShadowToast.showedToast(text);
			}
		});
	}

	/** The text a TextView of the activity shows. */
	public static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits until the activity's list or grid has rows, and returns it. */
	@SuppressWarnings("unchecked")
	public static <T extends AdapterView<?>> T waitForRows(Activity activity, int id)
	{
		final T list = (T) activity.findViewById(id);
		waitUntil(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		return list;
	}

	/** Posts a request to the backend replacement as the app's models do (form field p = JSON). */
	public static JSONObject post(String endpoint, JSONObject p) throws Exception
	{
		// The request goes through the JVM's proxy settings. setDoOutput turns it into a POST.
		HttpURLConnection c = (HttpURLConnection) new URL(API + endpoint).openConnection();
		c.setDoOutput(true);
		// The body is form encoded, e.g. {"a":1} becomes p=%7B%22a%22%3A1%7D.
		c.getOutputStream().write(("p=" + URLEncoder.encode(p.toString(), "UTF-8")).getBytes("UTF-8"));
		// The "\\A" delimiter reads the whole body as one token. An empty body makes next() throw.
		return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
	}

	/** A fresh user (password 123456) at 上海·滨江公寓 A-1801, registered by the backend's rules. */
	public static String newUser()
	{
		// nanoTime keeps addresses distinct across calls within a run.
		String email = "u" + System.nanoTime() + "@example.com";
		try
		{
			JSONObject reply = post("register", new JSONObject().put("CityID", "20").put("JectID", "2").put("PerID", "21")
					.put("BuildID", "211").put("HouseNum", "A-1801").put("user_identify", "310101199001010000")
					.put("user_name", email).put("user_password", Md5Utill.makeMd5Sum("123456")));
			// Result 0 means the registration was accepted.
			if (reply.getInt("result") != 0)
			{
				throw new AssertionError("register refused: " + reply);
			}
		}
		catch (Exception e)
		{
			throw new AssertionError(e);
		}
		return email;
	}

	/** Every text shown in the activity's window, in layout order. */
	public static List<String> texts(Activity activity)
	{
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out)
	{
		// A view that is GONE or INVISIBLE is skipped together with its whole subtree.
		if (v.getVisibility() != View.VISIBLE)
		{
			return;
		}
		// Empty texts are left out of the list.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
		{
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup)
		{
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
			{
				collect(g.getChildAt(i), out);
			}
		}
	}
}
