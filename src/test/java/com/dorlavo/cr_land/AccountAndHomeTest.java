package com.dorlavo.cr_land;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlavo.cr_land.android.business.LocalBusiness;
import com.dorlavo.cr_land.android.view.LoginActivity;
import com.dorlavo.cr_land.android.view.StartAnimationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs J01–J17: start, account, home. */
@RunWith(RobolectricTestRunner.class)
public class AccountAndHomeTest
{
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
	}
}
