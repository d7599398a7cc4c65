package com.dorlavo.cr_land;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dorlavo.cr_land.android.view.StartAnimationActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): Robolectric as the host. Launches the launcher activity, follows every
 * activity the app starts until it rests, then prints the texts of the screen it reached and writes
 * a PNG of it to target/screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
	@Test
	public void run() throws Exception
	{
		Activity front = AppDriver.launch(StartAnimationActivity.class, null);
		// Runs until no new activity has started for 3 s of wall time.
		long restSince = System.currentTimeMillis();
		while (System.currentTimeMillis() - restSince < 3000)
		{
			AppDriver.idleFor(100);
			Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
			// Intents without a component name cannot be built into an activity, so they are
			// skipped.
			if (next != null && next.getComponent() != null)
			{
				Class<? extends Activity> clazz = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				// setup() takes the new activity through create, start, resume and visible with
				// the started intent.
				front = Robolectric.buildActivity(clazz, next).setup().get();
				restSince = System.currentTimeMillis();
			}
			Thread.sleep(20);
		}
		System.out.println("Screen: " + front.getClass().getName());
		for (String text : AppDriver.texts(front))
		{
			System.out.println("  " + text);
		}
		View decor = front.getWindow().getDecorView();
		// createBitmap refuses zero sizes, and the decor view can be 0 wide or high.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}
}
