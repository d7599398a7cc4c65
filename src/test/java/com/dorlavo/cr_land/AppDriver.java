package com.dorlavo.cr_land;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.dorlavo.anaf.manage.DataManage;
import cn.com.dorlavo.anaf.manage.PageManage;

import com.dorlavo.cr_land.android.PageDataKey;
import com.dorlavo.cr_land.android.business.LocalBusiness;
import com.dorlavo.cr_land.android.view.HomeActivity;
import com.dorlavo.cr_land.android.view.LoginActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the host's part for the app under Robolectric: launches activities the app starts,
 * lets the main looper run while the app's background requests reach the backend replacement,
 * and reads what a screen shows.
 */
public final class AppDriver
{
	private AppDriver()
	{
	}

	/** Clears the app's process-wide state, as a fresh process start would. */
	public static void reset()
	{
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

	/** Runs the main looper until the condition holds, while background requests go on. */
	public static void waitUntil(Callable<Boolean> condition)
	{
		long end = System.currentTimeMillis() + 15000;
		try
		{
			while (System.currentTimeMillis() < end)
			{
				idle();
				if (Boolean.TRUE.equals(condition.call()))
				{
					return;
				}
				Thread.sleep(20);
			}
		}
		catch (Exception e)
		{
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
				while ((next = shadowOf(app()).getNextStartedActivity()) != null)
				{
					if (next.getComponent() != null && clazz.getName().equals(next.getComponent().getClassName()))
					{
						found[0] = next;
					}
				}
				return found[0] != null;
			}
		});
		return launch(clazz, found[0]);
	}

	/**
	 * Logs in through the login screen, as a user does (J02), and returns the home screen that
	 * follows. The seed's ready account is test@example.com / 123456. As after the splash, the
	 * login page's data holds type 2, so a login goes on to home.
	 */
	public static HomeActivity login(String email, String password)
	{
		DataManage.LookupPageData(PageDataKey.loginAndRegister).putInt("type", 2);
		LoginActivity login = launch(LoginActivity.class, null);
		type(login, R.id.et_user_name, email);
		type(login, R.id.et_password, password);
		click(login, R.id.btn_login);
		return waitForStart(HomeActivity.class);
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

	/** Every text shown in the activity's window, in layout order. */
	public static List<String> texts(Activity activity)
	{
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out)
	{
		if (v.getVisibility() != View.VISIBLE)
		{
			return;
		}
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
