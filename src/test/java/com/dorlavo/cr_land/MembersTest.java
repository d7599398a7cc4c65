package com.dorlavo.cr_land;

import static com.dorlavo.cr_land.AppDriver.newUser;
import static com.dorlavo.cr_land.AppDriver.text;
import static com.dorlavo.cr_land.AppDriver.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorlavo.anaf.manage.DataManage;

import com.dorlavo.cr_land.android.PageDataKey;
import com.dorlavo.cr_land.android.utils.ShareUtil;
import com.dorlavo.cr_land.android.view.HomeActivity;
import com.dorlavo.cr_land.android.view.crland_club.MagazineActivity;
import com.dorlavo.cr_land.android.view.crland_club.MagazineContentActivity;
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
import com.dorlavo.cr_land.android.view.setting.SettingActivity;
import com.dorlavo.share.config.MegType;
import com.dorlavo.share.config.ShareType;
import com.dorlavo.share.control.Facade4Share;
import com.dorlavo.share.control.ShareCallBack;
import com.weibo.sdk.android.Weibo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs J18–J27: members hub, activity detail, sign-up, comments, sharing, past activities, polls, gifts, club, magazine. */
@RunWith(RobolectricTestRunner.class)
public class MembersTest
{
	@Before
	public void setUp()
	{
		AppDriver.reset();
	}

	/** J18: the hub shows the newest activity of the saved project (project 1: a3); before it has come the banner opens nothing. */
	@Test
	public void hubShowsNewestActivity()
	{
		HomeActivity home = AppDriver.login("test@example.com", "123456");
		// offline the newest activity never comes, and the banner opens nothing
		AppDriver.network(NetworkInfo.State.DISCONNECTED);
		AppDriver.click(home, R.id.iv_home_member_act);
		AppDriver.click(AppDriver.waitForStart(MembersActActivity.class), R.id.layout_activity_new);
		assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
		AppDriver.network(NetworkInfo.State.CONNECTED);
		// hub(home) opens the hub again, now online, and waits until the newest activity's dates
		// are shown.
		MembersActActivity hub = hub(home);
		assertEquals("2030-03-01 至 2030-03-31", text(hub, R.id.tv_activity_new_time));
		assertEquals("活动简介：读书会即将开始，敬请期待。", text(hub, R.id.tv_activity_new_summary));
	}

	/** J19: the banner opens the detail with state, dates and the body page (project 2: a4, running). */
	@Test
	public void detailShowsStateDatesAndPage()
	{
		NewActDetailActivity detail = detail(hub(AppDriver.login(newUser(), "123456")));
		assertEquals("进行中", text(detail, R.id.tv_activity_detail_state));
		assertEquals("2026-10-01 至 2029-06-30", text(detail, R.id.tv_activity_detail_time));
		assertTrue(lastUrl(detail, R.id.tv_activity_detail).endsWith("club/ActiveContent?id=a4"));

		// opened by id (a push): offline the activity never comes and sign-up does nothing; an id the
		// server no longer has shows nothing; once the activity has come, sign-up takes its id
		DataManage.LookupPageData(PageDataKey.newActivityDetail).remove("activity");
		DataManage.LookupPageData(PageDataKey.newActivityDetail).putString("id", "a2");
		AppDriver.network(NetworkInfo.State.DISCONNECTED);
		AppDriver.click(AppDriver.launch(NewActDetailActivity.class, null), R.id.btn_activity_detail_sign_up);
		assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
		AppDriver.network(NetworkInfo.State.CONNECTED);
		// a0 is an id the server no longer has. Launching with it must simply show nothing.
		DataManage.LookupPageData(PageDataKey.newActivityDetail).putString("id", "a0");
		AppDriver.launch(NewActDetailActivity.class, null);
		DataManage.LookupPageData(PageDataKey.newActivityDetail).putString("id", "a2");
		final NewActDetailActivity byId = AppDriver.launch(NewActDetailActivity.class, null);
		AppDriver.waitUntil(() -> text(byId, R.id.tv_activity_detail_time).length() > 0);
		AppDriver.click(byId, R.id.btn_activity_detail_sign_up);
		AppDriver.waitForStart(MemberJoinActivity.class);
		assertEquals("a2", DataManage.LookupPageData(PageDataKey.MemberJoinActivity).getString("id"));
	}

	/** J20: a fresh user signs up for the hub's activity once; an ended activity is refused. */
	@Test
	public void signUpOnceAndEndedActivityRefused() throws Exception
	{
		String email = newUser();
		MembersActActivity hub = hub(AppDriver.login(email, "123456"));
		NewActDetailActivity detail = detail(hub);
		AppDriver.click(detail, R.id.btn_activity_detail_sign_up);
		MemberJoinActivity join = AppDriver.waitForStart(MemberJoinActivity.class);
		// The picker starts at 1. One tap on add makes 2, which confirm writes to tv_person.
		AppDriver.click(join, R.id.iv_xiala1);
		AppDriver.click(join, R.id.btn_add_count);
		AppDriver.click(join, R.id.btn_sure_count);
		assertEquals("2", text(join, R.id.tv_person));
		AppDriver.click(join, R.id.btn_join);
		AppDriver.waitForToast("报名成功！");
		assertTrue(join.isFinishing());

		// The same user signing up a second time is refused.
		AppDriver.click(detail, R.id.btn_activity_detail_sign_up);
		join = AppDriver.waitForStart(MemberJoinActivity.class);
		AppDriver.click(join, R.id.btn_join);
		AppDriver.waitForToast("报名失败，您已经报名了！");

		// the hub's past list (project 2) holds the ended a5; the detail gets it as the hub hands over
		JSONArray prior = DataManage.LookupPageData(PageDataKey.priorPeriodsActivity).getJSONArray("activityList");
		assertEquals("a5", prior.optJSONObject(0).optString("id"));
		DataManage.LookupPageData(PageDataKey.newActivityDetail).put("activity", prior.optJSONObject(0));
		NewActDetailActivity ended = AppDriver.launch(NewActDetailActivity.class, null);
		assertEquals("已结束", text(ended, R.id.tv_activity_detail_state));
		AppDriver.click(ended, R.id.btn_activity_detail_sign_up);
		AppDriver.waitForToast("活动已经结束");
		// an activity without a readable end date is not refused
		DataManage.LookupPageData(PageDataKey.newActivityDetail).put("activity", new JSONObject(prior.optJSONObject(0).toString()).put("end_date", ""));
		AppDriver.click(AppDriver.launch(NewActDetailActivity.class, null), R.id.btn_activity_detail_sign_up);
		AppDriver.waitForStart(MemberJoinActivity.class);
	}

	/** J21: an empty comment is refused; a posted comment appears in the list. */
	@Test
	public void postedCommentIsListed()
	{
		NewActDetailActivity detail = detail(hub(AppDriver.login("test@example.com", "123456")));
		AppDriver.click(detail, R.id.btn_activity_detail_comment);
		CommentActivity comments = AppDriver.waitForStart(CommentActivity.class);
		AppDriver.click(comments, R.id.title_right_btn);
		WriteCommentActivity write = AppDriver.waitForStart(WriteCommentActivity.class);
		AppDriver.click(write, R.id.btn_start_comment);
		AppDriver.waitForToast("评价内容不能为空！");
		// nanoTime makes the text unique, so the row found belongs to this run.
		String content = "读书会不错 " + System.nanoTime();
		AppDriver.type(write, R.id.et_suggest_content, content);
		AppDriver.click(write, R.id.btn_start_comment);
		AppDriver.waitForToast("评论成功！");

		AppDriver.click(detail, R.id.btn_activity_detail_comment);
		final CommentActivity again = AppDriver.waitForStart(CommentActivity.class);
		waitForRows(again, R.id.lv_vip_comment_list);
		// Row 0 must be this comment, so the list puts the newest first.
		List<String> row = rowTexts((AdapterView<?>) again.findViewById(R.id.lv_vip_comment_list), 0);
		assertTrue(row.toString(), row.contains(content) && row.contains("test@example.com"));
	}

	/** J22: logged out, share asks for login; logged in, the view and the Sina and Tencent Weibo shares are counted; a WeChat send answers its own caller. */
	@Test
	public void shareNeedsLoginThenShares()
	{
		NewActDetailActivity detail = detail(hub(AppDriver.launch(HomeActivity.class, null)));
		AppDriver.click(detail, R.id.btn_activity_detail_share);
		assertLoginDialog();

		// Drops the guest state before logging in.
		AppDriver.reset();
		final NewActDetailActivity shown = detail(hub(AppDriver.login("test@example.com", "123456")));
		// Opening the detail is counted as type 0, source 0.
		waitForCount(0, 0);
		AppDriver.waitUntil(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				return ((ImageView) shown.findViewById(R.id.iv_act_detail_img)).getDrawable() != null;
			}
		});
		// The Sina session is granted only for this share. The finally block revokes it so later
		// steps and tests run without it.
		Weibo.grantSessionForTest("sina-token", "3600");
		try
		{
			shareTo(shown, R.id.ll_sina_share);
			waitForCount(1, 1);
			assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
		}
		finally
		{
			Weibo.grantSessionForTest(null, null);
		}
		SettingActivity setting = AppDriver.launch(SettingActivity.class, null);
		AppDriver.bindTecent(setting);
		shareTo(shown, R.id.ll_tecent_share);
		waitForCount(1, 2);
		assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
		// unbound in settings: refused, and no second share counted
		AppDriver.click(setting, R.id.rl_attach_tecent);
		shareTo(shown, R.id.ll_tecent_share);
		AppDriver.waitForToast("分享失败！");
		// Only one count line with source 2 exists, so the refused Tencent share was not counted.
		assertEquals(1, ShadowLog.getLogsForTag("net").stream().filter(i -> i.msg.contains("\"source\":2")).count());
		// WeChat: after the friend/timeline pick, the send reports to its own caller (the stand-in refuses it)
		final List<Integer> got = new ArrayList<Integer>();
		// The handler records the what code of each message ShareUtil posts.
		ShareUtil.init(shown, new Handler(Looper.getMainLooper(), m -> got.add(m.what)), Facade4Share.getInstance());
		Facade4Share.getInstance().getiWeChatHelper(shown, new ShareCallBack()
		{
			@Override
			public int OnError(ShareType type, MegType megType)
			{
				return 0;
			}

			@Override
			public int OnComplete(ShareType type, MegType megType)
			{
				return 0;
			}
		}).setTimelineBl(true);
		ShareUtil.shareText(shown, ShareType.WECHAT, "text");
		AppDriver.waitUntil(() -> got.contains(ShareUtil.MSG_SHARE_FAIL));
	}

	/** J23: a title search narrows the past activities; a row opens its detail. */
	@Test
	public void pastActivitiesSearchAndOpen()
	{
		// opened before the hub's list has come: a search finds nothing
		PriorActActivity none = AppDriver.launch(PriorActActivity.class, null);
		AppDriver.type(none, R.id.et_key_word, "春节");
		// Before the hub's list has come, the page has no data to search.
		assertEquals(0, ((AdapterView<?>) none.findViewById(R.id.list_prior_activity)).getAdapter().getCount());

		MembersActActivity hub = hub(AppDriver.login("test@example.com", "123456"));
		AppDriver.click(hub, R.id.iv_members_act_prior);
		PriorActActivity prior = AppDriver.waitForStart(PriorActActivity.class);
		AdapterView<?> list = (AdapterView<?>) prior.findViewById(R.id.list_prior_activity);
		assertEquals(2, list.getAdapter().getCount());
		AppDriver.click(prior, R.id.title_right_btn);
		assertEquals(View.VISIBLE, prior.findViewById(R.id.ll_search).getVisibility());
		AppDriver.type(prior, R.id.et_key_word, "春节");
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(rowTexts(list, 0).contains("业主春节联欢会"));
		list.performItemClick(null, 0, 0);
		PriorActDetailActivity detail = AppDriver.waitForStart(PriorActDetailActivity.class);
		assertEquals("业主春节联欢会", text(detail, R.id.tv_act_detail_title));
		assertTrue(lastUrl(detail, R.id.tv_act_detail).endsWith("club/ActiveContent?id=a1"));
	}

	/** J24: voting for an option adds one to its count; voting with nothing chosen fails. */
	@Test
	public void voteChangesCount()
	{
		EventsPollsActivity polls = openPolls(hub(AppDriver.login("test@example.com", "123456")));
		EventsPollsPickDetailActivity poll = firstPoll(polls);
		AppDriver.click(poll, R.id.btn_ep_detail_pick);
		AppDriver.waitForToast("投票失败！");
		// Read from the page data before voting, so the later count can be compared to it.
		int before = pollCount(poll, 1);
		AdapterView<?> options = (AdapterView<?>) poll.findViewById(R.id.list_ep_detail_pick);
		// A fresh row for option 1 is built and tapped to choose it. The vote then goes to option
		// 1.
		options.getAdapter().getView(1, null, options).performClick();
		AppDriver.click(poll, R.id.btn_ep_detail_pick);
		AppDriver.waitForToast("投票成功！");

		// back to the hub, then the polls again: the list is asked anew
		AppDriver.click(poll, R.id.title_left_btn);
		new Instrumentation().callActivityOnResume(polls); // the list comes to the front
		AppDriver.click(polls, R.id.title_left_btn);
		MembersActActivity hub = AppDriver.waitForStart(MembersActActivity.class);
		// The count comes from the newly fetched list, one above the count read before the vote.
		assertEquals(before + 1, pollCount(firstPoll(openPolls(hub)), 1));
	}

	/** J25: the points follow the quantity; an exchange is booked; logged out asks for login. */
	@Test
	public void giftExchange()
	{
		AppDriver.click(hub(AppDriver.launch(HomeActivity.class, null)), R.id.iv_members_act_redeem);
		ScoreChangeActivity guest = AppDriver.waitForStart(ScoreChangeActivity.class);
		AppDriver.click(guest, R.id.btn_change);
		assertLoginDialog();

		AppDriver.reset();
		MembersActActivity hub = hub(AppDriver.login("test@example.com", "123456"));
		// offline the gift list fails: a tap on exchange finds nothing chosen
		AppDriver.network(NetworkInfo.State.DISCONNECTED);
		AppDriver.click(hub, R.id.iv_members_act_redeem);
		AppDriver.click(AppDriver.waitForStart(ScoreChangeActivity.class), R.id.btn_change);
		AppDriver.waitForToast("您还未选择兑换物品，请先选择！");
		// Cleared so the same text later must come from a new toast.
		ShadowToast.reset();
		AppDriver.network(NetworkInfo.State.CONNECTED);
		AppDriver.click(hub, R.id.iv_members_act_redeem);
		ScoreChangeActivity gifts = AppDriver.waitForStart(ScoreChangeActivity.class);
		waitForRows(gifts, R.id.gv_gift);
		AppDriver.click(gifts, R.id.btn_change);
		AppDriver.waitForToast("您还未选择兑换物品，请先选择！");
		AdapterView<?> grid = (AdapterView<?>) gifts.findViewById(R.id.gv_gift);
		View row = grid.getAdapter().getView(0, null, grid);
		assertTrue(rowTexts(grid, 0).contains("兑换积分：200积分"));
		row.findViewById(R.id.iv_xiala).performClick();
		AppDriver.idle();
		AlertDialog count = ShadowAlertDialog.getLatestAlertDialog();
		// Item 2 stands for a quantity of 2, and 2 × 200 points gives the 400 shown.
		shadowOf(count).clickOnItem(2);
		count.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		assertEquals("所需积分：400分", text(gifts, R.id.tv_need_score));
		// the row recycled for the other gift shows that gift's quantity
		assertEquals("0", ((TextView) grid.getAdapter().getView(1, row, grid).findViewById(R.id.tv_score)).getText().toString());
		AppDriver.click(gifts, R.id.btn_change);
		AppDriver.waitForToast("兑换预约成功！");
	}

	/** J26: the club tile opens the application page in the WebView. */
	@Test
	public void clubPageOpens()
	{
		AppDriver.click(hub(AppDriver.login("test@example.com", "123456")), R.id.iv_members_act_club);
		VipEnterActivity club = AppDriver.waitForStart(VipEnterActivity.class);
		assertEquals("http://club.members.example/", lastUrl(club, R.id.wv_content));
	}

	/** J27: magazine issues newest first; an issue shows its sections, each with its page. */
	@Test
	public void magazineIssueAndSections()
	{
		AppDriver.click(AppDriver.login("test@example.com", "123456"), R.id.iv_home_crland_club);
		MagazineActivity issues = AppDriver.waitForStart(MagazineActivity.class);
		waitForRows(issues, R.id.listview);
		AdapterView<?> list = (AdapterView<?>) issues.findViewById(R.id.listview);
		// Two issues, the newest first.
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(rowTexts(list, 0).contains("会员杂志 2026年冬季刊"));
		list.performItemClick(null, 0, 0);
		MagazineContentActivity content = AppDriver.waitForStart(MagazineContentActivity.class);
		waitForRows(content, R.id.iGridView);
		assertEquals("会员杂志 2026年冬季刊", text(content, R.id.title_content));
		AdapterView<?> grid = (AdapterView<?>) content.findViewById(R.id.iGridView);
		assertTrue(rowTexts(grid, 1).contains("生活百科"));
		// The first section's page loads on opening. Tapping position 1 switches to the second
		// section's page.
		assertTrue(lastUrl(content, R.id.wv_content).endsWith("club/MagazineContentItem?id=z2s1"));
		grid.performItemClick(null, 1, 1);
		assertTrue(lastUrl(content, R.id.wv_content).endsWith("club/MagazineContentItem?id=z2s2"));
	}

	// ---- helpers ----

	/** Opens the members hub from home and waits for its newest activity. */
	private static MembersActActivity hub(HomeActivity home)
	{
		AppDriver.click(home, R.id.iv_home_member_act);
		final MembersActActivity hub = AppDriver.waitForStart(MembersActActivity.class);
		AppDriver.waitUntil(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				return text(hub, R.id.tv_activity_new_time).length() > 0;
			}
		});
		return hub;
	}

	/** Taps the hub's banner and waits for the detail's dates. */
	private static NewActDetailActivity detail(MembersActActivity hub)
	{
		AppDriver.click(hub, R.id.layout_activity_new);
		final NewActDetailActivity detail = AppDriver.waitForStart(NewActDetailActivity.class);
		// No wait here: the hub hands over the activity, so the dates are present as soon as the
		// detail starts.
		assertTrue(text(detail, R.id.tv_activity_detail_time).length() > 0);
		return detail;
	}

	private static EventsPollsActivity openPolls(MembersActActivity hub)
	{
		AppDriver.click(hub, R.id.iv_members_act_polls);
		EventsPollsActivity polls = AppDriver.waitForStart(EventsPollsActivity.class);
		waitForRows(polls, R.id.list_prior_activity);
		return polls;
	}

	private static EventsPollsPickDetailActivity firstPoll(EventsPollsActivity polls)
	{
		AdapterView<?> list = (AdapterView<?>) polls.findViewById(R.id.list_prior_activity);
		assertTrue(rowTexts(list, 0).contains("小区绿化改造方案投票"));
		list.performItemClick(null, 0, 0);
		return AppDriver.waitForStart(EventsPollsPickDetailActivity.class);
	}

	/** The count of an option in the poll the list handed to the detail screen. */
	private static int pollCount(EventsPollsPickDetailActivity poll, int option)
	{
		JSONObject voting = poll.getSelfData().getJSONObject("voting");
		// Read from the poll object the list handed over, not from the server.
		return voting.optJSONArray("option_list").optJSONObject(option).optInt("choice_count");
	}

	private static void shareTo(NewActDetailActivity detail, int item)
	{
		AppDriver.click(detail, R.id.btn_activity_detail_share);
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		share.findViewById(item).performClick();
		AppDriver.idle();
	}

	/** Waits until the app's net log shows a sharecount_readcount of that type and source answered result 1. */
	private static void waitForCount(final int type, final int source)
	{
		AppDriver.waitUntil(new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				List<String> net = new ArrayList<String>();
				for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("net"))
				{
					net.add(item.msg);
				}
				// The first request line of that type and source decides. The first "response("
				// line after it must hold result 1; any other result returns false for this poll.
				for (int i = 0; i < net.size(); i++)
				{
					if (net.get(i).contains("sharecount_readcount") && net.get(i).contains("\"type\":" + type)
							&& net.get(i).contains("\"source\":" + source))
					{
						for (int j = i + 1; j < net.size(); j++)
						{
							if (net.get(j).startsWith("response("))
							{
								return net.get(j).contains("\"result\":1");
							}
						}
					}
				}
				return false;
			}
		});
	}

	private static void assertLoginDialog()
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("您还没有登录，请先登录！", shadowOf(dialog).getMessage().toString());
	}

	private static String lastUrl(Activity activity, int id)
	{
		// String.valueOf turns a never-loaded null URL into "null", so endsWith fails as an
		// assertion instead of throwing.
		return String.valueOf(shadowOf((WebView) activity.findViewById(id)).getLastLoadedUrl());
	}

	/** The texts of one row of an adapter view, as its adapter draws it. */
	private static List<String> rowTexts(AdapterView<?> list, int position)
	{
		List<String> out = new ArrayList<String>();
		// A null convertView makes the adapter build a fresh row.
		collect(list.getAdapter().getView(position, null, list), out);
		return out;
	}

	private static void collect(View v, List<String> out)
	{
		// TextView subclasses such as buttons and edit fields are collected too, depth first, in
		// child order.
		if (v instanceof TextView)
		{
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

}
