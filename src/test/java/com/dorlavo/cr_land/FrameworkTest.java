package com.dorlavo.cr_land;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import cn.com.dorlavo.anaf.control.ConfigKey;
import cn.com.dorlavo.anaf.control.FK.request.control.CacheType;
import cn.com.dorlavo.anaf.control.FrameWorkInit;
import cn.com.dorlavo.anaf.inject.FNetCacheManage;
import cn.com.dorlavo.anaf.inject.FRequestEntity;
import cn.com.dorlavo.anaf.inject.INetConnector;
import cn.com.dorlavo.anaf.manage.DataManage;
import cn.com.dorlavo.anaf.manage.PageManage;
import cn.com.dorlavo.anaf.model.bean.MyBean;
import cn.com.dorlavo.anaf.model.net.NetQueueManage;
import cn.com.dorlavo.anaf.model.net.NetUtil;
import cn.com.dorlavo.anaf.util.Md5Utill;

import com.dorlavo.cr_land.android.PageDataKey;
import com.dorlavo.cr_land.android.business.EBusinessType;
import com.dorlavo.cr_land.android.inject.IBusinessHandle;
import com.dorlavo.cr_land.android.model.BaseModel;
import com.dorlavo.cr_land.android.view.convenient_life.DoMoreActivity;
import com.dorlavo.cr_land.android.view.convenient_life.DomessageDetailActivity;
import com.dorlavo.cr_land.android.view.setting.AboutUsActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The anaf framework as the app joins it (requests, caches, list pages, errors, page stack). */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest
{
	/** The connector the framework looks up by its config: keeps a copy of what NetUtil is handed, then sends it. */
	public static class Recorder implements INetConnector
	{
		/**
		 * The framework builds this connector itself from the class name in its config, so the
		 * test can reach what it was handed only through statics. setUp clears the list and the
		 * redirect before each test.
		 */
		static final List<MyBean> handed = Collections.synchronizedList(new ArrayList<MyBean>());
		/**
		 * Volatile because the test thread sets it and the connector reads it when a request goes
		 * out. It replaces only the URL actually sent, after the copy is taken, so handed still
		 * shows the URL the framework built.
		 */
		static volatile String redirect;

		@Override
		public String openUrl(MyBean param, Context context) throws Exception
		{
			// The copy is taken before the redirect is written into param, so a record never holds
			// the replaced URL.
			MyBean copy = new MyBean();
			copy.putAll(param);
			handed.add(copy);
			if (redirect != null)
			{
				param.putString("_@url", redirect);
			}
			return NetUtil.openUrl(param);
		}
	}

	/** A caller's handle: records each result as {kind, a, b}. */
	private static class Handle implements IBusinessHandle
	{
		final List<Object[]> got = Collections.synchronizedList(new ArrayList<Object[]>());
		BaseModel model;

		public void onSucceed(EBusinessType t, boolean fromCache, JSONObject body, Object s)
		{
			got.add(new Object[] { fromCache ? "cache" : "net", body, null });
		}

		public void onErrorResult(EBusinessType t, String code, String msg, Object s)
		{
			got.add(new Object[] { "error", code, msg });
		}

		public void onCancel(EBusinessType t, Object s)
		{
			got.add(new Object[] { "cancel", null, null });
		}

		public Context getContext()
		{
			return AppDriver.app();
		}

		MyBean sent()
		{
			// These request params are the key FNetCacheManage uses in this file: cached() and the
			// save calls pass them.
			return model.getRequestEntity().getRequestParam();
		}

		/**
		 * Blocks until at least n results are recorded, then returns this so calls can be chained.
		 */
		Handle await(final int n)
		{
			AppDriver.waitUntil(new Callable<Boolean>()
			{
				public Boolean call()
				{
					return got.size() >= n;
				}
			});
			return this;
		}
	}

	/** Two pages whose class names differ only by an ending. */
	public static class Page extends AboutUsActivity
	{
	}

	/**
	 * PageTwo's class name is Page's plus "Two", so matching by name prefix would take one for the
	 * other.
	 */
	public static class PageTwo extends AboutUsActivity
	{
	}

	@Before
	public void setUp()
	{
		AppDriver.reset();
		Recorder.handed.clear();
		Recorder.redirect = null;
		init(Recorder.class.getName());
		// Each test starts with an empty cache, which the cache policy steps rely on.
		new FNetCacheManage().clearAll(AppDriver.app());
	}

	@After
	public void tearDown()
	{
		// Re-initialised without a connector, so later tests are not routed through Recorder.
		init(null);
	}

	/** As MyApplication sets the framework up, plus the connector when given. */
	private static void init(String connector)
	{
		Properties p = new Properties();
		p.put(ConfigKey.imageCacheSDFolder, "/crcsz/img/");
		if (connector != null)
		{
			p.put(ConfigKey.netConnectorClass, connector);
		}
		FrameWorkInit.init(p);
	}

	/** A model as the screens build it, without the loading dialog, not yet sent. */
	private static Handle model(EBusinessType type, FRequestEntity.ListRequestParams list, Object... kv)
	{
		Handle h = new Handle();
		h.model = type.createModel(h, list).setisShowLoading(false);
		// kv alternates String key and value. An odd length throws on kv[i + 1], and a non-String
		// key throws ClassCastException.
		for (int i = 0; i < kv.length; i += 2)
		{
			h.model.putReqParam((String) kv[i], kv[i + 1]);
		}
		return h;
	}

	private static Handle send(EBusinessType type, Object... kv)
	{
		Handle h = model(type, null, kv);
		h.model.requestData();
		return h;
	}

	private static String cached(Handle h)
	{
		return new FNetCacheManage().load(AppDriver.app(), h.sent());
	}

	/** Ordinary params go into "p" as one JSON object with their types; "_@" controls, images and nulls stay apart. */
	@Test
	public void requestIsPackedIntoP() throws Exception
	{
		byte[] png = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		Handle h = model(EBusinessType.login, null, "user_name", "test@example.com", "user_password",
				Md5Utill.makeMd5Sum("123456"), "type", 0, "token", null, "_@mine", "x");
		h.model.addImageByteParam(png).requestData();
		// the backend read the user from "p", sent as a text part next to the image part
		assertEquals(1, ((JSONObject) h.await(1).got.get(0)[1]).getInt("result"));
		MyBean sent = Recorder.handed.get(0);
		JSONObject p = new JSONObject(sent.getString("p"));
		assertEquals("test@example.com", p.getString("user_name"));
		// Values keep their JSON types: type arrives as the number 0, not the text "0".
		assertEquals(Integer.valueOf(0), p.get("type"));
		assertEquals(3, p.length());
		assertEquals("http://app-server.example/api/login", sent.getString("_@url"));
		// The first image byte param goes under "Img_P1.png" as the same array instance.
		assertSame(png, sent.get("Img_P1.png"));
		assertEquals("x", sent.get("_@mine"));
		for (String k : sent.keySet())
		{
			assertTrue(k, k.equals("p") || k.startsWith("_@") || k.startsWith("Img_P") || sent.get(k) == null);
		}

		// an image file path is sent as a file part: the backend keeps the same bytes
		File f = File.createTempFile("upload", ".png");
		FileOutputStream out = new FileOutputStream(f);
		out.write(png);
		out.close();
		Handle up = model(EBusinessType.uploadpicture, null);
		up.model.addImageFilePathParam(f.getPath()).requestData();
		String url = ((JSONObject) up.await(1).got.get(0)[1]).getString("pic_url");
		// An upload with only a file part and no ordinary params sends no "p" at all.
		assertNull(Recorder.handed.get(1).get("p"));
		assertTrue(Arrays.equals(png, bytes(url)));
	}

	private static byte[] bytes(String url) throws Exception
	{
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads one byte at a time until read returns -1 at the end of the stream.
		for (int c; (c = in.read()) != -1;)
		{
			out.write(c);
		}
		in.close();
		return out.toByteArray();
	}

	/** Each cache policy of PortBusiness against the cache manager, on the home modules' request. */
	@Test
	public void cachePolicies() throws Exception
	{
		// A reply whose only model has the id "cached", which the network reply (first id "m1")
		// never has. That is how a cached delivery is told apart.
		String marker = "{\"status\":{\"code\":200},\"model_list\":[{\"id\":\"cached\"}]}";
		// noneCache (no policy given): network only, nothing kept
		Handle none = send(EBusinessType.extendedmodules, "type", 0).await(1);
		assertEquals("net", none.got.get(0)[0]);
		assertNull(cached(none));

		// olnyUseCache: no cache yet -> network, and the reply is kept
		Handle first = send(EBusinessType.extendedmodules, "type", 0, "_@cacheType", CacheType.olnyUseCache).await(1);
		assertEquals("net", first.got.get(0)[0]);
		assertTrue(cached(first).contains("m1"));
		// with a cache: only the cache, no network
		new FNetCacheManage().save(AppDriver.app(), first.sent(), marker);
		int handed = Recorder.handed.size();
		Handle only = send(EBusinessType.extendedmodules, "type", 0, "_@cacheType", CacheType.olnyUseCache);
		// No await here: with olnyUseCache and a kept reply, the cached result is already recorded
		// when requestData returns.
		assertEquals(1, only.got.size());
		assertEquals("cache", only.got.get(0)[0]);
		assertEquals("cached", models(only, 0));
		// the cache is kept per request: other params are not served this one
		Handle other = send(EBusinessType.extendedmodules, "type", 1, "_@cacheType", CacheType.olnyUseCache).await(1);
		assertEquals("net", other.got.get(0)[0]);
		// Exactly one more request reached the connector, for `other`. The cache hit for `only`
		// never went out.
		assertEquals(handed + 1, Recorder.handed.size());

		// olnyShowCacheAccessNet: the cache is shown, the network reply refreshes the cache but is not shown
		final Handle show = send(EBusinessType.extendedmodules, "type", 0, "_@cacheType", CacheType.olnyShowCacheAccessNet);
		assertEquals("cached", models(show, 0));
		// First wait until the network reply has replaced the marker in the cache. Then idle 500
		// ms more, so a late onSucceed would have been counted before the size check.
		AppDriver.waitUntil(new Callable<Boolean>()
		{
			public Boolean call()
			{
				return cached(show).contains("m1");
			}
		});
		AppDriver.idleFor(500);
		assertEquals(1, show.got.size());

		// ShowNetAndRefreshCache: the cache, then the network reply, which is kept
		new FNetCacheManage().save(AppDriver.app(), first.sent(), marker);
		Handle both = send(EBusinessType.extendedmodules, "type", 0, "_@cacheType", CacheType.ShowNetAndRefreshCache).await(2);
		assertEquals("cache", both.got.get(0)[0]);
		assertEquals("cached", models(both, 0));
		assertEquals("net", both.got.get(1)[0]);
		assertEquals("m1", models(both, 1));
		assertTrue(cached(both).contains("m1"));
	}

	private static String models(Handle h, int call) throws Exception
	{
		return ((JSONObject) h.got.get(call)[1]).getJSONArray("model_list").getJSONObject(0).getString("id");
	}

	/** A later list page is merged into the previous reply's array, and that same reply is delivered. */
	@Test
	public void listPagesMerge() throws Exception
	{
		Handle page1 = send(EBusinessType.activities_notifications, "type", 0, "id", "", "JectID", "1").await(1);
		JSONObject last = (JSONObject) page1.got.get(0)[1];
		JSONArray arr = last.getJSONArray("activities_notifications_list");
		String before = arr.toString();
		Handle page2 = model(EBusinessType.activities_notifications,
				new FRequestEntity.ListRequestParams(last, "activities_notifications_list"), "type", 1, "id", "", "JectID", "1");
		page2.model.requestData();
		JSONObject merged = (JSONObject) page2.await(1).got.get(0)[1];
		// The merge happens in place. The next page's items are appended to the same reply object
		// and array that page 1 delivered, and that object is delivered again.
		assertSame(last, merged);
		assertSame(arr, merged.getJSONArray("activities_notifications_list"));
		assertEquals(5, arr.length());
		// 5 is page 1's items plus page 2's. Page 1's text without its closing bracket is a prefix
		// of the new text, so its items keep their order at the front.
		assertTrue(arr.toString().startsWith(before.substring(0, before.length() - 1)));
		assertEquals("n1", arr.getJSONObject(3).getString("id"));
	}

	/** A failed status, a transport failure and no network reach onErrorResult with PortBusiness's message. */
	@Test
	public void failuresReachOnErrorResult()
	{
		Handle status = send(EBusinessType.payment_estatefee, "month", 3, "user_id", "2").await(1);
		assertEquals(Arrays.asList("error", "304", "304"), Arrays.asList(status.got.get(0)));

		// the request worker interrupted while it waits: the next request is still served, by one worker
		final Thread worker = netWorkers().get(0);
		AppDriver.waitUntil(new Callable<Boolean>()
		{
			public Boolean call()
			{
				// WAITING means the worker is idle, blocked on its queue. The interrupt then lands
				// on that wait and not on a running request.
				return worker.getState() == Thread.State.WAITING;
			}
		});
		worker.interrupt();
		AppDriver.waitUntil(new Callable<Boolean>()
		{
			public Boolean call()
			{
				// The interrupted worker has ended and exactly one worker runs in its place.
				return !worker.isAlive() && netWorkers().size() == 1;
			}
		});
		assertEquals("error", send(EBusinessType.payment_estatefee, "month", 3, "user_id", "2").await(1).got.get(0)[0]);

		// Nothing listens on port 1 of the loopback address, so the connection is refused. The
		// code is the exception's text, and the message is PortBusiness's fixed text.
		Recorder.redirect = "http://127.0.0.1:1/api/login";
		Handle down = send(EBusinessType.login, "user_name", "test@example.com").await(1);
		assertEquals("error", down.got.get(0)[0]);
		assertTrue(((String) down.got.get(0)[1]).startsWith("java.net.ConnectException"));
		assertEquals("无法连接服务器！", down.got.get(0)[2]);

		// Offline, the error is recorded before requestData returns (no await), with the same text
		// as code and message.
		AppDriver.network(NetworkInfo.State.DISCONNECTED);
		Handle off = send(EBusinessType.login, "user_name", "test@example.com");
		assertEquals(Arrays.asList("error", "无法访问网络！", "无法访问网络！"), Arrays.asList(off.got.get(0)));
	}

	/** The request workers of this sandbox's NetQueueManage (a test in another graphics mode runs its own copy). */
	private static List<Thread> netWorkers()
	{
		List<Thread> all = new ArrayList<Thread>();
		// Workers are found as threads whose class is nested in NetQueueManage.
		for (Thread t : Thread.getAllStackTraces().keySet())
		{
			if (t.isAlive() && t.getClass().getEnclosingClass() == NetQueueManage.class)
			{
				all.add(t);
			}
		}
		return all;
	}

	/** toPage / toPageKeepOldPageState / goBack / goBack2PageDataKey, and the page data each page reads. */
	@Test
	public void pageStack() throws Exception
	{
		ActivityController<AboutUsActivity> aboutCtl = Robolectric.buildActivity(AboutUsActivity.class).setup();
		AppDriver.idle();
		JSONObject item = new JSONObject().put("id", "n1").put("title", "停水通知");
		JSONArray list = new JSONArray().put(item);
		DataManage.LookupPageData(PageDataKey.domoreactivity).putJSONArray("dataListview", list);
		PageManage.toPage(PageDataKey.domoreactivity);
		// toPage finishes the current page.
		assertTrue(aboutCtl.get().isFinishing());
		ActivityController<DoMoreActivity> moreCtl = started(DoMoreActivity.class);
		// the finished page is not held by the back stack: once destroyed it can be collected
		WeakReference<AboutUsActivity> about = new WeakReference<AboutUsActivity>(aboutCtl.get());
		aboutCtl.pause().stop().destroy();
		aboutCtl = null;
		for (int i = 0; i < 50 && about.get() != null; i++)
		{
			System.gc();
			Thread.sleep(20);
		}
		assertNull(about.get());
		DoMoreActivity more = moreCtl.get();
		assertSame(list, more.getSelfData().getJSONArray("dataListview"));
		assertTrue(AppDriver.texts(more).contains("停水通知"));
		assertEquals(PageDataKey.about, PageManage.getBackPageKey());

		// keeping the old page: going back just reveals it
		DataManage.LookupPageData(PageDataKey.DomessageDetailActivity).putJSONObject("activity", item);
		PageManage.toPageKeepOldPageState(PageDataKey.DomessageDetailActivity);
		assertFalse(more.isFinishing());
		DomessageDetailActivity detail = started(DomessageDetailActivity.class).get();
		assertSame(item, detail.getSelfData().getJSONObject("activity"));
		PageManage.goBack();
		assertTrue(detail.isFinishing());
		assertFalse(more.isFinishing());
		// Going back from a kept page starts nothing, because the page below is still alive. The
		// closed page's data is cleared.
		assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
		assertNull(DataManage.LookupPageData(PageDataKey.DomessageDetailActivity).get("activity"));

		// back from a page opened by toPage: the previous page starts again, marked as by back
		moreCtl.pause().resume();
		PageManage.goBack();
		assertTrue(more.isFinishing());
		AboutUsActivity again = started(AboutUsActivity.class).get();
		assertTrue(again.isCreateByBack());
		// The page left by going back loses its page data.
		assertNull(DataManage.LookupPageData(PageDataKey.domoreactivity).get("dataListview"));
		assertNull(PageManage.getBackPageKey());

		// two pages on: goBack2PageDataKey returns to the named one and empties the stack above it
		PageManage.toPage(PageDataKey.domoreactivity);
		started(DoMoreActivity.class);
		// Stored after the page started. The check below shows goBack2PageDataKey clears it with
		// the popped page.
		DataManage.LookupPageData(PageDataKey.domoreactivity).putJSONArray("dataListview", list);
		PageManage.toPage(PageDataKey.DomessageDetailActivity);
		DomessageDetailActivity d2 = started(DomessageDetailActivity.class).get();
		assertEquals(PageDataKey.domoreactivity, PageManage.getBackPageKey());
		PageManage.goBack2PageDataKey(PageDataKey.about);
		assertTrue(d2.isFinishing());
		assertTrue(started(AboutUsActivity.class).get().isCreateByBack());
		assertNull(PageManage.getBackPageKey());
		// the pages popped on the way are gone with their data
		assertNull(DataManage.LookupPageData(PageDataKey.domoreactivity).get("dataListview"));

		// a page whose class name begins another's keeps its own data and is not taken for it in the stack
		DataManage.LookupPageData(PageTwo.class.getName()).putJSONObject("activity", item);
		PageManage.toPageKeepOldPageState(PageTwo.class.getName());
		started(PageTwo.class);
		// Launched without the framework's intent. Page must not read the data stored under
		// PageTwo's name, though its name is a prefix of PageTwo's.
		Page page = AppDriver.launch(Page.class, null);
		assertNull(page.getSelfData().get("activity"));
		PageManage.goBack();
		// After PageTwo is left, the back key is about again, not Page's or PageTwo's name.
		assertEquals(PageDataKey.about, PageManage.getBackPageKey());
	}

	/** The page the framework just started, created and resumed as the system would. */
	private static <T extends Activity> ActivityController<T> started(Class<T> clazz)
	{
		Intent in = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals(clazz.getName(), in.getComponent().getClassName());
		// Every framework start carries FLAG_ACTIVITY_CLEAR_TOP. The page is built from that
		// intent so its extras reach it.
		assertTrue((in.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		ActivityController<T> c = Robolectric.buildActivity(clazz, in).setup();
		AppDriver.idle();
		return c;
	}
}
